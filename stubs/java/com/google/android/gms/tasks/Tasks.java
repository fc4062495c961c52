// Stand-in for the play-services Tasks classes (com.google.android.gms.tasks), written from the
// app's callers; part of the Google sign-in stand-in with one local account.
package com.google.android.gms.tasks;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    /**
     * Runs {@code callable} on {@code executor}; the task completes with its return value, or fails
     * with the exception it throws. Listeners are delivered on the main thread.
     */
    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        Objects.requireNonNull(executor, "Executor must not be null");
        Objects.requireNonNull(callable, "Callback must not be null");
        Task<TResult> task = new Task<>();
        executor.execute(() -> {
            TResult value;
            try {
                value = callable.call();
            } catch (Exception e) {
                task.complete(null, e);
                return;
            } catch (Throwable t) {
                task.complete(null, new RuntimeException(t));
                return;
            }
            task.complete(value, null);
        });
        return task;
    }
}
