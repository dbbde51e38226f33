package com.google.android.gms.tasks;

/** Stand-in for Play services' Task: one that has already completed with its result. */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        // A non-null result counts as success here; Play services checks for an exception instead.
        return result != null;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
