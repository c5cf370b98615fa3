package com.norlelor.sdk.utils;

/**
 * Log of the player SDK's code.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
