/*
 * Builds OkHttp clients with 30-second connect, read and write time-outs, and computes the SHA-1
 * fingerprint of the app's signing certificate, turning it into hex digits with
 * ApplicationUtils.toHex.
 */
package com.garterix.video902.ypylibs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YPYOKHttpClient {

    private static final long TIME_OUT_SECONDS = 30;

    public static OkHttpClient build() {
        // Each call builds a new client with its own connection pool, so separate calls share no
        // connections.
        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    /**
     * SHA-1 of the app's first signing certificate as 40 lower-case hex digits, or null when the
     * app has no signature to read.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signature is hashed; when there are several signers, the others are
            // ignored.
            return ApplicationUtils.toHex(MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
