// Stand-in for Play Billing 3's SkuDetails, read from its JSON as Play hands it over.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + json;
    }
}
