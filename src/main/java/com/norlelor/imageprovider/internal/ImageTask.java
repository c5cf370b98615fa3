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
     * Sets error message if fail.
     */
    void setErrorMessage(String message);

    /**
     * Returns boolean of task is cancelled.
     */
    boolean isCancelled();

    /**
     * Returns task status.
     */
    Status getState();

    void cancel();
}
