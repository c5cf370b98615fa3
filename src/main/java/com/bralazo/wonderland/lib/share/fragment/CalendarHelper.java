/*
 * Builds year, month and day value arrays, with the current year and month capped at today, and
 * offers static date helpers: day distance from server time, a GMT+8 same-day check and
 * date-string normalizing. The singleton captures the current year, month and day once, when it is
 * first created, so those caps do not move while it lives. Every range array puts
 * Integer.MIN_VALUE at index 0 and Integer.MAX_VALUE at the last index, so real values sit at
 * indices 1 to length-2. getYearRange also stores its bounds and result on the shared instance.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.text.format.Time;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.util.Calendar;

public class CalendarHelper {
    /**
     * The index equals the month number. getMonthRange returns monthValues itself for any year
     * other than the current one, so all such callers share this one array.
     */
    private int[] monthValues = new int[]{Integer.MIN_VALUE, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, Integer.MAX_VALUE};
    private int[] monthDaysNormal = new int[]{Integer.MIN_VALUE, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, Integer.MAX_VALUE};
    private int[] monthDaysLeap = new int[]{Integer.MIN_VALUE, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31, Integer.MAX_VALUE};
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int startYear = Calendar.getInstance().get(Calendar.YEAR) - 4;
    private int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int minYear;
    private int maxYear;
    private int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private int[] yearRange;
    private String todayString = startYear + "-" + currentMonth + "-" + currentDay;

    public static CalendarHelper getInstance() {
        return CalendarHolder.instance;
    }

    /**
     * Whole days between ts and server time, truncated toward zero by integer division: ts 36
     * hours after server time gives 1, and 36 hours before gives -1. Any exception also yields -1.
     */
    public static long daysFromServerTime(long ts) {
        try {
            return (ts - DeviceUtils.getServerTime()) / 86400000;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Both ts and the current time are read in GMT+8, so the day boundary is midnight there
     * whatever the device time zone.
     */
    public static boolean isSameDay(long ts) {
        Time time = new Time("GMT+8");
        time.set(ts);
        int thenYear = time.year;
        int thenMonth = time.month;
        int thenMonthDay = time.monthDay;
        time.set(System.currentTimeMillis());
        return thenYear == time.year && thenMonth == time.month && thenMonthDay == time.monthDay;
    }

    /**
     * Null or empty input is returned unchanged; otherwise the first two escaped characters become
     * '-' and the third is removed.
     */
    public static String normalizeDate(String date) {
        String normalized;
        if (StringUtils2.isEmpty(date)) {
            normalized = date;
        } else {
            normalized = date.replace("\u5e74", "-").replace("\u6708", "-").replace("\u65e5", "");
        }
        return normalized;
    }

    private CalendarHelper() {
    }

    private static class CalendarHolder {
        private static CalendarHelper instance = new CalendarHelper();
    }

    public int getCurrentYear() {
        return this.currentYear;
    }

    /**
     * A month outside 1..12 is treated as 1. Example: year 2023, month 2, when that is not the
     * current year and month, gives length 30: MIN_VALUE, 1..28, MAX_VALUE.
     */
    public int[] getDayRange(int year, int month) {
        if (month <= 0 || month > 12) {
            month = 1;
        }
        int length = getMaxDay(year, month) + 2;
        int[] value = new int[length];
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                value[i] = Integer.MIN_VALUE;
            } else if (i == length - 1) {
                value[i] = Integer.MAX_VALUE;
            } else {
                value[i] = i;
            }
        }
        return value;
    }

    public int getMaxDay(int year, int month) {
        // Any year divisible by 4 uses the 29-day February table. In the current year and month
        // the cap is today's day instead, so today being the 15th gives 15.
        int maxDay = year % 4 == 0 ? this.monthDaysLeap[month] : this.monthDaysNormal[month];
        return (year == this.currentYear && this.currentMonth == month) ? this.currentDay : maxDay;
    }

    public boolean isValidDate(int year, int month, int day) {
        return year >= 0 && month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    public String getTodayString() {
        return this.todayString;
    }

    public int getMaxMonth(int year) {
        return year == this.currentYear ? this.currentMonth : 12;
    }

    public int[] getMonthRange(int year) {
        if (year == this.currentYear) {
            int length = this.currentMonth + 2;
            int[] value = new int[length];
            for (int i = 0; i < length; i++) {
                if (i == 0) {
                    value[i] = Integer.MIN_VALUE;
                } else if (i == length - 1) {
                    value[i] = Integer.MAX_VALUE;
                } else {
                    value[i] = i;
                }
            }
            return value;
        }
        return this.monthValues;
    }

    /**
     * Values count up from `from`. For example, from 2020 to 2023 gives length 6: MIN_VALUE, 2020,
     * 2021, 2022, 2023, MAX_VALUE.
     */
    public int[] getYearRange(int from, int to) {
        this.minYear = Math.min(from, to);
        this.maxYear = Math.max(from, to);
        this.yearRange = new int[(this.maxYear - this.minYear) + 3];
        this.yearRange[0] = Integer.MIN_VALUE;
        this.yearRange[this.yearRange.length - 1] = Integer.MAX_VALUE;
        for (int i = 1; i < this.yearRange.length - 1; i++) {
            this.yearRange[i] = from;
            from++;
        }
        return this.yearRange;
    }
}
