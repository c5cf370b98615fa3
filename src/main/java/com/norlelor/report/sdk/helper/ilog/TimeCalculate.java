/*
 * Formats an epoch time in milliseconds as "MM-dd HH:mm:ss.SSS" at a fixed UTC+8 offset. The time
 * of day comes from plain arithmetic on the milliseconds. Month and day come from a Calendar that
 * is rebuilt only when the UTC+8 day number changes; otherwise the values cached in static fields
 * are reused. These statics are shared by all callers without synchronization.
 */
package com.norlelor.report.sdk.helper.ilog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeCalculate {
    public static final String TAG = "TimeCalculate";

    /**
     * Eight hours in milliseconds, added so that dividing by DAY counts days in UTC+8 instead of
     * UTC.
     */
    private static final long CHINA_TIME = 8 * 3600 * 1000;  //时差
    private static final long DAY = 24 * 3600 * 1000;
    private static final long HOUR = 3600 * 1000;
    private static final long MINUTE = 60 * 1000;
    private static final long SECOND = 1000;

    private static int sDay;
    private static int sMonth;
    /**
     * Holds the time that last refreshed sMonth and sDay, not the time of the last call.
     */
    private static long sCurrentTime;


    /**
     * 得到本地时间日期 ,格式为 MM-dd hh:mm:ss.000
     */
    public static String getCurrentTime(long time) {
        long clock;
        // Month and day are recomputed only when the +8 hour day number ((time + CHINA_TIME) / DAY) changes;
        // otherwise the cached values are reused.
        if ((sCurrentTime + CHINA_TIME) / DAY != (time + CHINA_TIME) / DAY) { //日期发生改变
            sCurrentTime = time;
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT+08:00"), Locale.getDefault());
            calendar.setTimeInMillis(time);
            sMonth = calendar.get(Calendar.MONTH) + 1;
            sDay = calendar.get(Calendar.DATE);
        }

        // Example: time 90,061,001 becomes 118,861,001, which is 32,461,001 after % DAY. That
        // gives hour 9 with 61,001 left, then minute 1 with 1,001 left, then second 1 and 1 ms, so
        // the clock reads "09:01:01.001".
        clock = time + CHINA_TIME;
        clock = clock % DAY;
        int hour = (int) (clock / HOUR);
        clock = clock % HOUR;
        int minute = (int) (clock / MINUTE);
        clock = clock % MINUTE;
        int second = (int) (clock / SECOND);
        clock = clock % SECOND;
        // Hours come from the whole UTC+8 day, so they run 00 to 23.
        return String.format(Locale.getDefault(), "%02d-%02d %02d:%02d:%02d.%03d",
                            sMonth, sDay, hour, minute, second, clock);
    }

}
