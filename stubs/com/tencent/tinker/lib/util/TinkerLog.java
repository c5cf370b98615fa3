/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): its
 * log.
 */
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    private static String format(String fmt, Object... values) {
        return values == null || values.length == 0 ? fmt : String.format(fmt, values);
    }

    public static void d(String tag, String fmt, Object... values) {
        Log.d(tag, format(fmt, values));
    }

    public static void i(String tag, String fmt, Object... values) {
        Log.i(tag, format(fmt, values));
    }

    public static void w(String tag, String fmt, Object... values) {
        Log.w(tag, format(fmt, values));
    }

    public static void e(String tag, String fmt, Object... values) {
        Log.e(tag, format(fmt, values));
    }
}
