/*
 * Stand-in for the crash SDK's entry point (the maker's crash reporter is not served): after e(),
 * an uncaught exception is handed to the configured callback as a crash report, then to the
 * handler that was there before, and the block monitor watches the main thread for slow work.
 */
package com.qualafen.crashreporter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.qualafen.crashreporter.core.block.BlockHandler;
import com.qualafen.crashreporter.generic.CrashReportParams;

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
        if (crashConfig.getBlockThreshold() > 0) {
            BlockHandler.getInstance().init(context, Application.getProcessName(),
                    new CrashReportParams(crashConfig.getBlockThreshold(), crashConfig.getDeviceId()));
        }
    }

    /**
     * Called once set-up is done; the stand-in has nothing to start.
     */
    public void a() {
        Log.i("CrashReporter", "crash reporting " + (config != null ? "on" : "off"));
    }

    /**
     * Reports an exception the app caught itself: the stand-in writes the report to the log, as it
     * has no crash server to send it to.
     */
    public void f(Throwable error, String module, String tag, String level, Object extra) {
        Log.w("CrashReporter", "caught exception [" + module + "/" + tag + "/" + level + "] "
                + (extra != null ? extra : "") + "\n" + Log.getStackTraceString(error));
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
