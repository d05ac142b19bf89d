/*
 * Stand-in for the Google consent SDK: no consent form is ever shown here, so the status is
 * always UNKNOWN.
 */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

    private static ConsentInformation sInstance;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConsentInformation();
        }
        return sInstance;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }
}
