// Stand-in for the Facebook SDK's Graph response: the JSON object a request answered with.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + jsonObject + "}";
    }
}
