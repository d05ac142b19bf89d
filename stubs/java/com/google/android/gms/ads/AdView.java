/*
 * Stand-in for the AdMob SDK: a banner view that never fills. Each loadAd is counted and then
 * reports onAdFailedToLoad(no fill) on the main looper, so the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * The failure goes to the listener set when it is delivered.
     */
    public void loadAd(AdRequest adRequest) {
        MobileAds.countLoadRequest();
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Drops a failure not yet delivered.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
