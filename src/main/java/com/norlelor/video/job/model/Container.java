package com.norlelor.video.job.model;

import com.norlelor.video.job.JobRequest;

import java.util.List;

/**
 * Holds the requests that wait for the jobs they depend on.
 */
public interface Container {

    boolean add(JobRequest jobRequest);

    void add(List<? extends JobRequest> jobRequestList);

    boolean remove(JobRequest jobRequest);

    boolean clear();

    boolean contains(JobRequest jobRequest);

    int size();
}
