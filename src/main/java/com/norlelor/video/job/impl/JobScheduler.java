/*
 * Decides when and on which thread job requests run. handleTaskRequest skips jobs that are not
 * ENQUEUED. It parks delayed requests in the JobContainer and posts a timer that runs one only if
 * it is still there, and passes the rest to doTask. doTask links requests that have dependencies
 * to those ids through JobRecorder, parks requests that are delayed without limit, and records and
 * dispatches the rest; executor picks the thread. cancelTask looks in the container before
 * JobRecorder.
 */
package com.norlelor.video.job.impl;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.norlelor.video.job.Job;
import com.norlelor.video.job.JobManagerImpl;
import com.norlelor.video.job.JobRecorder;
import com.norlelor.video.job.JobRequest;
import com.norlelor.video.job.JobWrapper;
import com.norlelor.video.job.Logger;
import com.norlelor.video.job.RunningThread;
import com.norlelor.video.job.State;
import com.norlelor.video.job.TaskExecutor;
import com.norlelor.video.job.model.JobContainer;

import java.util.List;

/**
 * @ClassName JobScheduler
 */
public class JobScheduler implements Scheduler {
    private static final String TAG = Logger.tagWithPrefix("JobScheduler");

    private final TaskExecutor executor;
    private final JobContainer container;
    private final JobManagerImpl jobManagerImpl;

    public JobScheduler(TaskExecutor executor, JobManagerImpl jobManagerImpl) {
        this.executor = executor;
        this.jobManagerImpl = jobManagerImpl;
        // The container comes from JobContainer.getInstance(), so parked requests are shared with
        // any other code using that instance.
        container = JobContainer.getInstance();
    }

    @Override
    public void cancelTask(int taskId) {
        // Tasks that JobRecorder already counts as finished are left alone.
        if (!JobRecorder.isTaskFinish(taskId)) {
            Logger.get().info(TAG, "task not finished");
            // 先查container，未命中再查JobRecorder
            if (!container.cancelTaskByTaskId(taskId)) {
                // The executor is asked to drop the task only when JobRecorder cancelled it, not
                // when the container did.
                if (JobRecorder.cancelTaskByTaskId(taskId)) {
                    executor.removeTask(taskId);
                }
            }
        }
    }

    @Override
    public void executeDirect(JobRequest jobRequest) {
        // Unlike executor(), this wrapper is not set on the job, setExecute is not called, and the
        // request is not recorded.
        JobWrapper jobWrapper = new JobWrapper(jobRequest);
        RunningThread runningThread = jobRequest.getRunningThread();
        // Background requests made on the main thread go to the background executor; otherwise
        // they run right away on the calling thread. None of these paths touches the container or
        // JobRecorder.
        if (runningThread == RunningThread.BACKGROUND_THREAD) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                executor.executeOnBackgroundThread(jobWrapper);
            } else {
                jobWrapper.run();
            }
        } else {
            // Off the main thread, a non-background request is posted to the main thread only if
            // its RunningThread reports the UI thread; otherwise it runs on the caller.
            if (Looper.myLooper() != Looper.getMainLooper()
                    && runningThread.isRunningInUIThread()) {
                executor.postToMainThread(jobWrapper);
            } else {
                jobWrapper.run();
            }
        }
    }

    @Override
    public void schedule(List<? extends JobRequest> requests) {
        // A null or empty list schedules nothing.
        if (requests != null && requests.size() != 0) {
            for (JobRequest request : requests) {
                handleTaskRequest(request);
            }
        }
    }

    @Override
    public void schedule(@NonNull JobRequest jobRequest) {
        handleTaskRequest(jobRequest);
    }

    private void handleTaskRequest(JobRequest jobRequest) {
        Job job = jobRequest.getJob();

        // A job in any other state, such as running or cancelled, is ignored, so repeated
        // scheduling does not start it twice.
        if (job.getState() != State.ENQUEUED) return;
        final long dynamicDelayTime = job.getDynamicDelayTime();
        Logger.get().info(TAG, "dynamicDelayTime:" + dynamicDelayTime);
        // 0 = no delay, 2147483647 = infinite delay
        if (dynamicDelayTime != 0L && dynamicDelayTime != 2147483647L) {
            // The delay is cleared before parking so that a later pass through handleTaskRequest
            // takes the immediate branch.
            job.setDynamicDelayTime(0L);
            container.add(jobRequest);
            // Requests flagged isOrDelay with dependencies register as successors of each
            // dependency id now, during the wait, not only after it.
            if (jobRequest.isOrDelay() && jobRequest.hasDependantTasks()) {
                List<Integer> dependantIds = jobRequest.getDependantIds();
                Logger.get().debug(TAG, "dependantId:" + dependantIds);
                if (dependantIds != null) {
                    for (Integer id : dependantIds) {
                        JobRecorder.addSuccessorForTask(job, id);
                    }
                }
            }
            executor.postDelay(new Runnable() {
                @Override
                public void run() {
                    // If the request is no longer in the container when the delay ends, nothing
                    // runs.
                    if (container.remove(jobRequest)) {
                        jobRequest.onDelayTimeMeet();
                        Logger.get().info(TAG, "remove success");
                        // false means a request without dependencies is recorded and dispatched at
                        // once.
                        doTask(jobRequest, false);
                    }
                }
            }, dynamicDelayTime);
        } else {
            // 立即执行或无限期延迟，均不触发onDelayTimeMeet()
            job.setDynamicDelayTime(0L);
            // Delay 2147483647 gives needAddContainer true, so the request is only parked; delay 0
            // gives false and it is dispatched.
            doTask(jobRequest, dynamicDelayTime == 2147483647L);
        }
    }

    private void doTask(JobRequest jobRequest, boolean needAddContainer) {
        // A request with dependencies is parked and registered as a successor of each id instead
        // of being dispatched here.
        if (jobRequest.hasDependantTasks()) {
            container.add(jobRequest);
            Job job = jobRequest.getJob();
            List<Integer> dependantIds = jobRequest.getDependantIds();
            Logger.get().debug(TAG, "dependantId:" + dependantIds);
            if (dependantIds != null) {
                for (Integer id : dependantIds) {
                    JobRecorder.addSuccessorForTask(job, id);
                }
            } else {
                // With hasDependantTasks true but no id list, the request is dispatched straight
                // away without JobRecorder.enqueue.
                executor(jobRequest);
            }
        } else {
            if (needAddContainer) {
                container.add(jobRequest);
            } else {
                // The request is recorded before dispatch, so JobRecorder knows of it before it
                // can run.
                JobRecorder.enqueue(jobRequest);
                executor(jobRequest);
            }
        }
    }

    private void executor(@NonNull JobRequest jobRequest) {
        // The request gets the executor, and the job gets the wrapper that will run it.
        jobRequest.setExecute(executor);
        JobWrapper jobWrapper = new JobWrapper(jobRequest);
        jobRequest.getJob().setWrapper(jobWrapper);
        // On the main thread only UI_THREAD_SYNC runs inline; other main-thread modes are posted
        // through the executor instead of run inline.
        if (jobRequest.isRunningOnMainThread()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                if (jobRequest.getRunningThread() == RunningThread.UI_THREAD_SYNC) {
                    jobWrapper.run();
                } else {
                    executor.postToMainThread(jobWrapper);
                }
            } else {
                executor.postToMainThread(jobWrapper);
            }
        } else {
            // Every request not meant for the main thread goes to the background executor,
            // whichever thread calls.
            executor.executeOnBackgroundThread(jobWrapper);
        }
    }
}
