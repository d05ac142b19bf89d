/*
 * Stand-in for the AdMob SDK: banner and interstitial events. Here only failures are ever sent.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
