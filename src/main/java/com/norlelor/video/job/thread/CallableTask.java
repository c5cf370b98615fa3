/*
 * Wraps a Callable so a monitor can observe its lifecycle. The constructor records the creation
 * time, and call records the running thread, the begin time and finally an end flag. Name and time
 * threshold come from the callable when it implements ThreadProvider.Task or TaskTimeRunnable.
 * start and end are empty hooks for subclasses to report to a monitor.
 */
package com.norlelor.video.job.thread;

import android.os.SystemClock;

import java.util.concurrent.Callable;

public class CallableTask<V> implements WatchableTask, Callable<V> {
    @Override
    public String toString() {
        return "CallableTask#target[" + taskName() + "]";
    }

    private long taskTimeThreshold;

    protected long beginTime;
    protected long initTime;

    public boolean isEnd = false;

    private final Callable<V> callable;

    private final String taskName;

    protected Thread currentThread;

    public CallableTask(Callable<V> callable) {
        this.callable = callable;
        if (callable instanceof ThreadProvider.Task) {
            this.taskName = ((ThreadProvider.Task) callable).taskName();
        } else {
            this.taskName = callable.getClass().getName();
        }
        // Without TaskTimeRunnable the threshold keeps its default of 0.
        if (callable instanceof ThreadProvider.TaskTimeRunnable) {
            taskTimeThreshold = ((ThreadProvider.TaskTimeRunnable) callable).taskTimeThreshold();
        }
        initTime = SystemClock.elapsedRealtime();

    }

    @Override
    public long beginTime() {
        return beginTime;
    }

    public V call() throws Exception {
        currentThread = Thread.currentThread();
        // start runs before beginTime is assigned, so a start hook that reads beginTime sees the
        // earlier value, which is 0 on a fresh task.
        start();
        try {
            beginTime = SystemClock.elapsedRealtime();
            return callable.call();
        } finally {
            isEnd = true;
            currentThread = null;
            end();
        }
    }

    @Override
    public Thread currentThread() {
        return this.currentThread;
    }

    public void end() {
    }

    @Override
    public long initialTime() {
        return initTime;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    public void start() {
    }

    @Override
    public String taskName() {
        return taskName;
    }

    @Override
    public long taskTimeThreshold() {
        return taskTimeThreshold;
    }
}
