package com.norlelor.imageprovider.internal;

/**
 * A Runnable image job that reports its Status and can be cancelled.
 */
public interface ImageTask extends Runnable {

    enum Status {
        PENDING,
        RUNNING,

        FAIL,
        COMPLETE,
    }

    /**
     * Marks the task to be cancelled, with the reason.
     */
    void markCancelled(String reason);

    /**
     * Returns whether the task's request may be cancelled.
     */
    boolean isCancelable();

    /**
     * Returns task status.
     */
    Status getState();

    void cancel();
}
