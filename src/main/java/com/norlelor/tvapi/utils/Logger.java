/*
 * Static wrappers around android.util.Log that prefix each tag with TvApi and the level name; tag
 * Foo at debug level, for example, becomes "TvApi-DEBUG Foo". Every logging method, fulld
 * included, writes only while sDebug is true, which it is until setDebug changes it.
 */
package com.norlelor.tvapi.utils;

import android.util.Log;

public final class Logger {

    private static int LOG_MAX_LENGTH = 2000;
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e("TvApi-ERROR " + tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d("TvApi-DEBUG " + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (sDebug) {
            Log.e("TvApi-ERROR " + tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i("TvApi-INFO " + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w("TvApi-WARN " + tag, msg);
        }
    }

    public static void fulld(String tag, String msg) {
        // Splits long text into 2000-character chunks, logged in order; 4500 characters give the
        // ranges 0–2000, 2000–4000 and 4000–4500. At most 100 chunks are written, and msg must not
        // be null.
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAX_LENGTH;
        for (int i = 0; i < 100; i++) {
            //剩下的文本还是大于规定长度
            if (strLength > end) {
                d(tag, msg.substring(start, end));
                start = end;
                end = end + LOG_MAX_LENGTH;
            } else {
                d(tag, msg.substring(start, strLength));
                break;
            }
        }
    }
}
