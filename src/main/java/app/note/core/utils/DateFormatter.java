/*
 * Stateless helpers; each format call makes its own formatter in the default locale and time zone.
 */
package app.note.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date text and day differences for note books and pages.
 */
public final class DateFormatter {

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Whole days from the first time to the second.
     */
    public static long diffDays(long from, long to) {
        // Truncates toward zero: 36 hours gives 1, and a from later than to gives a negative
        // count.
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }
}
