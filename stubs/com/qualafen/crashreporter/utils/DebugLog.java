/*
 * Stand-in for the crash SDK's debug log (the maker's crash reporter is not served).
 */
package com.qualafen.crashreporter.utils;

import android.util.Log;

public class DebugLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
