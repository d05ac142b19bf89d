/*
 * Stand-in for the Play Billing library (3.x API names): connection callbacks.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
