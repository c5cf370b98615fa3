package com.norlelor.video.player.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's worker threads.
 */
public class ThreadUtils {
    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    public static ExecutorService getThreadPool() {
        return sThreadPool;
    }

    public static void execute(Runnable runnable) {
        sThreadPool.execute(runnable);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
