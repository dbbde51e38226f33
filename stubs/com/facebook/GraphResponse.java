package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's GraphResponse (Facebook login is not rebuilt): the user's profile. */
public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
