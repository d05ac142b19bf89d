/*
 * Stand-in for the Play Billing library: the purchases the local client knows of, in memory.
 * Only a test's own call to recordPurchase records a purchase; nothing in the app or the client
 * ever adds one, so a run without it stays unpaid.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-only hook: owned subscriptions, answered by BillingClient.queryPurchases(SkuType.SUBS).
 */
public final class LocalBillingStore {

    private static final List<Purchase> sPurchases = new ArrayList<>();

    private LocalBillingStore() {
    }

    /**
     * Records a purchased, unacknowledged subscription of sku (token "token-" + sku) and returns it.
     */
    public static synchronized Purchase recordPurchase(String sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("purchaseToken", "token-" + sku);
            json.put("purchaseState", 0);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), "");
            sPurchases.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void clear() {
        sPurchases.clear();
    }

    static synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(sPurchases);
    }

    /**
     * Replaces the stored purchase with this token by the same purchase marked acknowledged.
     * Returns false when none has the token.
     */
    static synchronized boolean acknowledge(String purchaseToken) {
        try {
            for (int i = 0; i < sPurchases.size(); i++) {
                Purchase purchase = sPurchases.get(i);
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    JSONObject json = new JSONObject(purchase.getOriginalJson());
                    json.put("acknowledged", true);
                    sPurchases.set(i, new Purchase(json.toString(), ""));
                    return true;
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }
}
