/*
 * Runs delayed and periodic work on a ScheduledThreadPoolExecutor while reporting every run to a
 * TaskMonitor owned by this executor. Each Runnable or Callable passed to schedule,
 * scheduleAtFixedRate or scheduleWithFixedDelay is wrapped in an inner task. Its start hook
 * reports init and start back to back, and its end hook reports done and resets beginTime. The
 * inner classes are non-static so they can reach taskMonitor. shutdown and shutdownNow only log,
 * so the executor keeps running.
 */
package com.norlelor.video.job.thread;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class CommonScheduledExecutor extends ScheduledThreadPoolExecutor {

    private class ScheduleCallableTask<V> extends CallableTask<V> {

        public ScheduleCallableTask(Callable<V> callable) {
            super(callable);
        }

        @Override
        public void end() {
            super.end();
            taskMonitor.taskDone(this);
            beginTime = 0;
        }

        @Override
        public void start() {
            // Init and start are reported together at run time, so the monitor's init point is
            // when the task begins, not when it was scheduled.
            taskMonitor.taskInit(this);
            taskMonitor.taskStart(this);
            super.start();
        }

        public String toString() {
            return "ScheduleCallableTask#target[" + taskName() + "]";
        }

    }

    private class ScheduleRunnableTask extends RunnableTask {

        public ScheduleRunnableTask(Runnable runnable) {
            super(runnable);
        }

        @Override
        public void end() {
            super.end();
            // For periodic tasks the same wrapper runs every period, so beginTime is reset to 0
            // after each run.
            taskMonitor.taskDone(this);
            beginTime = 0;
        }

        @Override
        public void start() {
            taskMonitor.taskInit(this);
            taskMonitor.taskStart(this);
            super.start();
        }

        public String toString() {
            return "ScheduleRunnableTask#target[" + taskName() + "]";
        }

    }

    public static final String TAG = "OneS-Scheduler";

    final TaskMonitor taskMonitor;

    public CommonScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        taskMonitor = new TaskMonitor(TAG);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        // A null command or unit is passed on unwrapped, leaving the superclass to reject it.
        return super.schedule(command == null || unit == null ? command : new ScheduleRunnableTask(command), delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command,
                                                  long initialDelay, long period, TimeUnit unit) {
        if (command == null || unit == null) {
            throw new NullPointerException();
        } else {
            return super.scheduleAtFixedRate(new ScheduleRunnableTask(command), initialDelay, period, unit);
        }
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command,
                                                     long initialDelay, long delay, TimeUnit unit) {
        if (command == null || unit == null) {
            throw new NullPointerException();
        } else {
            return super.scheduleWithFixedDelay(new ScheduleRunnableTask(command), initialDelay, delay, unit);
        }
    }

    @Override
    public void shutdown() {
        // Nothing is shut down, and tasks already scheduled keep running.
        Log.w(TAG, "Who shut me down!!!!!!!!!!!!!!!");
    }

    @Override
    public List<Runnable> shutdownNow() {
        Log.w(TAG, "Who shut me down!!!!!!!!!!!!!!!");
        // No tasks are cancelled, so the list of pending work returned is always empty.
        return new ArrayList<Runnable>();
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable,
                                           long delay, TimeUnit unit) {
        if (callable == null || unit == null) throw new NullPointerException();
        return super.schedule(new ScheduleCallableTask<V>(callable), delay, unit);
    }
}
