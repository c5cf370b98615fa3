/*
 * Logging contract with a debug toggle, leveled methods that take a message and arguments, and
 * warning and error variants that carry a Throwable.
 */
package org.velreren.android.pingback.log;

/**
 * Pingback Logger
 */

public interface Logger2 {
    boolean isDebug();

    void setDebug(boolean debug);

    void v(String message, Object... args);

    void d(String message, Object... args);

    void i(String message, Object... args);

    void w(String message, Object... args);

    void warnWithThrowable(String message, Throwable throwable);

    void e(String message, Object... args);

    void errorWithThrowable(String message, Throwable throwable);
}
