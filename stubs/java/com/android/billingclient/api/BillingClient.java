/*
 * Stand-in for the Play Billing library (3.x API names): a local client that answers unpaid.
 * Setup succeeds, subscriptions are supported, SKU details carry no price, purchases come only
 * from LocalBillingStore (which only a test's own call fills), and every billing flow ends as
 * cancelled by the user.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of billing. Built through newBuilder(context); the listener given to the builder
 * receives the result of every billing flow.
 */
public abstract class BillingClient {

    /**
     * Response codes of every billing call.
     */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /**
     * Features that isFeatureSupported can be asked about.
     */
    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * Kinds of products.
     */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /**
     * The local client keeps nothing of the context.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract BillingResult isFeatureSupported(String feature);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public abstract void endConnection();

    public static final class Builder {

        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        /**
         * Pending purchases are always accepted here, so this only keeps the builder chain.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new LocalBillingClient(mListener);
        }
    }
}
