/*
 * Stand-in for the Google Cast CastContext: the one shared entry point to the in-memory cast
 * stand-in. It finds no devices and handles no volume keys; sessions come only from
 * SessionManager#connectSession().
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.KeyEvent;

/**
 * Process-wide cast state: one SessionManager.
 */
public class CastContext {
    private static CastContext sInstance;

    private final SessionManager mSessionManager = new SessionManager();

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CastContext();
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    /**
     * Without a device there is no cast volume to change, so the key is never consumed.
     */
    public boolean onDispatchVolumeKeyEventBeforeJellyBean(KeyEvent event) {
        return false;
    }
}
