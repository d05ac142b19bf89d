// Stand-in for the Firebase Realtime Database client: a read-only node of the local JSON tree;
// values are mapped to classes with Gson (so @SerializedName gives the field names).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * One node: its JSON value (null when nothing is stored there).
 */
public class DataSnapshot {

    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value;
    }

    /**
     * The child nodes in file order, from a JSON object or a JSON array. Null entries are absent,
     * as in the database.
     */
    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) mValue).entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    children.add(new DataSnapshot(entry.getValue()));
                }
            }
        } else if (mValue instanceof JsonArray) {
            JsonArray array = (JsonArray) mValue;
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.add(new DataSnapshot(array.get(i)));
                }
            }
        }
        return children;
    }

    /**
     * The node mapped to the class, or null when the node holds nothing.
     */
    public <T> T getValue(Class<T> valueType) {
        if (mValue == null || mValue.isJsonNull()) {
            return null;
        }
        return new Gson().fromJson(mValue, valueType);
    }
}
