/*
 * Static logging front end. Each level method does nothing unless debug has been switched on with
 * setDebug; otherwise it forwards the tag and message pieces to the current ILog. That logger
 * starts as DefaultLog and can be replaced. DefaultLog joins the pieces into one string and writes
 * it with android.util.Log at the matching level.
 */
package com.norlelor.video.module.utils;

import android.support.annotation.Keep;
import android.util.Log;

@Keep
public final class LogUtils {
    /**
     * Off by default, so nothing is logged until setDebug(true) is called.
     */
    private static boolean sDebug = false;

    private static ILog LOG = new DefaultLog();

    public static void d(String tag, Object... msgList) {
        if (isDebug()) {
            LOG.d(tag, msgList);
        }
    }

    public static void e(String tag, Object... msgList) {
        if (isDebug()) {
            LOG.e(tag, msgList);
        }
    }

    public static void i(String tag, Object... msgList) {
        if (isDebug()) {
            LOG.i(tag, msgList);
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Builds one message from the pieces. No pieces gives "", and one piece gives String.valueOf
     * of it, so a lone null prints "null". Several pieces are concatenated without separators and
     * nulls are skipped, so ("id=", null, 7) gives "id=7".
     */
    private static String joinMsgList(Object... msgList) {
        if (msgList.length == 0) {
            return "";
        }
        if (msgList.length == 1) {
            return String.valueOf(msgList[0]);
        }

        final StringBuilder builder = new StringBuilder();
        for (Object msg : msgList) {
            if (msg == null) {
                continue;
            }
            // A toString that throws drops only that piece; the other pieces are still logged.
            try {
                builder.append(String.valueOf(msg));
            } catch (Exception e) {
                // ignore failures of toString
            }
        }
        return builder.toString();
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setLogger(ILog logger) {
        // A null logger is ignored and the previous one is kept.
        if (logger != null) {
            LOG = logger;
        }
    }

    public static void v(String tag, Object... msgList) {
        if (isDebug()) {
            LOG.v(tag, msgList);
        }
    }

    public static void w(String tag, Object... msgList) {
        if (isDebug()) {
            LOG.w(tag, msgList);
        }
    }

    private LogUtils() {
    }

    @Keep
    public static class DefaultLog implements ILog {

        @Override
        public void d(String tag, Object... msgList) {
            Log.d(tag, joinMsgList(msgList));
        }

        @Override
        public void e(String tag, Object... msgList) {
            Log.e(tag, joinMsgList(msgList));
        }

        @Override
        public void i(String tag, Object... msgList) {
            Log.i(tag, joinMsgList(msgList));
        }

        @Override
        public void v(String tag, Object... msgList) {
            Log.v(tag, joinMsgList(msgList));
        }

        @Override
        public void w(String tag, Object... msgList) {
            Log.w(tag, joinMsgList(msgList));
        }
    }

    @Keep
    public interface ILog {
        void d(String tag, Object... msgList);

        void e(String tag, Object... msgList);

        void i(String tag, Object... msgList);

        void v(String tag, Object... msgList);

        void w(String tag, Object... msgList);
    }
}
