/*
 * Per-job settings: id, tags, name, priority, repeat flag, start delay, delay after dependencies,
 * and the JobSpec that holds the job's mutable state. Among the fields, only id can change after
 * construction, through setId. Jobs read their state through getJobSpec, so every holder of these
 * parameters shares that state.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class JobParameters {
    private int id;
    private Set<String> tags;
    private String name;
    private int priority;
    private final boolean repeat;
    private long delayTime;
    private final long delayAfterDependant;
    private JobSpec jobspec;

    public JobParameters(int id, @NonNull Collection<String> tags, @NonNull String name, int priority, boolean repeat, long delayTime, long delayAfterDependant, @NonNull JobSpec jobspec) {
        this.id = id;
        // Copying the tags into a new HashSet keeps later changes to the caller's collection out
        // of the job, but getTags returns this set itself.
        this.tags = new HashSet(tags);
        this.name = name;
        this.priority = priority;
        this.repeat = repeat;
        this.delayTime = delayTime;
        this.delayAfterDependant = delayAfterDependant;
        this.jobspec = jobspec;
    }

    public long getDelayAfterDependant() {
        return this.delayAfterDependant;
    }

    public long getDelayTime() {
        return this.delayTime;
    }

    public int getId() {
        return this.id;
    }

    @NonNull
    public JobSpec getJobSpec() {
        return this.jobspec;
    }

    public String getName() {
        return this.name;
    }

    public int getPriority() {
        return this.priority;
    }

    public Set<String> getTags() {
        return this.tags;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    /**
     * Lets the id be reassigned after construction, which changes what getId reports for the
     * owning job.
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Leaves out the delays and the repeat flag.
        return "JobParameters{jobspec=" + this.jobspec + ", priority=" + this.priority + ", id=" + this.id + ", tags=" + this.tags + ", name='" + this.name + '\'' + '}';
    }
}
