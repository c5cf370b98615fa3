/*
 * Runs one job request and then, on the same thread, every request queued behind it, checking the
 * interrupted flag before each one. For each request it reports the running state through
 * onJobStateChange, and runs the job's before, work and after hooks only when that call returns a
 * negative value. It then reports finished and passes the job to JobRecorder for repeat handling.
 * An exception marks the job FAILED unless it was already CANCELLED. Other threads add requests
 * through synchronized methods that share the queue with the run loop.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.LinkedList;

/**
 * @ClassName JobWrapper
 */
public class JobWrapper implements Runnable {
    private JobRequest jobRequest;
    /**
     * Set by setEnqueueTime together with taskPriority, as wall-clock milliseconds.
     */
    long enqueueTime;
    int taskPriority;

    /**
     * Volatile so that a cancel from another thread is seen at the run loop's next check; work
     * already inside doWork is not stopped.
     */
    private volatile boolean interrupted;

    private LinkedList<JobRequest> pendingJobs;

    public JobWrapper(@NonNull JobRequest jobRequest) {
        this.jobRequest = jobRequest;
        pendingJobs = new LinkedList<>();
    }

    void setFailedAndResolve() {
        if (jobRequest.getJob().getState() != State.CANCELLED) {
            jobRequest.getJob().setState(State.FAILED);
        }
    }

    public void cancel() {
        interrupted = true;
    }

    /**
     * A null request is ignored; synchronized with fetchPendingRequest because callers may add
     * while runJob drains.
     */
    synchronized void addPendingTask(JobRequest jobRequest) {
        if (jobRequest != null) {
            pendingJobs.add(jobRequest);
        }
    }

    synchronized void addPendingTask(LinkedList<JobRequest> jobRequests) {
        if (jobRequests != null) {
            pendingJobs.addAll(jobRequests);
        }
    }

    /**
     * poll returns null on an empty queue, which ends the do-while in runJob.
     */
    private synchronized JobRequest fetchPendingRequest() {
        return pendingJobs.poll();
    }

    public JobRequest getJobRequest() {
        return jobRequest;
    }

    @Override
    public void run() {
        runJob();
    }


    private void runJob() {
        if (tryCheckForInterruptionAndResolve()) {
            return;
        }
        JobRequest currentJobRequest = jobRequest;
        do {
            if (tryCheckForInterruptionAndResolve()) {
                return;
            }

            // 1 = running, 3 = finished
            if (currentJobRequest.onJobStateChange(1) < 0) {
                // The wrapper is set on the job before its hooks run, so the job can reach this
                // wrapper, for example to see cancellation.
                Job job = currentJobRequest.getJob();
                job.setWrapper(this);
                try {
                    job.doBeforeJob();
                    job.doWork();
                    job.doAfterJob();
                    currentJobRequest.onJobStateChange(3);
                    JobRecorder.processRepeatJob(currentJobRequest, job);
                } catch (Exception e) {
                    // Only Exception is caught; an Error thrown by a hook leaves runJob without
                    // draining the pending queue.
                    AbstractJob failedJob = currentJobRequest.getJob();
                    if (failedJob.getState() != State.CANCELLED) {
                        failedJob.setState(State.FAILED);
                    }
                }
            }
            // A request whose state change was not negative is skipped, but the loop still moves
            // on to the next pending one.
            currentJobRequest = fetchPendingRequest();
        } while (currentJobRequest != null);
    }

    /**
     * Moves the main request's job from ENQUEUED to RUNNING and reports whether it did; any other
     * state is left as it is.
     */
    private boolean trySetRunning() {
        boolean down = false;
        AbstractJob internalJob = jobRequest.getJob();
        if (internalJob.getState() == State.ENQUEUED) {
            internalJob.setState(State.RUNNING);
            down = true;
        }
        return down;
    }

    private boolean tryCheckForInterruptionAndResolve() {
        if (interrupted) {
            return true;
        }
        return false;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void interrupt(boolean mayCancel) {
        if (mayCancel) {
            interrupted = true;
        }
    }



    public void setEnqueueTime() {
        taskPriority = jobRequest.getTaskPriority();
        enqueueTime = System.currentTimeMillis();
    }
}
