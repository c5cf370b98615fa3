package com.norlelor.video.job;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Mutable state of a job shared by its request and parameters: its state and the groups of jobs
 * it waits for. The list may be cleared while it is walked.
 */
public class JobSpec {
    public volatile State state = State.ENQUEUED;
    public volatile int stateInt;
    public final List<JobDependentState> dependentStates = new CopyOnWriteArrayList<>();
}
