package com.google.android.gms.common.api;

/** Stand-in for Play services' Status: the status code of a finished call. */
public class Status {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }
}
