package com.norlelor.video.job;

/**
 * @ClassName RunnableJob
 * @Introduction  used to wrap runnable to job
 */
public class RunnableJob extends Job {

    Runnable mRunnable;

    public RunnableJob(Runnable runnable) {
        mRunnable = runnable;
    }

    /**
     * Runs the wrapped Runnable on the calling thread. Any exception it throws passes to the
     * caller.
     */
    @Override
    public void doWork() {
        mRunnable.run();
    }
}
