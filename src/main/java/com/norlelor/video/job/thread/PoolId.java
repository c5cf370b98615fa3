/*
 * Lets a thread report an integer id set by its factory.
 */
package com.norlelor.video.job.thread;

public interface PoolId {
    int getThreadId();
}
