package com.norlelor.sdk.utils.job;

/** The plain job controller. */
public class JobControllerImpl implements JobController {
}
