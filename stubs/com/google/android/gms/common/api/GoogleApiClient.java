package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Play services' GoogleApiClient: a client that its activity manages is connected. */
public class GoogleApiClient {

    private final boolean autoManaged;

    private GoogleApiClient(boolean autoManaged) {
        this.autoManaged = autoManaged;
    }

    public boolean isConnected() {
        return autoManaged;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {

        private boolean autoManaged;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            // The activity and listener are dropped, so onConnectionFailed is never called.
            autoManaged = true;
            return this;
        }

        /**
         * Ignores both arguments; Play services registers the API with the client.
         */
        public Builder addApi(String api, GoogleSignInOptions options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(autoManaged);
        }
    }
}
