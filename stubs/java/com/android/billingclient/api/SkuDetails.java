/*
 * Stand-in for the Play Billing library (3.x API names): a product's details, read from its JSON.
 * The local client builds them with productId and type only, so the price is empty.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON keys: "productId", "type", "price" (each read as "" when absent).
 */
public class SkuDetails {

    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getType() {
        return mParsedJson.optString("type");
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
