/*
 * Keeps one shared, lock-guarded list of job requests in arrival order, with no two requests equal
 * by equals. Adding appends at the tail only when no equal request is already present. Removing by
 * id or by request object passes the removed request to JobRecorder.enqueue, while
 * cancelTaskByTaskId drops matches without recording them. Every instance method synchronizes on
 * the single instance, so the list is only touched while that lock is held.
 */
package com.norlelor.video.job.model;

import com.norlelor.video.job.JobRecorder;
import com.norlelor.video.job.JobRequest;
import com.norlelor.video.job.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JobContainer implements Container {
    private static final String TAG = Logger.tagWithPrefix("JobContainer");

    /**
     * The field is volatile so that double-checked locking in getInstance never hands another
     * thread a partly built container.
     */
    private static volatile JobContainer instance;

    public static JobContainer getInstance() {
        if (instance == null) {
            synchronized (JobContainer.class) {
                if (instance == null) {
                    instance = new JobContainer();
                }
            }
        }
        return instance;
    }

    private final LinkedList<JobRequest> table = new LinkedList<>();

    @Override
    public synchronized boolean add(JobRequest jobRequest) {
        Logger.get().info(TAG, "add job to queue:" + jobRequest.getJobName());
        // A duplicate is refused and false is returned, but the log line is written either way.
        if (!table.contains(jobRequest)) {
            table.addLast(jobRequest);
            return true;
        }

        return false;
    }

    /**
     * Removes every request whose id matches, not just the first, and skips null entries. Returns
     * true if at least one was removed, and hands nothing to JobRecorder.
     */
    public synchronized boolean cancelTaskByTaskId(int taskId) {
        boolean isReallyCancel = false;
        for (Iterator<JobRequest> it = table.iterator(); it.hasNext(); ) {
            JobRequest request = it.next();
            if (request != null) {
                if (request.getId() == taskId) {
                    Logger.get().info(TAG, "remove task " + taskId + " from table list");
                    it.remove();
                    isReallyCancel = true;
                }
            }
        }

        return isReallyCancel;
    }

    @Override
    public synchronized boolean clear() {
        return false;
    }

    @Override
    public synchronized boolean contains(JobRequest jobRequest) {
        return table.contains(jobRequest);
    }

    /**
     * Removes only the first request with this id, passes it to JobRecorder.enqueue and returns
     * it. Returns null when no id matches.
     */
    public synchronized JobRequest remove(int id) {
        JobRequest request = null;
        Iterator<JobRequest> it = table.iterator();
        while (it.hasNext()) {
            JobRequest next = it.next();
            if (next.getId() == id) {
                it.remove();
                request = next;
                break;
            }
        }
        if (request != null) {
            JobRecorder.enqueue(request);
        }
        Logger.get().debug(TAG, "request:" + request);
        return request;
    }

    @Override
    public synchronized int size() {
        return 0;
    }

    @Override
    public synchronized void add(List<? extends JobRequest> jobRequestList) {
        if (jobRequestList != null && jobRequestList.size() > 0) {
            for (JobRequest request : jobRequestList) {
                // Each item is checked against the list as it grows, so a request repeated inside
                // the argument is added once.
                if (!table.contains(request)) {
                    table.addLast(request);
                }
            }
        }
    }

    @Override
    public synchronized boolean remove(JobRequest jobRequest) {
        // Only the first equal element is removed, and the recorder is called only when a removal
        // happened.
        boolean removed = table.remove(jobRequest);
        if (removed) {
            JobRecorder.enqueue(jobRequest);
        }
        return removed;
    }
}
