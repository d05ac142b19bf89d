/*
 * Stand-in for the AdMob SDK: it never fills an ad, every load reports failure (no fill).
 * This class keeps the request configuration and counts ad load requests.
 */
package com.google.android.gms.ads;

/**
 * Global ad settings. getLoadRequestCount() is a stand-in-only hook that tells how many ads were
 * asked to load (banners, interstitials and rewarded ads), so a test can see that none was.
 */
public class MobileAds {

    private static RequestConfiguration sRequestConfiguration = new RequestConfiguration.Builder().build();
    private static int sLoadRequestCount;

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return sRequestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        sRequestConfiguration = requestConfiguration;
    }

    /**
     * Stand-in-only hook: the number of loadAd calls since the process started.
     */
    public static synchronized int getLoadRequestCount() {
        return sLoadRequestCount;
    }

    /**
     * Stand-in internal: called by every loadAd of the ad classes here.
     */
    public static synchronized void countLoadRequest() {
        sLoadRequestCount++;
    }
}
