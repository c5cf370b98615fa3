/*
 * Static front end for Android logging that builds each message in a per-thread StringBuilder
 * beginning with a "[TID n] " prefix, truncating it back to that prefix before every use.
 * Single-object forms append one value; the Parts forms join several values and pass a trailing
 * Throwable to Log as its stack trace. The short and named forms only forward to the Parts methods
 * or the single-object forms. Debug and verbose output depends on enabled; info, warn and error
 * always log.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.util.Log;

/**
 * 日志管理类
 */
public class LogUtils2 {
    /**
     * Read by the debug and verbose methods only; setEnabled changes it together with isDebug.
     */
    public static boolean enabled = true;
    /** Whether debug logging is on; follows enabled. */
    public static boolean isDebug = true;
    /**
     * Per thread, the length of the "[TID n] " prefix at the start of that thread's cached
     * builder; newBuilder sets it whenever it creates a builder.
     */
    private static ThreadLocal<Integer> prefixLength = new ThreadLocal<Integer>();
    private static ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            // Creating the builder on first use also records this thread's prefix length, which
            // getThreadLocalBuilder needs.
            return newBuilder(250);
        }
    };

    /*
     * The *Parts methods concatenate all parts into one message; a trailing Throwable is logged
     * as such. The *TaggedParts methods take the tag from the first element.
     */

    /* info */
    public static void info(String tag, Object obj) {
        // Not gated by enabled; a null obj is appended as "null".
        Log.i(tag, buildMessage(obj));
    }

    public static void info(String tag, Object obj, Throwable throwable) {
        if (throwable != null) {
            Log.i(tag, buildMessage(obj), throwable);
        } else {
            Log.i(tag, buildMessage(obj));
        }
    }

    public static void infoParts(String tag, Object... msg) {
        // At least one part is needed, otherwise nothing is logged.
        if (hasArgs(true, msg)) {
            log(Log.INFO, tag, true, msg);
        }
    }

    public static void infoTaggedParts(Object... msg) {
        // msg[0] is the tag, so a call with only a tag, e.g. infoTaggedParts("Net"), logs nothing.
        if (hasArgs(false, msg)) {
            String firstParam = null;
            // A null first element falls back to the tag "LogUtils"; the first element never
            // becomes part of the message.
            if (null != msg[0]) {
                firstParam = msg[0].toString();
            }
            log(Log.INFO, firstParam == null ? "LogUtils" : firstParam, false, msg);
        }
    }

    /* debug */
    public static void debug(String tag, Object obj) {
        if (enabled) {
            Log.d(tag, buildMessage(obj));
        }
    }

    public static void debug(String tag, Object obj, Throwable throwable) {
        if (enabled) {
            if (throwable != null) {
                Log.d(tag, buildMessage(obj), throwable);
            } else {
                Log.d(tag, buildMessage(obj));
            }
        }
    }

    public static void debugParts(String tag, Object... msg) {
        if (enabled && hasArgs(true, msg)) {
            log(Log.DEBUG, tag, true, msg);
        }
    }

    public static void debugTaggedParts(Object... msg) {
        if (enabled && hasArgs(false, msg)) {
            String firstParam = null;
            if (null != msg[0]) {
                firstParam = msg[0].toString();
            }
            log(Log.DEBUG, firstParam == null ? "LogUtils" : firstParam, false, msg);
        }
    }

    /* errors */
    public static void error(String tag, Object obj) {
            // Unlike debug, this logs whatever enabled holds.
            Log.e(tag, buildMessage(obj));
    }

    public static void error(String tag, Object obj, Throwable throwable) {
            if (throwable != null) {
                Log.e(tag, buildMessage(obj), throwable);
            } else {
                Log.e(tag, buildMessage(obj));
            }
    }

    public static void errorParts(String tag, Object... msg) {
        if (hasArgs(true, msg)) {
            log(Log.ERROR, tag, true, msg);
        }
    }

    public static void errorTaggedParts(Object... msg) {
        if (hasArgs(false, msg)) {
            String firstParam = null;
            if (null != msg[0]) {
                firstParam = msg[0].toString();
            }
            log(Log.ERROR, firstParam == null ? "LogUtils" : firstParam, false, msg);
        }
    }

    /* warnings */
    public static void warn(String tag, Object obj) {
            Log.w(tag, buildMessage(obj));
    }

    public static void warn(String tag, Object obj, Throwable throwable) {
            if (throwable != null) {
                Log.w(tag, buildMessage(obj), throwable);
            } else {
                Log.w(tag, buildMessage(obj));
            }
    }

    public static void warnParts(String tag, Object... msg) {
        if (hasArgs(true, msg)) {
            log(Log.WARN, tag, true, msg);
        }
    }

    public static void warnTaggedParts(Object... msg) {
        if (hasArgs(false, msg)) {
            String firstParam = null;
            if (null != msg[0]) {
                firstParam = msg[0].toString();
            }
            log(Log.WARN, firstParam == null ? "LogUtils" : firstParam, false, msg);
        }
    }

    /*
     * Short forms: X(tag, parts...) joins the parts.
     */
    public static void d(Object tag, Object... msg) {
        // String.valueOf turns a null tag into "null" and any other object into its toString.
        debugParts(String.valueOf(tag), msg);
    }

    public static void i(Object tag, Object... msg) {
        infoParts(String.valueOf(tag), msg);
    }

    public static void e(Object tag, Object... msg) {
        errorParts(String.valueOf(tag), msg);
    }

    public static void w(Object tag, Object... msg) {
        warnParts(String.valueOf(tag), msg);
    }

    /* named forms: each joins its parts at its level */
    public static void info(String tag, Object... msg) {
        // A call with exactly one part, such as info("t", x), resolves to info(String, Object)
        // because Java prefers the fixed-arity overload; with no parts this form logs nothing.
        infoParts(tag, msg);
    }

    public static void infoArgs(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void infoJoin(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void iJoin(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void infoWithArg(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void infoValue(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void infoText(String tag, Object msg) {
        // msg is a single Object, so this reaches the single-object overload, not the varargs one.
        info(tag, msg);
    }

    public static void logInfo(String tag, Object... msg) {
        infoParts(tag, msg);
    }

    public static void debug(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void debugMessage(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void debugValue(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void debugJoin(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void debugConcat(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void debugArgs(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void log(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void logValue(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void logValues(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void logParts(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void logArgs(String tag, Object... msg) {
        debugParts(tag, msg);
    }

    public static void verbose(String tag, Object msg) {
        // Same gate as debug, at verbose level, with no joining of parts.
        if (enabled) {
            Log.v(tag, buildMessage(msg));
        }
    }

    public static void error(String tag, Object... msg) {
        errorParts(tag, msg);
    }

    public static void warn(String tag, Object... msg) {
        warnParts(tag, msg);
    }

    public static void errorCause(String tag, Object msg, Throwable throwable) {
        // Delegates to the three-argument error, which drops a null throwable and logs the message
        // alone.
        error(tag, msg, throwable);
    }

    public static void errorWithCause(String tag, Object msg, Throwable throwable) {
        error(tag, msg, throwable);
    }

    public static void errorJoin(String tag, Object... msg) {
        errorParts(tag, msg);
    }

    public static void errorArgs(String tag, Object... msg) {
        errorParts(tag, msg);
    }

    private static StringBuilder getThreadLocalBuilder() {
        // The builder must be fetched first: on a thread's first call it runs initialValue, which
        // sets prefixLength; reading prefixLength first would return null and fail on unboxing.
        StringBuilder builder = builderCache.get();
        try {
            // Removes the previous message but keeps the thread's prefix, so each call starts from
            // "[TID n] ".
            builder.delete(prefixLength.get(), builder.length());
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("LogUtils", "getThreadLocalBuilder error", e);
        }
        return builder;
    }

    private static StringBuilder newBuilder(int capacity) {
        StringBuilder result = new StringBuilder(capacity);
        // myTid is read on the calling thread, which also owns both ThreadLocals, so the prefix
        // and its stored length always belong to the same thread.
        result.append("[TID ").append(android.os.Process.myTid()).append("] ");
        prefixLength.set(result.length());
        return result;
    }

    private static String buildMessage(Object obj) {
        StringBuilder msgBuilder = getThreadLocalBuilder();
        // Appending after truncation yields the prefix plus String.valueOf(obj).
        msgBuilder.append(obj);
        final int MAX_CAPACITY_OF_BUFF = 10240;
        // replace an oversized cached builder for the next call
        if (msgBuilder.capacity() > MAX_CAPACITY_OF_BUFF) {
            builderCache.set(newBuilder(MAX_CAPACITY_OF_BUFF));
        }

        // toString copies the content, so the returned message is unaffected when the builder is
        // truncated on the next call.
        return msgBuilder.toString();
    }

    private static boolean hasArgs(boolean hasTag, Object... args) {
        int fixedArgsNum = 1;
        if (hasTag) {
            fixedArgsNum = 0;
        }
        // Without a tag, args must exceed one element because the first is the tag; with a tag,
        // one element suffices.
        return args != null && args.length > fixedArgsNum;
    }

    private static void log(int level, String tag, boolean hasTag, Object... msg) {

        StringBuilder msgBuilder = getThreadLocalBuilder();
        Throwable result = null;
        // Index 1 skips the element that served as the tag in the tagged variants.
        int index = 1;
        if (hasTag) {
            index = 0;
        }
        int msgLength = msg.length;
        // All parts except the last are appended as they are; the last is handled separately
        // below.
        for (int i = index; i < msgLength - 1; i++) {
            msgBuilder.append(msg[i]);
        }
        int lastIndex = msgLength - 1;
        // Worked example: debugParts("Net", "code=", 404, ex) appends "code=" and 404 and passes
        // ex as the throwable, logging "[TID n] code=404" with ex's stack trace; a null last part
        // is appended as "null".
        if (msg[lastIndex] != null && msg[lastIndex] instanceof Throwable) {
            result = (Throwable) msg[lastIndex];
        } else {
            msgBuilder.append(msg[lastIndex]);
        }

        final int MAX_CAPACITY_OF_BUFF = 10240;
        // replace an oversized cached builder for the next call
        if (msgBuilder.capacity() > MAX_CAPACITY_OF_BUFF) {
            builderCache.set(newBuilder(MAX_CAPACITY_OF_BUFF));
        }

        String msgString = msgBuilder.toString();

        // Only the four levels passed by this class are handled; any other level falls to default
        // and logs nothing.
        switch (level) {
            case Log.INFO:
                if (result != null) {
                    Log.i(tag, msgString, result);
                } else {
                    Log.i(tag, msgString);
                }
                break;
            case Log.DEBUG:
                if (result != null) {
                    Log.d(tag, msgString, result);
                } else {
                    Log.d(tag, msgString);
                }
                break;
            case Log.ERROR:
                if (result != null) {
                    Log.e(tag, msgString, result);
                } else {
                    Log.e(tag, msgString);
                }
                break;
            case Log.WARN:
                if (result != null) {
                    Log.w(tag, msgString, result);
                } else {
                    Log.w(tag, msgString);
                }
                break;
            default:
        }
    }

    /**
     * 打开或关闭调试日志
     */
    public static void setEnabled(boolean enabled) {
        if(enabled) {
            // The state change is announced at info level before assigning, and info is not gated,
            // so this message appears whether logging is being turned on or off.
            LogUtils2.info("LogUtils", "log is open");
        } else {
            LogUtils2.info("LogUtils", "log is close");
        }
        LogUtils2.enabled = enabled;
        LogUtils2.isDebug = enabled;
    }
}
