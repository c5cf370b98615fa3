/*
 * Abstract job that subclasses implement through doWork, adding completion signalling and
 * dependency handling on top of AbstractJob. doAfterJob marks the shared JobSpec SUCCEEDED, wakes
 * threads waiting on this job's monitor and reports to JobRecorder. When a dependency finishes,
 * onDependantTaskFinished updates each JobDependentState. Once one of them reports all its
 * dependencies done, the pending request is taken from JobContainer and is either returned for
 * synchronous execution or enqueued again. The wrapper is held only weakly.
 */
package com.norlelor.video.job;

import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.video.job.model.JobContainer;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Job extends AbstractJob {
    static final int STATE_FINISHED = 3;
    static final int STATE_IDLE = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_TAKEN = 2;
    private static final String TAG = Logger.tagWithPrefix("Job");
    private WeakReference<JobWrapper> jobWrapperRef;

    @MainThread
    public abstract void doWork();

    /**
     * UI_THREAD_SYNC counts as synchronous only when the caller is already on the main looper;
     * BACKGROUND_THREAD_SYNC is synchronous from any thread; every other mode is not.
     */
    private boolean isSyncRequest(JobRequest jobRequest) {
        boolean sync = false;
        if (jobRequest.getRunningThread() == RunningThread.UI_THREAD_SYNC) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                sync = true;
            }
            return sync;
        } else if (jobRequest.getRunningThread() == RunningThread.BACKGROUND_THREAD_SYNC) {
            return true;
        } else {
            return false;
        }
    }

    public void cancel() {
        JobWrapper wrapper = getJobWrapper();
        if (wrapper != null) {
            wrapper.cancel();
        }
        // Dropping the reference makes later cancel calls do nothing.
        this.jobWrapperRef = null;
    }

    public void doAfterJob() {
        // The state change and notifyAll share this monitor, so a thread waiting on the job wakes
        // up and sees SUCCEEDED.
        synchronized (this) {
            this.jobParameters.getJobSpec().state = State.SUCCEEDED;
            if (TextUtils.isEmpty(this.jobParameters.getName())) {
                Logger.get().debug(TAG, getClass().getName() + " job finished, notify all");
            } else {
                Logger.get().debug(TAG, this.jobParameters.getName() + " job finished, notify all");
            }
            notifyAll();
        }
        // Runs outside the lock, so recording does not hold up waiting threads.
        JobRecorder.onJobFinished(this, getId());
    }

    public void doBeforeJob() {
    }

    public List<JobDependentState> getJobDependentState() {
        return this.jobParameters.getJobSpec().dependentStates;
    }

    JobWrapper getJobWrapper() {
        if (this.jobWrapperRef != null) {
            return this.jobWrapperRef.get();
        }
        return null;
    }

    public boolean hasDependantTasks() {
        return !getJobDependentState().isEmpty();
    }

    @Override
    JobRequest onDependantTaskFinished(@Nullable Job job, int jobId) {
        List<JobDependentState> dependentStateList = getJobDependentState();
        Logger.get().debug(TAG, "onDependantTaskFinished:" + jobId + " dependent:" + dependentStateList);
        for (JobDependentState dependantState : dependentStateList) {
            // Only a state that reports all of its dependencies finished triggers release of the
            // pending request.
            if (dependantState != null && dependantState.onTaskFinished(Integer.valueOf(jobId))) {
                // Clearing the list means hasDependantTasks reports false from now on.
                dependentStateList.clear();
                JobRequest request = JobContainer.getInstance().remove(getId());
                if (request != null) {
                    // A synchronous request with no post-dependency delay goes back to the caller
                    // to run directly instead of being enqueued.
                    if (isSyncRequest(request) && request.getDelayAfterDependant() == 0) {
                        return request;
                    }
                    // A nonzero post-dependency delay becomes this job's dynamic delay before it
                    // is enqueued again.
                    if (request.getDelayAfterDependant() != 0) {
                        setDynamicDelayTime(request.getDelayAfterDependant());
                    }
                    request.getJob().setState(State.ENQUEUED);
                    Logger.get().info(TAG, "enqueue: " + request);
                    JobManager.getInstance().enqueue(request);
                }
            }
        }
        return null;
    }

    /**
     * Sets the dynamic delay to the absolute value of the configured delay when that value is
     * nonzero. For example, -500 and 500 both give 500, and 0 leaves the current dynamic delay
     * unchanged.
     */
    public void reset() {
        long delayTime = this.jobParameters.getDelayTime();
        long offset = this.jobParameters.getDelayTime();
        if (delayTime <= 0) {
            offset = -offset;
        }
        if (offset > 0) {
            setDynamicDelayTime(offset);
        }
    }

    @Override
    public void setJobParameters(JobParameters jobParameters) {
        super.setJobParameters(jobParameters);
    }

    /**
     * A weak reference keeps the job from holding its wrapper alive.
     */
    public void setWrapper(JobWrapper wrapper) {
        this.jobWrapperRef = new WeakReference<>(wrapper);
    }

    @Override
    @NonNull
    public String toString() {
        return this.jobParameters.toString();
    }
}
