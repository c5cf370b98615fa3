package com.norlelor.video.job;

/**
 * Life cycle of a job.
 */
public enum State {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED
}
