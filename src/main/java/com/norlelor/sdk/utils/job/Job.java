package com.norlelor.sdk.utils.job;

/** A named piece of work on its data, run under a job controller. */
public abstract class Job<T> {
    private final String mName;
    private final T mData;

    public Job(String name, T data) {
        mName = name;
        mData = data;
    }

    public String getName() {
        return mName;
    }

    public T getData() {
        return mData;
    }

    public void run(JobController controller) {
        onRun(controller);
    }

    public abstract void onRun(JobController controller);
}
