/*
 * Runs tasks on a shared cached thread pool whose threads are named with an increasing counter. It
 * also tells whether the caller is on the main thread by comparing thread ids with the main
 * looper's thread.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils3 {

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // Starts at 1, so threads are named [ThreadUtils]#1, #2 and so on; the atomic counter
        // keeps names distinct when threads are created concurrently.
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new NamedThread(r, "[ThreadUtils]#" + counter.getAndIncrement());
        }
    };

    private static ExecutorService executor = Executors
            .newCachedThreadPool(threadFactory);

    public static void execute(Runnable runnable) {
        Log.d("ThreadUtils", "execute()");
        if (runnable == null) {
            return;
        }

        executor.execute(runnable);
    }

    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        return getMainThreadId() == Thread.currentThread().getId();
    }

    /**
     * 获取主线程id
     */
    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }
}
