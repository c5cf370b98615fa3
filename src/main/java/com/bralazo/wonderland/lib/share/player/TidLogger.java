/*
 * Writes Android log lines prefixed with the calling thread's id. Each thread owns one reusable
 * StringBuilder that starts with that prefix. Every message is formed by cutting the builder back
 * to the end of the prefix, appending the text and copying it out with toString, so log calls on
 * one thread reuse a single buffer and threads never share one. infoArgs takes the tag as its
 * first argument and joins the rest with spaces.
 */
package com.bralazo.wonderland.lib.share.player;

import android.os.Process;
import android.util.Log;

public class TidLogger {
    // Per-thread builder that keeps a "[TID n] " prefix; startIndex marks where the message begins.
    private static ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>() {
        protected StringBuilder initialValue() {
            StringBuilder builder = new StringBuilder(250);
            builder.append("[TID ");
            builder.append(Process.myTid());
            builder.append("] ");
            // The prefix length is stored while the builder is created, and resetBuilder fetches
            // threadBuilder before startIndex so this has already run on the current thread.
            TidLogger.startIndex.set(Integer.valueOf(builder.length()));
            return builder;
        }
    };
    private static ThreadLocal<Integer> startIndex = new ThreadLocal();

    public static void debug(String tag, Object message) {
        Log.d(tag, formatMessage(message));
    }

    private static StringBuilder resetBuilder() {
        StringBuilder builder = threadBuilder.get();
        builder.delete(startIndex.get().intValue(), builder.length());
        return builder;
    }

    public static void info(String tag, Object message) {
        Log.i(tag, formatMessage(message));
    }

    // The first argument is the tag, the rest are joined into the message.
    public static void infoArgs(Object... args) {
        // A null array, or a call with only a tag, logs nothing.
        if (hasArgs(args)) {
            info(args[0].toString(), joinArgs(args));
        }
    }

    private static boolean hasArgs(Object[] args) {
        return args != null && args.length > 1;
    }

    private static String joinArgs(Object[] args) {
        StringBuilder builder = resetBuilder();
        int i = 1;
        int l = args.length;
        while (i < l) {
            builder.append(args[i]);
            // Every argument, the last one included, is followed by a space, and a null argument
            // appears as the text null.
            builder.append(" ");
            i++;
        }
        return builder.toString();
    }

    public static void warn(String tag, Object message) {
        Log.w(tag, formatMessage(message));
    }

    private static String formatMessage(Object message) {
        return resetBuilder().append(message).toString();
    }
}
