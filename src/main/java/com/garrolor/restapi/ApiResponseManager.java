/*
 * Pairs a request's response body with its integer request type, so one listener can tell the
 * answers apart. Both fields are fixed when the object is built.
 */
package com.garrolor.restapi;

/**
 * One answer of the API and the type of the request that it answers. Java, so that Kotlin reads
 * both getType() and .type.
 */
public class ApiResponseManager<T> {

    private final T response;
    private final int type;

    public ApiResponseManager(T response, int type) {
        this.response = response;
        this.type = type;
    }

    public T getResponse() {
        return response;
    }

    public int getType() {
        return type;
    }
}
