/*
 * Builds one text log line per call and hands it to native code for writing. Each level helper
 * reaches println, which writes the current time as month-day and clock time to the millisecond,
 * then the PID field twice, a one-letter priority, the tag and the message, and ends the line with
 * a newline. The remaining native methods cover setup from a path, a size cap in megabytes and an
 * on/off flag, raw byte writes, an existence check, flushing and teardown.
 */
package com.norlelor.video.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XLog {

    private static int PID;

    private static final String VERBOSE = "V";
    private static final String DEBUG = "D";
    private static final String INFO = "I";
    private static final String WARN = "W";
    private static final String ERROR = "E";

    private static final String LOG_FORMAT = "%s %d %d %s %s: %s\n";

    public static native int getpid();

    public static native boolean init(String path, int maxFileSizeMB, boolean enabled);

    public static native void release();

    public static native void write(String log);

    public static native void write(byte[] data, int len);

    public static native boolean logExists();

    public static native void sync();

    public static void d(String tag, String msg) {
        println(DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(ERROR, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(INFO, tag, msg);
    }

    public static void v(String tag, String msg) {
        println(VERBOSE, tag, msg);
    }

    @Deprecated
    public static void w(String tag, String msg) {
        println(WARN, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        i(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        v(tag, msg);
    }

    private static void println(String priority, String tag, String msg) {
        // A new SimpleDateFormat is built on every call because that class is not thread-safe and
        // println may run on any thread.
        SimpleDateFormat formater = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
        write(String.format(Locale.getDefault(), LOG_FORMAT, formater.format(new Date()),
            PID, PID, priority, tag, msg));
    }
}
