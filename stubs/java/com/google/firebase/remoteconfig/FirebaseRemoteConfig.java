// Stand-in for Firebase Remote Config: defaults come from a res/xml file of
// <entry><key>..</key><value>..</value></entry>; fetched values come from the JSON object in the file
// named by the system property "firebase.remoteconfig.file". No setting or no readable file makes
// the fetch fail, and the defaults stand. Only the members the app calls.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One config per default FirebaseApp. A key is looked up in the activated fetched values, then in
 * the defaults; a missing key gives 0, false or "".
 */
public class FirebaseRemoteConfig {

    /** System property naming the JSON file of fetched key/values. */
    public static final String PROPERTY_REMOTE_CONFIG_FILE = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig sInstance;

    private final FirebaseApp mApp;
    private final Map<String, String> mDefaults = new HashMap<>();
    private Map<String, String> mActivated = new HashMap<>();
    private long mMinimumFetchInterval;
    private long mLastFetchTime;

    private FirebaseRemoteConfig(FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseRemoteConfig(app);
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mMinimumFetchInterval = settings.getMinimumFetchIntervalInSeconds();
        return Tasks.forResult(null);
    }

    /**
     * Reads the entries of the xml resource into the defaults.
     */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        Context context = mApp.getApplicationContext();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        mDefaults.put(key, value != null ? value : "");
                    }
                    key = null;
                    value = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Reads the fetched values from the file and makes them the active ones. Within the minimum
     * fetch interval of the last fetch the active values stay and the result is false.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (mLastFetchTime > 0 && now - mLastFetchTime < mMinimumFetchInterval * 1000) {
            return Tasks.forResult(false);
        }
        String file = System.getProperty(PROPERTY_REMOTE_CONFIG_FILE);
        if (TextUtils.isEmpty(file)) {
            return Tasks.forException(new IllegalStateException(
                    "System property " + PROPERTY_REMOTE_CONFIG_FILE + " is not set"));
        }
        Map<String, String> fetched = new HashMap<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonObject object = new Gson().fromJson(reader, JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement value = entry.getValue();
                fetched.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        mActivated = fetched;
        mLastFetchTime = now;
        return Tasks.forResult(true);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public synchronized String getString(String key) {
        String value = mActivated.get(key);
        if (value == null) {
            value = mDefaults.get(key);
        }
        return value != null ? value : "";
    }
}
