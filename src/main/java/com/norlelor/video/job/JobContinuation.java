/*
 * Abstract chain of job requests: then appends follow-up requests, enqueue submits the chain, and
 * combine merges several continuations into one.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import java.util.List;

public abstract class JobContinuation {
    @NonNull
    protected abstract JobContinuation combineInternal(@NonNull List<JobContinuation> list);

    @NonNull
    public abstract void enqueue();

    @NonNull
    public abstract JobContinuation then(@NonNull List<JobRequest> list);

    @NonNull
    public static JobContinuation combine(@NonNull List<JobContinuation> jobContinuationList) {
        // Delegates to the first element with the whole list, so an empty list throws
        // IndexOutOfBoundsException.
        return jobContinuationList.get(0).combineInternal(jobContinuationList);
    }
}
