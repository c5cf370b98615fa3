/*
 * Base for schedulable jobs that reads id, priority, tags and state through the JobParameters
 * given to setJobParameters, and also keeps a mutable dynamic delay. Every accessor except
 * getDynamicDelayTime dereferences jobParameters, so setJobParameters must be called before any of
 * them.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Set;

public abstract class AbstractJob {
    public static final int TASK_PRIORITY_MAX = 100;
    public static final int TASK_PRIORITY_MIN = -100;
    private long dynamicDelayTime;
    protected JobParameters jobParameters;

    /**
     * Called with the id of a finished job so a dependent job can decide whether it may now run.
     */
    abstract JobRequest onDependantTaskFinished(@Nullable Job job, int i);

    public long getDynamicDelayTime() {
        return this.dynamicDelayTime;
    }

    public int getId() {
        return this.jobParameters.getId();
    }

    public int getPriority() {
        return this.jobParameters.getPriority();
    }

    public State getState() {
        return this.jobParameters.getJobSpec().state;
    }

    public int getStateInt() {
        return this.jobParameters.getJobSpec().stateInt;
    }

    @NonNull
    public Set<String> getTags() {
        return this.jobParameters.getTags();
    }

    public void setDynamicDelayTime(long dynamicDelayTime) {
        this.dynamicDelayTime = dynamicDelayTime;
    }

    /**
     * Rejects null up front so the accessors never hold a null reference after a successful call.
     */
    public void setJobParameters(JobParameters jobParameters) {
        if (jobParameters == null) {
            throw new IllegalArgumentException("jobParameters is null");
        }
        this.jobParameters = jobParameters;
    }

    /**
     * Writes into the JobSpec itself, so every holder of the same spec sees the new state.
     */
    public State setState(@NonNull State state) {
        this.jobParameters.getJobSpec().state = state;
        return state;
    }
}
