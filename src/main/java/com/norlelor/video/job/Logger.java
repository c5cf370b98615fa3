package com.norlelor.video.job;

import android.util.Log;

/**
 * Log of the job manager.
 */
public class Logger {

    private static final String PREFIX = "JM/";
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return PREFIX + tag;
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
