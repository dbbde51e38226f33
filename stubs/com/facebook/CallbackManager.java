package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's CallbackManager (Facebook login is not rebuilt). The login screen
 * is the host's part: its result carries the profile as the extras of PROFILE_FIELDS; without an
 * id the login was cancelled.
 */
public class CallbackManager {

    public static final String[] PROFILE_FIELDS = {"id", "name", "email", "first_name", "last_name"};

    /**
     * Typed to GraphResponse, where the SDK's login callback receives a LoginResult.
     */
    private FacebookCallback<GraphResponse> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<GraphResponse> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
            // Every failure counts as a cancel here; the SDK reports errors through onError.
            callback.onCancel();
            return true;
        }
        Map<String, String> profile = new HashMap<>();
        for (String field : PROFILE_FIELDS) {
            profile.put(field, data.getStringExtra(field));
        }
        callback.onSuccess(new GraphResponse(new JSONObject(profile)));
        return true;
    }
}
