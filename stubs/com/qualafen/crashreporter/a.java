/*
 * Stand-in for the crash SDK's entry point (the maker's crash reporter is not served): after e(),
 * an uncaught exception is handed to the configured callback as a crash report, then to the
 * handler that was there before.
 */
package com.qualafen.crashreporter;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static final a sInstance = new a();
    private com.qualafen.crashreporter.b.a config;

    public static a b() {
        return sInstance;
    }

    public synchronized void e(Context context, com.qualafen.crashreporter.b.a crashConfig) {
        if (config != null) {
            return;
        }
        config = crashConfig;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                report(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    /**
     * Called once set-up is done; the stand-in has nothing to start.
     */
    public void a() {
        Log.i("CrashReporter", "crash reporting " + (config != null ? "on" : "off"));
    }

    private void report(Throwable error) {
        if (config == null || config.getCallback() == null) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("CrashMsg", Log.getStackTraceString(error));
        } catch (JSONException e) {
            return;
        }
        config.getCallback().a(info, 1, error.toString());
    }
}
