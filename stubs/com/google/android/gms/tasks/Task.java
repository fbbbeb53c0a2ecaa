package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for gms Tasks' Task (its AAR needs more than is served here): done with its result from the start. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** The listener hears the result on the main looper, as gms Tasks call it by default. */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
