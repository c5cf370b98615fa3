package org.velreren.android.corejar.debug;

import android.util.Log;

/**
 * The core library's log: each call joins its message parts and writes them under the given tag.
 */
public class DebugLog {
    private static final String TAG = "DebugLog";

    /** Debug output (stack traces and the like) is on where the log tag is loggable at DEBUG. */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, Object... msg) {
        Log.v(tag, join(msg));
    }

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void i(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    public static void w(String tag, Object... msg) {
        Log.w(tag, join(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            for (Object o : msg) {
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
