package com.norlelor.video.lib.framework.core.utils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Log calls of the video library, handed to the app's logger.
 */
public class LogUtils {
    /** Callers build their debug messages only while this is set. */
    public static boolean mIsDebug = LogUtils2.isDebug;

    public static void d(String tag, Object msg) {
        LogUtils2.debug(tag, msg);
    }

    public static void d(String tag, Object... msg) {
        LogUtils2.debugParts(tag, msg);
    }

    public static void i(String tag, Object msg) {
        LogUtils2.info(tag, msg);
    }

    public static void i(String tag, Object... msg) {
        LogUtils2.infoParts(tag, msg);
    }

    public static void w(String tag, Object msg) {
        LogUtils2.warn(tag, msg);
    }

    public static void e(String tag, Object msg) {
        LogUtils2.error(tag, msg);
    }

    public static void e(String tag, Object msg, Throwable throwable) {
        LogUtils2.error(tag, msg, throwable);
    }

    public static void e(String tag, Object... msg) {
        LogUtils2.errorParts(tag, msg);
    }
}
