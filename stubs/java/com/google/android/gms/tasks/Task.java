// Stand-in for the play-services Tasks classes (com.google.android.gms.tasks), written from the
// app's callers; part of the Google sign-in stand-in with one local account.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The result of an asynchronous operation. Completed once (by {@link Tasks}); listeners are
 * always delivered on the main thread, also when added after completion (then they are posted).
 */
public class Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        Objects.requireNonNull(listener, "listener");
        whenComplete(() -> {
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        Objects.requireNonNull(listener, "listener");
        whenComplete(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The result; throws if the task is not complete, or (wrapping the cause) if it failed. */
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // Here a failure is wrapped in a plain RuntimeException; the play-services Task
                // wraps it in a RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    /** The failure, or null while the task is running or when it succeeded. */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Completes the task: a null {@code failure} means success with {@code value}. */
    void complete(TResult value, Exception failure) {
        List<Runnable> deliveries;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            deliveries = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable delivery : deliveries) {
            postToMain(delivery);
        }
    }

    private void whenComplete(Runnable delivery) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(delivery);
                return;
            }
        }
        postToMain(delivery);
    }

    private static void postToMain(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
