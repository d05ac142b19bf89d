package com.garterix.video902.ypylibs.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.garterix.video902.ypylibs.task.IYPYCallback;

/**
 * Base of an ad network: keeps the context, the ad unit ids and a main-looper handler for load
 * timeouts. onDestroy marks it destroyed and drops the pending timeouts.
 */
public abstract class YPYAdvertisement {

    protected final Context mContext;
    protected final String interstitialId;
    protected final String bannerId;
    protected final String mediumId;
    protected String testId;
    protected String rewardId;

    protected final Handler mHandlerAds = new Handler(Looper.getMainLooper());

    /**
     * How long an interstitial may take to load before the caller's flow goes on, in ms.
     */
    protected long timeOutLoadAds = 10000;

    protected boolean isDestroy;

    public YPYAdvertisement(Context context, String interId, String bannerId, String mediumId) {
        this.mContext = context;
        this.interstitialId = interId;
        this.bannerId = bannerId;
        this.mediumId = mediumId;
    }

    public abstract void setUpAdBanner(ViewGroup mLayoutAds, boolean isShowAds);

    public abstract void setUpMediumBanner(ViewGroup mLayoutAds, boolean isShowAds, IYPYCallback mCallbackShow, IYPYCallback mCallbackLoad);

    public abstract void showInterstitialAd(boolean isShowFullAds, IYPYCallback mCallback);

    public abstract void showLoopInterstitialAd(IYPYCallback mCallback);

    public abstract void setUpLoopInterstitial();

    public abstract void setUpRewardAd(IYPYRewardAdsListener callback);

    public abstract void showReward(IYPYRewardAdsListener callback);

    public abstract boolean isRewardLoaded();

    public void onDestroy() {
        isDestroy = true;
        mHandlerAds.removeCallbacksAndMessages(null);
    }
}
