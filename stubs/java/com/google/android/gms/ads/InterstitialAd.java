/*
 * Stand-in for the AdMob SDK: a full-screen ad that never fills. Each loadAd is counted and then
 * reports onAdFailedToLoad(no fill) on the main looper; it is never loaded, so show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * The failure goes to the listener set when it is delivered (none once it was set to null).
     */
    public void loadAd(AdRequest adRequest) {
        MobileAds.countLoadRequest();
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing has loaded, so there is nothing to show.
     */
    public void show() {
    }
}
