// Stand-in for Google Play services' Task (not served by any registry here): an already finished
// result or failure.
package com.google.android.gms.tasks;

public final class Task<T> {
    final T result;
    final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<>(null, exception);
    }
}
