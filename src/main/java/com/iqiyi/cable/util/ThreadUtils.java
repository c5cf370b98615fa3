/*
 * Runs work off the main thread through an IThreadPool that CableInitializer supplies on first
 * use, and posts work to the main thread through a Handler bound to the main Looper. Default is a
 * pool implementation backed by a ThreadPoolExecutor with no limit on threads.
 */
package com.iqiyi.cable.util;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.iqiyi.cable.CableInitializer;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步线程工具集
 */
public class ThreadUtils {

    private static volatile CableInitializer.IThreadPool sThreadPool = null;
    /**
     * Created when the class loads and bound to the main Looper, so runnables posted from any
     * thread run on the main thread.
     */
    private static Handler sUIHandler = new Handler(Looper.getMainLooper());

    private static CableInitializer.IThreadPool getImpl() {
        if (sThreadPool == null) {
            synchronized (ThreadUtils.class) {
                if (sThreadPool == null) {
                    sThreadPool = CableInitializer.getInitializer().initThreadPool();
                }
            }
        }
        return sThreadPool;
    }

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable, String taskName) {
        getImpl().execute(runnable, taskName);
    }

    public static boolean isUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        sUIHandler.post(runnable);
    }

    public static class Default implements CableInitializer.IThreadPool {

        private final ThreadPoolExecutor executor;
        private final AtomicInteger index;

        public Default() {
            index = new AtomicInteger(1);
            // With a core size of 0, no thread limit and a SynchronousQueue, each task goes
            // directly to an idle thread or a new one. Idle threads end after 60 seconds, so a
            // pool left idle holds no threads.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            // Threads are numbered from 1 in creation order, for example
                            // ThreadUtils.Default#1, then #2.
                            return new Thread(r, "ThreadUtils.Default#" + index.getAndIncrement());
                        }
                    }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // A rejected task is only logged; it is neither run nor rethrown, so the
                    // caller sees no error.
                    LogUtils.w("ThreadPool", "rejectedExecution");
                }
            });
        }

        @Override
        public void execute(Runnable runnable, String taskName) {
            executor.execute(runnable);
        }
    }

}
