/*
 * Tells whether the screen size class is large or xlarge by masking screenLayout; the largeScreen
 * flag is not written here.
 */
package config;

import android.content.Context;
import android.content.res.Configuration;

import org.jetbrains.annotations.NotNull;

public class ScreenUtils {

    public static boolean largeScreen;

    public static boolean isLargeScreen(@NotNull Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
