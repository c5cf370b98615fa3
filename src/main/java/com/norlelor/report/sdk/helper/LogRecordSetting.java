/*
 * Stores and reads four logcat-error reporting values through a LogRecordPreference that is
 * fetched on first use and then kept in a static field: a send count, a last-send date string, a
 * last-send time and whether a logcat reader exists. Each accessor takes a Context only so that
 * the first call can obtain the preference. Later calls reuse the cached one whatever Context they
 * pass. getInstance hands out one shared object, but all state lives in static fields, so every
 * instance sees the same values.
 */
package com.norlelor.report.sdk.helper;

import android.content.Context;

/**
 * logrecord 的一些标志位 key-value 存储
 *
 */

public class LogRecordSetting {
    private static final String TAG = "LogRecordSetting ";

    private static LogRecordSetting mInstance = new LogRecordSetting();

    public static LogRecordSetting getInstance(){
        return mInstance;
    }

    private static LogRecordPreference cachedPreference = null;

    /**
     * Once cachedPreference is set, the context argument is ignored, so the first caller's Context
     * decides which preference object every later call uses.
     */
    private static LogRecordPreference getLogRecordPreference(Context context) {
        if (cachedPreference == null) {
            cachedPreference =  LogRecordPreference.getInstance(context);
        }
        return cachedPreference;
    }

    
    public int getCurrentSendTrackerCount(Context context, int defaultValue) {
        return getLogRecordPreference(context).getValue("key_logcat_error_sendnum", defaultValue);
    }

    public String getLastSendTrackerDate(Context context, String defaultValue) {
        return getLogRecordPreference(context).getValue("key_logcat_error_date", defaultValue);
    }

    public long getLastSendTrackerTime(Context context, long defaultValue) {
        return getLogRecordPreference(context).getValue("key_logcat_error_pretime", defaultValue);
    }

    public boolean getLogcatReaderExist(Context context) {
        cachedPreference = getLogRecordPreference(context);
        // If the reader-exist flag was never stored, true is the default passed to the lookup.
        return cachedPreference.getValue("key_logcat_reader_exist", true);
    }

    public void setCurrentSendTrackerCount(Context context, int currentSendTrackerCount) {
        getLogRecordPreference(context).setValue("key_logcat_error_sendnum", currentSendTrackerCount);
    }

    public void setLastSendTrackerDate(Context context, String getLastSendTrackerDate) {
        getLogRecordPreference(context).setValue("key_logcat_error_date", getLastSendTrackerDate);
    }

    public void setLastSendTrackerTime(Context context, long lastSendTrackerTime) {
        getLogRecordPreference(context).setValue("key_logcat_error_pretime", lastSendTrackerTime);
    }

    public void setLogcatReaderExist(Context context, boolean logcatReaderExist) {
        // Assigning the helper's result back to cachedPreference stores the object it already
        // holds, so this behaves like the other setters.
        cachedPreference = getLogRecordPreference(context);
        cachedPreference.setValue("key_logcat_reader_exist", logcatReaderExist);
    }
}
