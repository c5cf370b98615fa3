package com.norlelor.tvapi.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads that enqueued calls run on.
 */
public final class ApiThreadPoolManager {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TvApi-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
