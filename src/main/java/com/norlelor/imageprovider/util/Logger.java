package com.norlelor.imageprovider.util;

/**
 * Finer levels of the image loader's log (trace, verbose) over Logger2.
 */
public class Logger {

    public static boolean isTraceEnabled() {
        return Logger2.isEnabled();
    }

    public static boolean isVerboseEnabled() {
        return Logger2.isEnabled();
    }

    public static void trace(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }
}
