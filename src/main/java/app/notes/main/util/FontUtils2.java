/*
 * Sets the default bold typeface on a text view; a null view is ignored, and setup does exactly
 * what applyFont does.
 */
package app.notes.main.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's title font style to a text view.
 */
public final class FontUtils2 {

    public static void applyFont(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void setup(TextView textView) {
        applyFont(textView);
    }
}
