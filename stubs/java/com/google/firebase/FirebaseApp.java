// Stand-in for the Firebase core library: holds the application context that the Remote Config
// stand-in reads its defaults with. Only the members the app calls.
package com.google.firebase;

import android.content.Context;

/**
 * The default app. A new Application (as in each Robolectric test) gets a new default app, the
 * way a new process would.
 */
public class FirebaseApp {

    private static FirebaseApp sDefaultApp;

    private final Context mApplicationContext;

    private FirebaseApp(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (sDefaultApp == null || sDefaultApp.mApplicationContext != applicationContext) {
            sDefaultApp = new FirebaseApp(applicationContext);
        }
        return sDefaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized");
        }
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
