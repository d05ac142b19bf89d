/*
 * Wraps the Google Mobile Ads SDK to place banner and medium-rectangle ads into container views
 * and to load and show interstitial and rewarded ads. It relies on ad unit ids and shared state
 * inherited from YPYAdvertisement, such as mContext, mHandlerAds, timeOutLoadAds, isDestroy,
 * testId and rewardId. Every request comes from buildAdRequest, which sets the non-personalized
 * flag from the user's consent status, and a load is skipped when that builder returns null.
 * Banners keep their container hidden until the SDK reports a load. The one-off interstitial races
 * its load against a timeout on mHandlerAds, while the loop interstitial and the rewarded ad are
 * preloaded and reloaded after each close so a later show call can find one ready.
 */
package com.garterix.video902.ypylibs.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.garterix.video902.ypylibs.utils.ApplicationUtils;
import com.garterix.video902.ypylibs.utils.YPYLog;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;

public class AdMobAdvertisement extends YPYAdvertisement {

    public static final String ADMOB_ADS = "admob";
    private AdView adView;
    private AdView adMediumView;
    private InterstitialAd interstitialAd;

    /**
     * Kept between calls: setUpLoopInterstitial preloads it, and showLoopInterstitialAd shows it
     * and then reloads it.
     */
    private InterstitialAd loopInterstitialAd;
    private RewardedAd mRewardedAds;

    /**
     * Set when the user earns the reward and reset at each rewarded load, so onRewardedVideoClosed
     * reports whether the last ad paid out.
     */
    private boolean isRewardPlayComplete;

    public AdMobAdvertisement(Context context, String interId, String bannerId, String mediumId) {
        super(context, interId, bannerId, mediumId);
    }

