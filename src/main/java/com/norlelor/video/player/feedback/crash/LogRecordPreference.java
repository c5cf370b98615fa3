package com.norlelor.video.player.feedback.crash;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last crash's record (type, exception, detail, event id, memory info), kept in preferences
 * until the crash report is sent.
 */
public class LogRecordPreference {
    private static final String NAME = "player_crash_record";
    private static final String KEY_CRASH_TYPE = "crash_type";
    private static final String KEY_EXCEPTION = "exception";
    private static final String KEY_CRASH_DETAIL = "crash_detail";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_MEMINFO = "meminfo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void save(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveCrashType(Context context, String crashType) {
        save(context, KEY_CRASH_TYPE, crashType);
    }

    public static void saveException(Context context, String exception) {
        save(context, KEY_EXCEPTION, exception);
    }

    public static void saveCrashDetail(Context context, String detail) {
        save(context, KEY_CRASH_DETAIL, detail);
    }

    public static void saveEventId(Context context, String eventId) {
        save(context, KEY_EVENT_ID, eventId);
    }

    public static String getCrashType(Context context) {
        return preferences(context).getString(KEY_CRASH_TYPE, "");
    }

    public static String getException(Context context) {
        return preferences(context).getString(KEY_EXCEPTION, "");
    }

    public static String getCrashDetail(Context context) {
        return preferences(context).getString(KEY_CRASH_DETAIL, "");
    }

    public static String getCrashMeminfo(Context context) {
        return preferences(context).getString(KEY_MEMINFO, "");
    }
}
