package com.norlelor.imageprovider.util;

import android.util.Log;

/**
 * Log of the image loader: debug and info lines only when its log is enabled,
 * warnings and errors always.
 */
public class Logger2 {

    /** Set through ImageProviderConfig.setLogEnabled. */
    public static volatile boolean enabled;
    /** Times and lists of the file cache. */
    public static volatile boolean debugEnabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled || debugEnabled;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(Throwable t, String msg) {
        Log.e("ImageProvider", msg, t);
    }

    public static void dumpStack(String tag) {
        Log.i(tag, "dumpStack", new Throwable());
    }
}
