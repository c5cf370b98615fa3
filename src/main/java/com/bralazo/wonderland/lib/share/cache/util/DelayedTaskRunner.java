/*
 * Runs each task once after a delay, on a shared two-thread scheduled pool, and ignores null
 * tasks.
 */
package com.bralazo.wonderland.lib.share.cache.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskRunner {
    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    static {
        Executors.newFixedThreadPool(2);
    }

    /**
     * The delay is in milliseconds; a delay of zero or less runs the task as soon as a pool thread
     * is free.
     */
    public static void postDelayed(Runnable task, long delay) {
        if (task != null) {
            scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        }
    }

}
