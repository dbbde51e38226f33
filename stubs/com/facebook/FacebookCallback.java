package com.facebook;

/** Stand-in for the Facebook SDK's login callback: the profile of a login, or its cancellation. */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    /**
     * No onError, unlike the SDK's callback.
     */
    void onCancel();
}
