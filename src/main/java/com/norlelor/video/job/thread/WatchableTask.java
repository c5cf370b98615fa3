/*
 * Read-only view of a task's timing and thread state, read by TaskMonitor.
 */
package com.norlelor.video.job.thread;

public interface WatchableTask {
    long initialTime();
    String taskName();
    long beginTime();
    Thread currentThread();
    boolean isEnd();
    long taskTimeThreshold();
}
