package com.norlelor.video.job.impl;

import android.support.annotation.NonNull;

import com.norlelor.video.job.JobRequest;

import java.util.List;

/**
 * @ClassName Scheduler
 * @Introduction Methods that schedule a given {@link Job} to run in the future.
 */
public interface Scheduler {
    /**
     * Runs the request right away, without delay or dependency handling.
     */
    void executeDirect(JobRequest jobRequest);

    /**
     * Schedules call to start with the criteria defined in it's
     * {@link Job} object.
     *
     * @param jobRequest The instance of {@link Job} to enqueue.
     */
    void schedule(@NonNull JobRequest jobRequest);

    /**
     * Schedules each request in list order, the same as calling schedule once per request.
     */
    void schedule(@NonNull List<? extends JobRequest> jobRequests);

    /**
     * Cancels by task id. A task that has already finished is left unchanged.
     */
    void cancelTask(int taskId);
}