    public void initAds() {
        // Applies to every later request: caps ad content at the "G" rating, tags requests for
        // child-directed treatment and registers testId as a test device.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setMaxAdContentRating("G")
                .setTagForChildDirectedTreatment(1)
                .setTestDeviceIds(Arrays.asList(testId))
                .build());
    }

    @Override
    public void setUpAdBanner(final ViewGroup mLayoutAds, boolean isShowAds) {
        if (isShowAds && ApplicationUtils.isOnline(mContext)) {
            // Only an empty container gets a new ad, so repeated calls don't stack banners, and
            // any previous AdView is destroyed before it is replaced.
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                if (adView != null)
                    adView.destroy();
                adView = new AdView(mContext);
                adView.setAdUnitId(this.bannerId);

                // Uses an adaptive size based on the screen width, and falls back to a smart
                // banner when no width can be measured, for example when mContext is not an
                // Activity.
                AdSize adSize = getAdSize();
                if (adSize == null || adSize == AdSize.INVALID) {
                    adSize = AdSize.SMART_BANNER;
                }
                adView.setAdSize(adSize);
                mLayoutAds.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mLayoutAds.setVisibility(View.VISIBLE);
                    }
                });
                AdRequest adRequest = buildAdRequest(mContext);
                if (adRequest != null) {
                    adView.loadAd(adRequest);
                }
                // The container stays hidden until onAdLoaded makes it visible, so a failed load
                // leaves no blank space.
                mLayoutAds.setVisibility(View.GONE);
                return;
            }
        }

        // When offline or with ads turned off, only an empty container is hidden; a container that
        // already holds a banner keeps showing it.
        if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
            mLayoutAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpMediumBanner(final ViewGroup mLayoutAds, boolean isShowAds, final IYPYCallback mCallbackShow, IYPYCallback mCallbackLoad) {
        if (isShowAds && ApplicationUtils.isOnline(mContext)) {
            if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
                if (adMediumView != null)
                    adMediumView.destroy();
                adMediumView = new AdView(mContext);
                adMediumView.setAdUnitId(this.mediumId);
                adMediumView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                mLayoutAds.addView(adMediumView);
                adMediumView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        mLayoutAds.setVisibility(View.VISIBLE);
                        if (mCallbackShow != null)
                            mCallbackShow.onAction();
                    }
                });
                AdRequest adRequest = buildAdRequest(mContext);
                if (adRequest != null) {
                    adMediumView.loadAd(adRequest);
                }
                // hidden until the ad has loaded
                mLayoutAds.setVisibility(View.GONE);
                // mCallbackLoad fires as soon as the request has been started, whereas
                // mCallbackShow waits until the ad has loaded.
                if (mCallbackLoad != null)
                    mCallbackLoad.onAction();
                return;
            }
        }
        if (mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
            mLayoutAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInterstitialAd(boolean isShowFullAds, final IYPYCallback mCallback) {
        if (ApplicationUtils.isOnline(mContext) && isShowFullAds) {
            // A fresh ad is built on each call and shown the moment it loads.
            interstitialAd = new InterstitialAd(mContext.getApplicationContext());
            interstitialAd.setAdUnitId(this.interstitialId);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clears the timeout posted below so mCallback runs once, when the ad is
                    // closed, rather than also when the timer expires; this drops every pending
                    // message on mHandlerAds, not only the timeout.
                    mHandlerAds.removeCallbacksAndMessages(null);
                    try {
                        if (interstitialAd != null) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (mCallback != null) mCallback.onAction();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // the timeout must not report the failure a second time
                    mHandlerAds.removeCallbacksAndMessages(null);
                    if (mCallback != null) mCallback.onAction();
                }
            });
            AdRequest adRequest = buildAdRequest(mContext);
            if (adRequest != null) {
                interstitialAd.loadAd(adRequest);
            }
            // If nothing has loaded within timeOutLoadAds milliseconds, the listener is detached
            // so a late load is never shown, and mCallback runs so the caller can go on.
            mHandlerAds.postDelayed(() -> {
                if (interstitialAd != null) {
                    interstitialAd.setAdListener(null);
                    interstitialAd = null;
                }
                if (mCallback != null) mCallback.onAction();
            }, timeOutLoadAds);
            return;
        }
        // When offline or with full-screen ads turned off, the caller goes on at once.
        if (mCallback != null)
            mCallback.onAction();
    }

    @Override
    public void showLoopInterstitialAd(final IYPYCallback mCallback) {
        if (loopInterstitialAd != null && loopInterstitialAd.isLoaded()) {
            YPYLog.e("DCM", "=========>showLoopInterstitialAd");
            // Here the callback waits until the ad closes; the close listener reloads the same ad
            // object so the next call finds it ready, unless isDestroy has been set.
            loopInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        if (!isDestroy && loopInterstitialAd != null) {
                            AdRequest adRequest = buildAdRequest(mContext);
                            if (adRequest != null) {
                                loopInterstitialAd.loadAd(adRequest);
                                if (mCallback != null)
                                    mCallback.onAction();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            loopInterstitialAd.show();
            return;
        }

        // An ad whose load failed is loaded again, so a later call can find one ready.
        setUpLoopInterstitial();
        // When no ad was ready, the caller is not held back.
        if (mCallback != null)
            mCallback.onAction();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions thrown while destroying the banner views are caught so the teardown still
            // completes.
            if (adView != null) adView.destroy();
            if (adMediumView != null) adMediumView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUpLoopInterstitial() {
        try {
            if (ApplicationUtils.isOnline(mContext)) {
                // The ad is created again until one has loaded. Later reloads happen in the close
                // listener set by showLoopInterstitialAd.
                if (loopInterstitialAd == null || !loopInterstitialAd.isLoaded()) {
                    // The application context is used so the ad object does not hold on to an
                    // Activity between shows.
                    loopInterstitialAd = new InterstitialAd(mContext.getApplicationContext());
                    loopInterstitialAd.setAdUnitId(this.interstitialId);
                    AdRequest adRequest = buildAdRequest(mContext);
                    if (adRequest != null) {
                        loopInterstitialAd.loadAd(adRequest);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * builds an ad request, asking for non-personalized ads when the user's consent status says so
     * */
    public static AdRequest buildAdRequest(Context context) {
        try {
            ConsentStatus consentStatus = ConsentInformation.getInstance(context).getConsentStatus();
            Bundle extras = new Bundle();
            // Any other consent status sends an empty extras bundle.
            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                extras.putString("npa", "1");
            }
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private AdSize getAdSize() {

        try {
            if (mContext instanceof Activity) {
                Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                int widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // Converts the width from pixels to dp: for example, 1080 px at density 2.75 gives
                // 392 dp after truncation.
                int adWidth = (int) (widthPixels / density);
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void setUpRewardAd(IYPYRewardAdsListener callback) {
        try {
            if (ApplicationUtils.isOnline(mContext) && !TextUtils.isEmpty(rewardId)) {
                // A new RewardedAd is created on each setup and replaces any earlier one; nothing
                // happens when offline or when rewardId is empty.
                mRewardedAds = new RewardedAd(mContext, rewardId);
                loadRewardedVideoAd(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReward(final IYPYRewardAdsListener callback) {
        try {
            // Does nothing unless a rewarded ad has finished loading, so callers can check
            // isRewardLoaded first.
            if (mRewardedAds != null && mRewardedAds.isLoaded()) {
                RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {

                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Log.e("DCM", "======>onRewardedVideoAdClosed");
                        if (callback != null) {
                            // Reports whether the reward was earned, then starts loading the next
                            // ad with the same listener.
                            callback.onRewardedVideoClosed(isRewardPlayComplete);
                        }
                        setUpRewardAd(callback);
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.e("DCM", "======>onUserEarnedReward");
                        isRewardPlayComplete = true;
                        if (callback != null) {
                            callback.onReceiveRewardAds();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        Log.e("DCM", "======>onRewardedAdFailedToShow=" + adError);
                        if (callback != null) {
                            callback.onErrorShowRewardAds();
                        }
                    }
                };
                // Needs mContext to be an Activity; otherwise the cast throws, the exception is
                // caught and nothing is shown.
                mRewardedAds.show((Activity) mContext, rewardedAdCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isRewardLoaded() {
        try {
            // Any exception from the SDK counts as not loaded.
            if (mRewardedAds != null && mRewardedAds.isLoaded()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadRewardedVideoAd(final IYPYRewardAdsListener callback) {
        try {
            final AdRequest adRequest = buildAdRequest(mContext);
            if (adRequest != null) {
                // On a failed load, mRewardedAds stays unloaded, so showReward does nothing until
                // setUpRewardAd runs again.
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        Log.e("DCM", "======>onRewardedVideoAdLoaded");
                        if (callback != null) {
                            callback.onRewardedVideoLoaded();
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                        if (callback != null) {
                            callback.onErrorLoadedRewardAds();
                        }
                        Log.e("DCM", "======>onRewardedVideoAdFailedToLoad=" + loadAdError);
                    }
                };
                mRewardedAds.loadAd(adRequest, adLoadCallback);
                // Reset once the load has started, so the flag reflects only the ad now being
                // loaded.
                isRewardPlayComplete = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
