package com.norlelor.video.lib.share.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar-day comparisons and formatting of times in milliseconds, in the device's time zone.
 */
public class TimeUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Whether the time falls on today's date. */
    public static boolean isToday(long time) {
        return startOfDay(time) == startOfDay(System.currentTimeMillis());
    }

    /** Whether now falls on a later date than previous. */
    public static boolean isTomorrow(long previous, long now) {
        return startOfDay(now) > startOfDay(previous);
    }

    /** Whole days from now until the deadline's date (0 on the same date), or -1 once it has passed. */
    public static int getCurrentTimeDays(long deadline, long now) {
        long days = (startOfDay(deadline) - startOfDay(now)) / DAY_MS;
        return days < 0 ? -1 : (int) days;
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
