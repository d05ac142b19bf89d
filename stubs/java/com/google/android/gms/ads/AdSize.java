/*
 * Stand-in for the AdMob SDK: a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    /**
     * Width -1 means the full screen width, height -2 a height chosen from the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize INVALID = new AdSize(0, 0);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * An anchored banner as wide as asked and 50 dp high.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
