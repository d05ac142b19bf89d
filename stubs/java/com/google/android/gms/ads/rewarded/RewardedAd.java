/*
 * Stand-in for the AdMob SDK: a rewarded ad that never fills. Each loadAd is counted and then
 * reports onRewardedAdFailedToLoad(no fill) on the main looper; it is never loaded, so show()
 * reports onRewardedAdFailedToShow.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;

    public RewardedAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        MobileAds.countLoadRequest();
        mHandler.post(() -> callback.onRewardedAdFailedToLoad(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        mHandler.post(() -> callback.onRewardedAdFailedToShow(new AdError(0, "The ad has not loaded.")));
    }
}
