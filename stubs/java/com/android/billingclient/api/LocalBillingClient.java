/*
 * Stand-in for the Play Billing library: the client behind BillingClient.newBuilder(...).build().
 * It answers unpaid: no prices, no purchase except those a test recorded in LocalBillingStore,
 * and every billing flow ends with USER_CANCELED. Callbacks are posted on the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class LocalBillingClient extends BillingClient {

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    LocalBillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    /**
     * One SkuDetails per asked SKU, with the asked type and no price.
     */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                list.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
    }

    /**
     * The recorded purchases are subscriptions, so other types have none.
     */
    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = SkuType.SUBS.equals(skuType) ? LocalBillingStore.getPurchases() : new ArrayList<>();
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    /**
     * No payment can be made here: the flow starts and the user is reported as having cancelled.
     */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (mListener != null) {
            mHandler.post(() -> mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return result(BillingResponseCode.OK);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        boolean found = LocalBillingStore.acknowledge(params.getPurchaseToken());
        int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(result(code)));
    }

    /**
     * Drops the callbacks not yet delivered.
     */
    @Override
    public void endConnection() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
