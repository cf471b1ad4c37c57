// Stand-in for Google Play services' Tasks (not served by any registry here): await gives a
// finished task's result or throws its failure.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> T await(Task<T> task) throws ExecutionException {
        if (task.exception != null) {
            throw new ExecutionException(task.exception);
        }
        return task.result;
    }
}
