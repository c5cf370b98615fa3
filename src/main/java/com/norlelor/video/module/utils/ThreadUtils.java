/*
 * Runs background work through a replaceable pool. The static execute methods forward to the
 * current IThreadPool, which starts as DefaultThreadPool and can be swapped with setThreadPool.
 * The default pool is a ScheduledThreadPoolExecutor, so immediate and delayed tasks share the same
 * threads.
 */
package com.norlelor.video.module.utils;

import android.support.annotation.Keep;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class ThreadUtils {

    private static IThreadPool mThreadPool = new DefaultThreadPool();

    public static void execute(Runnable runnable, String name) {
        mThreadPool.execute(runnable, name);
    }

    public static void execute(Runnable runnable, long delayMillis, String name) {
        mThreadPool.execute(runnable, delayMillis, name);
    }

    public static void setThreadPool(IThreadPool threadPool) {
        // Null is ignored, so the pool field is never left unset.
        if (threadPool != null) {
            mThreadPool = threadPool;
        }
    }

    private ThreadUtils() {
    }

    @Keep
    public static class DefaultThreadPool implements IThreadPool {

        private final ScheduledThreadPoolExecutor mExecutor;
        private final AtomicInteger index;

        public DefaultThreadPool() {
            index = new AtomicInteger(1);
            // Four core threads, named DefaultThreadPool#1, #2 and so on from the shared counter.
            // A rejected task is dropped after a warning, and that warning only shows when
            // LogUtils debug is on.
            mExecutor = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "DefaultThreadPool#" + index.getAndIncrement());
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
                    LogUtils.w("DefaultThreadPool", "rejectedExecution");
                }
            });
        }

        @Override
        public void execute(Runnable runnable, String name) {
            // Runs as soon as a pool thread is free, with no delay.
            mExecutor.execute(runnable);
        }

        @Override
        public void execute(Runnable runnable, long delay, String name) {
            // The delay is taken in milliseconds, and the task runs once.
            mExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    @Keep
    public interface IThreadPool {

        void execute(Runnable runnable, String name);

        void execute(Runnable runnable, long delay, String name);
    }
}
