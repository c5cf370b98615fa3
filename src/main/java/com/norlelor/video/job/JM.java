/*
 * Static helpers that wrap Runnables in a RunnableJob and enqueue them on the JobManager
 * singleton, either at once or after a delay. getExecutor exposes an Executor that routes to
 * postAsync, and postSerialTask feeds a SerialExecutor layered on that same executor.
 */
package com.norlelor.video.job;

import android.os.Looper;

import java.util.concurrent.Executor;

public class JM {
    private static JMExecutor executor = new JMExecutor();
    private static SerialExecutor serialExecutor = new SerialExecutor(executor);

    public static Executor getExecutor() {
        return executor;
    }

    public static void postAsync(Runnable runnable) {
        JobManager.getInstance().enqueue(JobRequest.from(new RunnableJob(runnable)));
    }

    public static void postAsyncDelay(Runnable runnable, long delayTime) {
        // Sets no running thread, unlike postDelay.
        JobManager.getInstance().enqueue(new JobRequest.Builder().addJob(new RunnableJob(runnable)).orDelay(false, delayTime).build());
    }

    public static void postDelay(Runnable runnable, long delayTime) {
        // The running thread follows the caller: a call from the main looper targets UI_THREAD,
        // and any other thread targets BACKGROUND_THREAD.
        JobManager.getInstance().enqueue(new JobRequest.Builder().addJob(new RunnableJob(runnable)).orDelay(false, delayTime).setThread(Looper.myLooper() == Looper.getMainLooper() ? RunningThread.UI_THREAD : RunningThread.BACKGROUND_THREAD).build());
    }

    public static void postSerialTask(Runnable runnable) {
        serialExecutor.execute(runnable);
    }
}
