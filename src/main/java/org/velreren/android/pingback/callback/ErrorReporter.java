/*
 * Callback receiving an error event, message, throwable, report flag and rate.
 */
package org.velreren.android.pingback.callback;

public interface ErrorReporter {
    void report(String event, String msg, Throwable throwable, boolean report, int rate);
}
