/*
 * Stand-in for the crash SDK's job runner (the maker's crash reporter is not served): one
 * background thread that runs the posted jobs in order.
 */
package com.qualafen.crashreporter.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class JobManager {
    private static final JobManager sInstance = new JobManager();
    private Handler handler;

    public static JobManager getInstance() {
        return sInstance;
    }

    private synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("CrashReporterJobs");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void postRunnable(Runnable job) {
        handler().post(job);
    }

    public void postRunnable(Runnable job, long delayMillis) {
        handler().postDelayed(job, delayMillis);
    }
}
