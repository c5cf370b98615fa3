package com.norlelor.video.job.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.video.job.Job;
import com.norlelor.video.job.JobContinuation;
import com.norlelor.video.job.JobManagerImpl;
import com.norlelor.video.job.JobRequest;
import com.norlelor.video.job.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName JobContinuationImpl
 * @Introduction Implementation for {@link JobContinuation}. Hold reference to the
 * {@link JobManagerImpl} as well as the {@link JobRequest} DAG.
 *
 */
@Deprecated
public class JobContinuationImpl extends JobContinuation {
    private static final String TAG = Logger.tagWithPrefix("JobContinuationImpl");
    private JobManagerImpl manager;
    private List<? extends JobRequest> jobRequests;
    /**
     * Holds only this sequence's request ids, in list order.
     */
    private final List<Integer> ids;
    /**
     * Lists every parent's allIds in parent order, then this sequence's own ids, and keeps
     * duplicates. Example: a parent with [1, 2] and own [3] gives [1, 2, 3].
     */
    private final List<Integer> allIds;
    protected List<JobContinuationImpl> parents;
    private boolean enqueued;

    /**
     * Constructor for start requests.
     *
     * @param manager     The {@link JobManagerImpl} singleton
     * @param jobRequests The work sequence requests
     */
    public JobContinuationImpl(@NonNull JobManagerImpl manager, @NonNull List<? extends JobRequest> jobRequests) {
        this(manager, jobRequests, null);
    }

    /**
     * Constructor for work sequences with prerequisites.
     *
     * @param manager     The {@link JobManagerImpl} singleton
     * @param jobRequests The work sequence requests
     * @param parents     The prerequisites for this work sequence
     */
    public JobContinuationImpl(@NonNull JobManagerImpl manager,
                               @NonNull List<? extends JobRequest> jobRequests,
                               @Nullable List<JobContinuationImpl> parents) {

        this.manager = manager;
        this.jobRequests = jobRequests;
        this.parents = parents;
        ids = new ArrayList<>(jobRequests.size());
        allIds = new ArrayList<>();
        // Start requests have null parents, so allIds then equals ids.
        if (parents != null) {
            for (JobContinuationImpl parent : parents) {
                allIds.addAll(parent.allIds);
            }
        }

        for (int i = 0; i < jobRequests.size(); i++) {
            JobRequest jobRequest = jobRequests.get(i);
            Integer id = jobRequest.getId();
            ids.add(id);
            allIds.add(id);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    @NonNull
    protected JobContinuation combineInternal(@NonNull List<JobContinuation> continuations) {
        // Creates a placeholder request whose job only logs. The new continuation holds it as its
        // own request, with every combined continuation as a parent.
        JobRequest mainJobRequest = new JobRequest.Builder()
                .addJob(new Job() {
                    @Override
                    public void doWork() {
                        Logger.get().info(TAG, "combineInternal:");
                    }
                })
                .build();

        List<JobContinuationImpl> jobContinuationImpls = new ArrayList<>(continuations.size());
        for (JobContinuation jobContinuation : continuations) {
            // Each continuation must be a JobContinuationImpl; any other kind throws
            // ClassCastException here.
            jobContinuationImpls.add((JobContinuationImpl) jobContinuation);
        }
        return new JobContinuationImpl(manager, Collections.singletonList(mainJobRequest), jobContinuationImpls);
    }

    @Override
    @NonNull
    public void enqueue() {
        // Schedules only this sequence's own requests. Parents are not scheduled here, and the
        // enqueued flag is not set.
        manager.getSchedule().schedule(jobRequests);
    }

    @Override
    @NonNull
    public JobContinuation then(@NonNull List<JobRequest> jobRequests) {
        // An empty list returns this same instance, so no empty node is added to the chain.
        if (jobRequests.isEmpty()) {
            return this;
        } else {
            return new JobContinuationImpl(manager, jobRequests, Collections.singletonList(this));
        }
    }

    /**
     * Gets the ids of current work sequence.
     *
     * @return The ids of current work sequence
     */
    @NonNull
    public List<Integer> getIds() {
        // Returns the internal list itself.
        return ids;
    }

    /**
     * Gets the list of work requests for this work sequence.
     *
     * @return The list of work requests for this work sequence
     */
    @NonNull
    public List<? extends JobRequest> getJobRequestList() {
        return jobRequests;
    }

    /**
     * Gets the list of parent work sequences if any (prerequisites for this sequence).
     *
     * @return The list of parent work sequences, or null if there are none
     */
    @Nullable
    public List<JobContinuationImpl> getParents() {
        return parents;
    }

    /**
     * @return {@code true} if the work sequence has been enqueued
     */
    public boolean isEnqueued() {
        return enqueued;
    }

    /**
     * Marks the work sequence as enqueued.
     */
    public void markEnqueued() {
        enqueued = true;
    }
}
