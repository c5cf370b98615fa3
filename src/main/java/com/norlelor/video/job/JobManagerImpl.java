/*
 * Process-wide JobManager that forwards every enqueue, cancel and direct-execution call to a
 * JobScheduler built over a JobTaskExecutor. The static instances are guarded by sLock: get
 * prefers the delegated instance over the default one, and getInstance calls initialize lazily
 * when neither is set.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;

import com.norlelor.video.job.impl.JobScheduler;
import com.norlelor.video.job.impl.Scheduler;

import java.util.Collections;
import java.util.List;

public class JobManagerImpl extends JobManager {
    private static final Object sLock = new Object();
    private static JobManagerImpl sDefaultInstance;
    private static JobManagerImpl sDelegatedInstance;
    private JobConfig config;
    private Scheduler schedule;
    private TaskExecutor taskExecutor;

    public static JobManagerImpl get() {
        synchronized (sLock) {
            if (sDelegatedInstance != null) {
                return sDelegatedInstance;
            }
            return sDefaultInstance;
        }
    }

    public static JobManagerImpl getInstance() {
        JobManagerImpl instance;
        synchronized (sLock) {
            // Lazily creates the manager on first use, so callers need not call initialize
            // themselves.
            instance = get();
            if (instance == null) {
                initialize(null);
                // The recursive call takes sLock again, which Java monitors allow, and now finds
                // the instance that initialize stored.
                instance = getInstance();
            }
        }
        return instance;
    }

    public static void initialize(JobConfig config) {
        synchronized (sLock) {
            // Throws only when both instances already exist, for example after any earlier
            // getInstance. When only the delegated one is set, nothing changes.
            if (sDelegatedInstance == null || sDefaultInstance == null) {
                if (sDelegatedInstance == null) {
                    if (sDefaultInstance == null) {
                        sDefaultInstance = new JobManagerImpl(config, new JobTaskExecutor());
                    }
                    // Both fields end up pointing at the same manager.
                    sDelegatedInstance = sDefaultInstance;
                }
            } else {
                throw new IllegalStateException("already initialized");
            }
        }
    }

    public JobManagerImpl(JobConfig config, TaskExecutor taskExecutor) {
        // The scheduler gets the same executor plus this manager.
        internalInit(config, taskExecutor, new JobScheduler(taskExecutor, this));
    }

    private void internalInit(JobConfig config, TaskExecutor taskExecutor, Scheduler scheduler) {
        this.config = config;
        this.taskExecutor = taskExecutor;
        this.schedule = scheduler;
    }

    @Override
    public void cancelJobById(int id) {
        this.schedule.cancelTask(id);
    }

    @Override
    public void enqueue(@NonNull JobRequest request) {
        // Wraps the single request in an immutable one-element list and uses the list overload, so
        // both paths reach the scheduler the same way.
        enqueue(Collections.singletonList(request));
    }

    @Override
    public void executeDirect(@NonNull JobRequest request) {
        this.schedule.executeDirect(request);
    }

    public Scheduler getSchedule() {
        return this.schedule;
    }

    public TaskExecutor getWorkTaskExecutor() {
        return this.taskExecutor;
    }

    @Override
    public void enqueue(@NonNull List<? extends JobRequest> jobRequestList) {
        this.schedule.schedule(jobRequestList);
    }
}
