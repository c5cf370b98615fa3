/*
 * Contract for sending wrapped jobs to a background worker or the main thread, posting delayed
 * runnables and removing queued work by request or task id.
 */
package com.norlelor.video.job;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * @ClassName TaskExecutor
 */
public interface TaskExecutor {

    void executeOnBackgroundThread(@NonNull JobWrapper runnable);

    void postToMainThread(@NonNull Runnable runnable);

    void postDelay(@NonNull Runnable runnable, long delay);

    Executor getMainThreadExecutor();

    void dequeue(JobRequest jobRequest);

    Handler getWorkHandler();

    void removeTask(int taskId);
}
