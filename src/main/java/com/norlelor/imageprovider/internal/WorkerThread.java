package com.norlelor.imageprovider.internal;

/**
 * Background thread of the file cache's cleanup.
 */
public class WorkerThread extends Thread {

    public WorkerThread(Runnable runnable) {
        super(runnable);
    }
}
