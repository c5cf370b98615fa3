package com.norlelor.sdk.utils.job;

/** What a job runs under; a job hands it on to the work it starts. */
public interface JobController {
}
