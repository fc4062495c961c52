/*
 * Every getter returns the same Handler, created at class load on the main looper, so work posted
 * from any thread runs on the UI thread.
 */
package app.notes.core.ui.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by every caller.
 */
public final class MainThreadHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return handler;
    }

    public static Handler getInstance() {
        return handler;
    }

    public static Handler get() {
        return handler;
    }
}
