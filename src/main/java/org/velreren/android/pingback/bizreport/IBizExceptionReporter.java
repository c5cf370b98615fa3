package org.velreren.android.pingback.bizreport;

/**
 * Lets the app report the SDK's errors to its own crash service.
 */
public interface IBizExceptionReporter {
    void report(String tag, String message, Throwable throwable, boolean catched, int percentage);
}
