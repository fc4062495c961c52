package compat.window;

import android.app.Activity;

/**
 * Applies window flags to the given activity. Each implementation decides which flags apply, if
 * any.
 */
public interface WindowFlagApplier {
    void applyFlags(Activity activity);
}
