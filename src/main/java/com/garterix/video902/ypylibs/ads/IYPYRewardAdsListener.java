/*
 * Callbacks for the rewarded ad's lifecycle: load success or failure, failure to show, reward
 * earned, and close.
 */
package com.garterix.video902.ypylibs.ads;

public interface IYPYRewardAdsListener {

    void onRewardedVideoClosed(boolean isPlayComplete);

    void onErrorLoadedRewardAds();

    void onErrorShowRewardAds();

    void onRewardedVideoLoaded();

    void onReceiveRewardAds();
}
