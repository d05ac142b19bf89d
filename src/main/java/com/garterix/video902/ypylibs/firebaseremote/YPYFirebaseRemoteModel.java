package com.garterix.video902.ypylibs.firebaseremote;

import android.content.Context;

import com.garterix.video902.ypylibs.task.IYPYCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Firebase Remote Config with defaults from an xml resource. Values fetched and activated take
 * the place of the defaults.
 */
public class YPYFirebaseRemoteModel {

    private final FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * @param cacheExpireSeconds minimum time between two fetches, 0 to fetch every time
     * @param defaultXmlRes      xml resource of &lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt; defaults
     */
    public YPYFirebaseRemoteModel(Context context, long cacheExpireSeconds, int defaultXmlRes) {
        FirebaseApp.initializeApp(context);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpireSeconds)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        mFirebaseRemoteConfig.setDefaultsAsync(defaultXmlRes);
    }

    /**
     * Fetches and activates the remote values. success or failure runs on the main thread.
     */
    public void fetchDataFromFireBase(IYPYCallback success, IYPYCallback failure) {
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            IYPYCallback callback = task.isSuccessful() ? success : failure;
            if (callback != null) {
                callback.onAction();
            }
        });
    }

    public long getFirebaseLongConfig(String key) {
        return mFirebaseRemoteConfig.getLong(key);
    }

    public boolean getFirebaseBooleanConfig(String key) {
        return mFirebaseRemoteConfig.getBoolean(key);
    }

    public String getFirebaseStringConfig(String key) {
        return mFirebaseRemoteConfig.getString(key);
    }
}
