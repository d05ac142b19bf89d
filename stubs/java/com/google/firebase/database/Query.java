// Stand-in for the Firebase Realtime Database client: a read of the local JSON tree named by the
// system property "firebase.database.file", optionally filtered by orderByChild(..).equalTo(..).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A path plus an optional filter: keep the children whose child mOrderKey equals mEqualValue
 * (numbers compared numerically). Each call returns a new query.
 */
public class Query {

    private final String mPath;
    private final String mOrderKey;
    private final Double mEqualValue;

    Query(String path, String orderKey, Double equalValue) {
        mPath = path;
        mOrderKey = orderKey;
        mEqualValue = equalValue;
    }

    public Query orderByChild(String path) {
        return new Query(mPath, path, mEqualValue);
    }

    public Query equalTo(double value) {
        return new Query(mPath, mOrderKey, value);
    }

    /**
     * Reads the file now and delivers the node (or the error) on the main looper.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String file = System.getProperty(FirebaseDatabase.PROPERTY_DATABASE_FILE);
        if (TextUtils.isEmpty(file)) {
            DatabaseError error = DatabaseError.fromException(new IllegalStateException(
                    "System property " + FirebaseDatabase.PROPERTY_DATABASE_FILE + " is not set"));
            handler.post(() -> listener.onCancelled(error));
            return;
        }
        JsonElement node;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            node = findNode(new Gson().fromJson(reader, JsonElement.class));
        } catch (Exception e) {
            DatabaseError error = DatabaseError.fromException(e);
            handler.post(() -> listener.onCancelled(error));
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(mOrderKey != null && mEqualValue != null ? filter(node) : node);
        handler.post(() -> listener.onDataChange(snapshot));
    }

    /**
     * Walks the "/"-separated path; an array child is named by its index. Null when absent.
     */
    private JsonElement findNode(JsonElement root) {
        JsonElement node = root;
        for (String name : mPath.split("/")) {
            if (name.isEmpty() || node == null) {
                continue;
            }
            if (node instanceof JsonObject) {
                node = ((JsonObject) node).get(name);
            } else if (node instanceof JsonArray && TextUtils.isDigitsOnly(name)
                    && Integer.parseInt(name) < ((JsonArray) node).size()) {
                node = ((JsonArray) node).get(Integer.parseInt(name));
            } else {
                node = null;
            }
        }
        return node;
    }

    /**
     * The children of the node whose mOrderKey child is a number equal to mEqualValue, keyed as
     * before (array indexes become keys). Null when none matches.
     */
    private JsonElement filter(JsonElement node) {
        JsonObject result = new JsonObject();
        if (node instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                if (matches(entry.getValue())) {
                    result.add(entry.getKey(), entry.getValue());
                }
            }
        } else if (node instanceof JsonArray) {
            JsonArray array = (JsonArray) node;
            for (int i = 0; i < array.size(); i++) {
                if (matches(array.get(i))) {
                    result.add(String.valueOf(i), array.get(i));
                }
            }
        }
        return result.size() > 0 ? result : null;
    }

    private boolean matches(JsonElement child) {
        if (!(child instanceof JsonObject)) {
            return false;
        }
        JsonElement value = ((JsonObject) child).get(mOrderKey);
        return value instanceof JsonPrimitive && ((JsonPrimitive) value).isNumber()
                && value.getAsDouble() == mEqualValue;
    }
}
