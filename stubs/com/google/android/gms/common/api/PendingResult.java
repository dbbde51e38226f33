package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' pending results: a result that is done at once, or one that is only
 * delivered to its callback.
 */
public class PendingResult<R> {

    private final R result;
    private final boolean done;

    public PendingResult(R result, boolean done) {
        this.result = result;
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public R get() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Calls back at once, inside this call, even when not done, where Play services waits for
        // the result.
        callback.onResult(result);
    }
}
