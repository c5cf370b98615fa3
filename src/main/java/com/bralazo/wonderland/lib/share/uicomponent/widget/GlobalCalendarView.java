/*
 * Provides a year/month/day picker made of three CalendarItemView columns inflated from a layout.
 * initDate splits a dash-separated date string, using today when the string is empty, and seeds
 * each column with its range and selection. checkIfNeededAdapt(mode, value) sends one column's new
 * value to the matching update method. A year or month change then checks whether the month and
 * day ranges need rebuilding, and clamps the selection to the new maximum. getSelDate reads the
 * values back from the columns, not from the fields.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.CalendarHelper;

public class GlobalCalendarView extends RelativeLayout {
    private CalendarItemView yearView;
    private CalendarItemView monthView;
    private CalendarItemView dayView;

    // 最大年份
    private static final int maxYear;

    /**
     * The last known selection, written by setDate and the update methods and passed whole to the
     * range check.
     */
    private int year, month, day;

    static {
        // Read once, when the class is first loaded, so every picker in the process shares the
        // same upper year.
        maxYear = CalendarHelper.getInstance().getCurrentYear();
    }

    public GlobalCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public GlobalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GlobalCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.share_calendar_view, this);

        // 初始化三个相应的view控件
        yearView = findViewById(R.id.share_item_calendar_year);
        monthView = findViewById(R.id.share_item_calendar_month);
        dayView = findViewById(R.id.share_item_calendar_day);

        yearView.setParentViewAndMode(this, CalendarItemView.Mode.YEAR);
        monthView.setParentViewAndMode(this, CalendarItemView.Mode.MONTH);
        dayView.setParentViewAndMode(this, CalendarItemView.Mode.DAY);
    }

    private void setDate(int year, int month, int day) {
        // Out-of-range parts fall back to 1; for example, month 13 and day 40 both become 1. The
        // year is not checked, and the day is only compared against 31.
        if (month <= 0 || month >= 13) {
            month = 1;
        }
        if (day <= 0 || day > 31) {
            day = 1;
        }

        this.year = year;
        this.month = month;
        this.day = day;
        // 初始化年月日的相应范围
        yearView.setData(CalendarHelper.getInstance().getYearRange(2000, maxYear), year);
        // The month and day ranges follow the given year and month, while the year column spans
        // 2000 to maxYear.
        monthView.setData(CalendarHelper.getInstance().getMonthRange(year), month);
        dayView.setData(CalendarHelper.getInstance().getDayRange(year, month), day);
    }

    /**
     * Routes one column's new value by its mode; only YEAR and MONTH go on to the range check.
     */
    public void checkIfNeededAdapt(CalendarItemView.Mode mode, int value) {
        switch (mode) {
            case YEAR:
                updateYear(value);
                break;
            case MONTH:
                updateMonth(value);
                break;
            case DAY:
                updateDay(value);
                break;
        }
    }

    public String getSelDate() {
        String ret;
        int yearSel, monthSel, daySel;
        yearSel = yearView.getValue();
        monthSel = monthView.getValue();
        daySel = dayView.getValue();
        // Month and day are zero-padded to two digits; for example, month 3 and day 7 become "03"
        // and "07" between the dashes.
        ret = yearSel + "-" + String.format("%02d", monthSel) + "-" + String.format("%02d", daySel);

        return ret;
    }

    public void initDate(String date) {
        String tmp = date;
        // An empty input is replaced with today's string from CalendarHelper before parsing.
        if (StringUtils2.isEmpty(date)) {
            tmp = CalendarHelper.getInstance().getTodayString();
        }

        String[] parts = tmp.split("-");
        // Input that does not split into exactly three parts is ignored and leaves the columns as
        // they were.
        if (parts.length != 3) {
            return;
        }
        try {
            int year = Integer.parseInt(parts[0]);
            int month = Integer.parseInt(parts[1]);
            int day = Integer.parseInt(parts[2]);
            this.setDate(year, month, day);
        } catch (NumberFormatException e) {
            // A part that is not a number also leaves the picker unchanged; only the stack trace
            // is printed.
            e.printStackTrace();
        }
    }

    public void updateDay(int day) {
        // Only records the day, since a day change cannot alter the month or day ranges.
        this.day = day;

    }

    public void updateMonth(int month) {
        this.month = month;
        // Passes the full candidate date, with the new month, so the day range can follow it.
        checkIfNeededAdapt(this.year, this.month, this.day);
    }

    public void updateYear(int year) {
        this.year = year;
        checkIfNeededAdapt(this.year, this.month, this.day);
    }

    /**
     * Returns early, touching neither column, when CalendarHelper rejects the date.
     */
    public void checkIfNeededAdapt(int year, int month, int day) {
        // 检查日期是否有效
        if (!CalendarHelper.getInstance().isValidDate(year, month, day)) {
            return;
        }

        Log.d("GlobalCalendarView", "year=" + year + "month=" + month + "day=" + day);
        int max_month, max_day, temp;

        // 检查单月是否需要变化
        temp = monthView.getData().length - 2;
        // The month list length minus two is compared with the year's maximum month; any
        // difference rebuilds the month column.
        max_month = CalendarHelper.getInstance().getMaxMonth(year);
        if (max_month != temp) {
            if (month > max_month) {
                // Clamped into the new range; for example, month 12 with a maximum of 6 becomes 6.
                month = max_month;
            }
            monthView.setData(CalendarHelper.getInstance().getMonthRange(year), month);
        }

        // 检查是否需要调整天
        max_day = CalendarHelper.getInstance().getMaxDay(year, month);
        // Uses the possibly clamped month, so the day range matches the month just set.
        temp = dayView.getData().length - 2;
        // An equal count means the day column already fits and needs no rebuild.
        if (max_day == temp) {
            return;
        }
        if (day > max_day) {
            // For example, day 31 when the month allows 30 becomes 30 before the column is
            // rebuilt.
            day = max_day;
        }
        dayView.setData(CalendarHelper.getInstance().getDayRange(year, month), day);
    }
}
