package org.velreren.android.pingback.internal.logger;

import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.logger.IPingbackLogger;

/**
 * Log class providing static methods for tracing.
 */
public class PingbackLog {

    /**
     * setLogger ignores null, so the current logger stays in place.
     */
    private static IPingbackLogger sLogger = new AndroidLogger();
    private static boolean sEnableDetailLog = false;
    private static boolean sCrashAtInitFailure = false;

    private PingbackLog() {

    }

    public static void setLogger(IPingbackLogger logger) {
        if (logger != null) {
            sLogger = logger;
        }
    }

    /**
     * Callers such as GlobalVariables use this to decide between rethrowing an error and only
     * logging it.
     */
    public static boolean isDebug() {
        return sLogger != null && sLogger.isDebug();
    }

    public static boolean isEnableDetailLog() {
        return sEnableDetailLog;
    }

    /**
     * Sets the debug mode of the logger and enables or disables detail logs.
     *
     * @param debugMode whether debug mode is on
     */
    public static void setDebugMode(boolean debugMode) {
        // One switch drives both the logger's debug flag and detail logging, so they always change
        // together.
        if (sLogger != null) {
            sLogger.setDebug(debugMode);
        }
        sEnableDetailLog = debugMode;
    }

    /**
     * Sets whether the SDK should throw an exception when initialization fails.
     * This is defaultly {@code false}.
     *
     * @param crash Whether to throw exceptions
     */
    public static void setCrashAtInitFailure(boolean crash) {
        sCrashAtInitFailure = crash;
    }

    /**
     * Defaults to false until setCrashAtInitFailure(true) is called.
     */
    public static boolean isCrashAtInitFailure() {
        return sCrashAtInitFailure;
    }

    public static void v(String tag, Object... msg) {
        if (sLogger != null) {
            sLogger.v(tag, msg);
        }
    }

    public static void d(String tag, Object... msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        }
    }

    public static void i(String tag, Object... msg) {
        if (sLogger != null) {
            sLogger.i(tag, msg);
        }
    }

    public static void w(String tag, Object... msg) {
        if (sLogger != null) {
            sLogger.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (sLogger != null) {
            sLogger.w(tag, tr);
        }
    }

    public static void e(String tag, Object... msg) {
        if (sLogger != null) {
            sLogger.e(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (sLogger != null) {
            sLogger.e(tag, tr);
        }
    }

    /**
     * Outside debug mode this does nothing. In debug mode the exception object carries the
     * caller's stack trace into the warning.
     */
    public static void logDeprecatedApi() {
        if (isDebug()) {
            PingbackLog.w("Deprecated_Pingback_API",
                    new PingbackRuntimeException("Deprecated Pingback API used."));
        }
    }

}
