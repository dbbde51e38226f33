package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' Google sign-in (not rebuilt). The account picker is the host's
 * part: the result of SIGN_IN carries the chosen account as the extras EXTRA_EMAIL and
 * EXTRA_DISPLAY_NAME. No account is cached, so a silent sign-in does not succeed.
 */
public class GoogleSignInApi {

    public static final String SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "displayName";

    public Intent getSignInIntent(GoogleApiClient client) {
        // Ignores the client and its options, which Play services carries into the intent.
        return new Intent(SIGN_IN);
    }

    public PendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        // Never done, yet setResultCallback in this stub fires at once, with no account.
        return new PendingResult<>(new GoogleSignInResult(null), false);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS), true);
    }
}
