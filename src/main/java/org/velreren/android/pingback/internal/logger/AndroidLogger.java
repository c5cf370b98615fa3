/*
 * Sends pingback log output to android.util.Log, joining the varargs parts of each message into
 * one string first. The debug flag is a static field, so calling setDebug on any instance changes
 * isDebug for every instance.
 */
package org.velreren.android.pingback.internal.logger;

import android.util.Log;

import org.velreren.android.pingback.logger.IPingbackLogger;

final class AndroidLogger implements IPingbackLogger {

    /**
     * This is shared by all instances and only read back through isDebug; it does not filter any
     * log output here.
     */
    private static boolean sIsDebug = false;

    private static void setDebugStatic(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * With no parts this gives "". One part becomes String.valueOf, so null turns into "null".
     * With several parts, null parts are skipped, so ("a", null, 3) gives "a3".
     */
    private static String concatString(Object... params) {
        String text;
        if (params.length == 0) {
            text = "";
        } else if (params.length == 1) {
            //noinspection ConstantConditions
            text = String.valueOf(params[0]);
        } else {
            StringBuilder builder = mStringBuilderThreadLocal.get();
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                // The builder is reused per thread, so it is cleared first to drop text left from
                // an earlier call on the same thread.
                builder.setLength(0);
            }
            for (Object o : params) {
                if (o != null) {
                    builder.append(o);
                }
            }
            text = builder.toString();
        }
        return text;
    }

    /**
     * Each thread gets its own builder on first use, so concurrent log calls never share one.
     */
    private static ThreadLocal<StringBuilder> mStringBuilderThreadLocal = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    @Override
    public void setDebug(boolean isDebug) {
        setDebugStatic(isDebug);
    }

    @Override
    public boolean isDebug() {
        return sIsDebug;
    }

    @Override
    public void v(String tag, Object... msg) {
        String content = concatString(msg);
        Log.v(tag, content);
    }

    @Override
    public void d(String tag, Object... msg) {
        String content = concatString(msg);
        Log.d(tag, content);
    }

    @Override
    public void i(String tag, Object... msg) {
        String content = concatString(msg);
        Log.i(tag, content);
    }

    @Override
    public void w(String tag, Object... msg) {
        String content = concatString(msg);
        Log.w(tag, content);
    }

    @Override
    public void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    @Override
    public void e(String tag, Throwable tr) {
        // A fixed "Error: " message is logged together with the throwable's stack trace.
        Log.e(tag, "Error: ", tr);
    }

    @Override
    public void e(String tag, Object... msg) {
        String content = concatString(msg);
        Log.e(tag, content);
    }
}
