/*
 * Two times fall on the same day only when both year and day-of-year match in the default
 * Calendar. For example, 23:59 and 00:01 of the next day differ, and the same date a year apart
 * also differs because the years do.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import java.util.Calendar;

/**
 * Day comparisons of epoch-millisecond times in the device time zone.
 */
public final class TimeUtil {

    public static boolean isSameDayOfMillis(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
