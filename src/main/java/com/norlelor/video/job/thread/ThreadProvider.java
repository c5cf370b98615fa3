/*
 * Defines the thread factory and scheduler contract that the package reaches through
 * ThreadProviderProxy, plus the task interfaces that let a runnable carry a name, a priority and a
 * time threshold.
 */
package com.norlelor.video.job.thread;

import android.os.HandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public interface ThreadProvider {

    ScheduledExecutorService getScheduler();

    HandlerThread newHandlerThread(boolean keep);

    Thread newThread(Runnable target);

    <T> ScheduledFuture<T> schedule(Callable<T> callable, long delay, TimeUnit unit);

    ScheduledFuture<?> schedule(Runnable target, long delay, TimeUnit unit);

    ScheduledFuture<?> scheduleAtFixedRate(Runnable target, long initialDelay, long delay, TimeUnit unit);

    Thread newThread(String threadName, Runnable target);

    /**
     * Each constant holds a fixed number, from 0 for TOP to 99 for LOWEST.
     */
    enum Priority{
        TOP(0),
        HIGH(1),
        MEDIUM(2),
        LOW(3),
        LOWEST(99);

        public final int priority;
        Priority(int p) {
            this.priority = p;
        }
    }

    interface Task {
        /**
         * Get executor priority
         *
         * @return priority
         */
        Priority getPriority();

        /**
         * Get executor task name
         *
         * @return task name
         */
        String taskName();
    }

    interface TaskTimeRunnable extends TaskRunnable{
        /**
         * TaskMonitor passes this to sendMessageDelayed, so it is in milliseconds; 0 or less means
         * no watchdog.
         */
        long taskTimeThreshold();
    }

    interface TaskRunnable extends Task, Runnable{
        void run();
    }
}
