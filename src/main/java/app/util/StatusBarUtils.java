/*
 * Sets an activity window's status bar colour and turns the light-status-bar flag on or off so the
 * icons contrast with that colour.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and icon style of a page.
 */
public final class StatusBarUtils {

    /**
     * @param darkIcons dark status bar icons (for a light bar colour)
     * @param colorRes  the bar colour resource
     */
    public static void setStatusBarStyle(Activity activity, boolean darkIcons, int colorRes) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        View decor = window.getDecorView();
        // Starts from the current flags so only the light-status-bar bit changes and all other
        // system UI flags are kept.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
