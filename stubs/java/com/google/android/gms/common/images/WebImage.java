/*
 * Stand-in for the Google Play services WebImage (part of the Google Cast stand-in): an image
 * address attached to cast media metadata. Holds the address only; nothing is fetched.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

/**
 * An image on the web, known by its address.
 */
public class WebImage {
    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }

    public Uri getUrl() {
        return mUrl;
    }
}
