package com.garterix.video902.ypylibs.utils;

import android.util.Log;

/**
 * Log lines that are written only while debug is on (off until setDebug(true)).
 */
public class YPYLog {

    private static boolean isDebug;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
