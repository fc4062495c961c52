/*
 * Shows short or long toasts. Every overload ends in show(context, text, duration), which runs
 * Toast.makeText on the main thread and posts there when called from another thread. Overloads
 * without a context use the application instance.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.xp.altenix.AlteNixApplication;

/**
 * Shows toasts with the application context, always on the main thread.
 */
public final class ToastUtil {

    public static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public static void show(String text) {
        show(AlteNixApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showLong(String text) {
        show(AlteNixApplication.getInstance(), text, Toast.LENGTH_LONG);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void show(Context context, String text, int duration) {
        // The application context lives longer than any activity passed in, so a posted toast
        // keeps no page alive.
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            // Each call from a background thread creates a new main-looper Handler; the toast
            // appears once the main thread runs the task.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, duration).show());
        }
    }
}
