/*
 * Stand-in for the crash SDK's debug-log helper (the maker's crash reporter is not served): a
 * debug line, and the reporter the pingback SDK hands its own errors to, which passes them on to
 * the crash reporter as caught exceptions.
 */
package com.qualafen.crashreporter.utils;

import android.util.Log;

import com.qualafen.crashreporter.a;

import org.velreren.android.pingback.bizreport.IBizExceptionReporter;

public class b_2 {

    public static void b(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static IBizExceptionReporter f() {
        return new IBizExceptionReporter() {
            @Override
            public void report(String tag, String message, Throwable throwable, boolean catched, int percentage) {
                a.b().f(throwable, "biz_exception", tag, String.valueOf(percentage), message);
            }
        };
    }
}
