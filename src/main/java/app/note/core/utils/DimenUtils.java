/*
 * Stateless helper; at density 2.0, 16 dp gives 32.0 px, with no rounding.
 */
package app.note.core.utils;

import android.content.Context;

/**
 * Unit conversion for view sizes.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** dp to pixels with the context's display density. */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
