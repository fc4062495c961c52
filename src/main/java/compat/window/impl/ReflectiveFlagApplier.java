package compat.window.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Window;

import compat.window.WindowFlagApplier;

/**
 * The method is looked up by name at runtime. Any failure, including a missing method, is
 * swallowed and leaves the window unchanged.
 */
@TargetApi(26)
public class ReflectiveFlagApplier implements WindowFlagApplier {
    @Override
    public void applyFlags(Activity activity) {
        try {
            Window window = activity.getWindow();
            Window.class.getMethod("addExtraFlags", int.class).invoke(window, 1536 | 256);
        } catch (Exception ignored) {

        }
    }
}
