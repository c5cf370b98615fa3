/*
 * Creates executors whose threads are named prefix#1, prefix#2 and so on, numbered by a counter
 * kept in each pool's own thread factory.
 */
package com.bralazo.wonderland.lib.framework.core.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils2 {
    public static ScheduledExecutorService newScheduledPool(int threadCount, final String namePrefix) {
        return Executors.newScheduledThreadPool(threadCount, new ThreadFactory() {
            // Atomic because a pool may ask its factory for threads from several threads at once;
            // each pool starts counting at 1.
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new NamedThread(runnable, namePrefix + "#" + counter.getAndIncrement());
            }
        });
    }

    public static ExecutorService newSingleThreadExecutor(final String namePrefix) {
        // The scheduled single-thread executor is returned only as ExecutorService.
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new NamedThread(runnable, namePrefix + "#" + counter.getAndIncrement());
            }
        });
    }
}
