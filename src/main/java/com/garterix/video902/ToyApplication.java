/*
 * Application class that, on top of multidex support, turns on the YPYFireBaseDatabase cache as
 * the process starts.
 */
package com.garterix.video902;

import androidx.multidex.MultiDexApplication;

import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.ypylibs.firebasedb.YPYFireBaseDatabase;

public class ToyApplication extends MultiDexApplication implements ToyConstants {
    @Override public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the cache is enabled before any screen
        // reads data.
        YPYFireBaseDatabase.enableCache(true);
    }
}
