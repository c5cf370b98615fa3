/*
 * Abstract facade for enqueuing, cancelling and directly executing job requests. The static
 * getInstance and initialize delegate to JobManagerImpl, and initialize passes a null JobConfig.
 */
package com.norlelor.video.job;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

public abstract class JobManager {
    private Context context;

    public abstract void cancelJobById(int id);

    public abstract void enqueue(@NonNull JobRequest jobRequest);

    public abstract void enqueue(@NonNull List<? extends JobRequest> list);

    public abstract void executeDirect(@NonNull JobRequest jobRequest);

    public static JobManager getInstance() {
        return JobManagerImpl.getInstance();
    }

    public static void initialize() {
        JobManagerImpl.initialize(null);
    }
}
