/*
 * Tracks finished job ids and wires dependency chains between jobs. onJobFinished records an id in
 * the finished set under the write lock, then wakes every successor registered for that id through
 * addSuccessorForTask. The requests those successors return go either to the finishing job's
 * wrapper or to JobManager. addSuccessorForTask checks the finished set under the read lock, so a
 * successor is either registered before the id is marked or notified at once. A separate list
 * guarded by syncJobLock holds queued requests so they can be removed or cancelled by id.
 */
package com.norlelor.video.job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 任务执行结果记录类 用于保存执行结果，供其他任务使用
 *
 */
public class JobRecorder {
    private static final String TAG = Logger.tagWithPrefix(JobRecorder.class.getSimpleName());

    /**
     * Keys are finished job ids; this class only ever stores the value 1, so only whether a key is
     * present matters.
     */
    static volatile SparseIntArray array = new SparseIntArray();
    private static final SparseArray<Set<String>> taskIdNameMap = new SparseArray<>();
    /**
     * Maps a predecessor id to its weakly held successors; the whole entry is removed when that id
     * finishes.
     */
    static final HashMap<Integer, LinkedList<WeakReference<AbstractJob>>>  successorMap = new HashMap<>();
    private static final LinkedList<JobRequest> table = new LinkedList<>();
    private static ReentrantReadWriteLock arrayLock = new ReentrantReadWriteLock();
    private static ReentrantReadWriteLock.ReadLock arrayReadLock = arrayLock.readLock();
    private static ReentrantReadWriteLock.WriteLock arrayWriteLock = arrayLock.writeLock();
    private static final Object syncJobLock = new Object ();
    /**
     * Sorts successors in ascending priority; a null or cleared reference counts as priority 0, so
     * priorities 5, 0 and a cleared job sort as 0, cleared, 5, and the stable sort keeps ties in
     * insertion order.
     */
    private static Comparator<WeakReference<AbstractJob>> jobComparable = new Comparator<WeakReference<AbstractJob>>() {
        private int getPriority(WeakReference<AbstractJob> job) {
            if (job == null) {
                return 0;
            }
            AbstractJob ref = job.get();
            if (ref != null) {
                return ref.getPriority();
            } else {
                return 0;
            }
        }
        @Override
        public int compare(WeakReference<AbstractJob> o1, WeakReference<AbstractJob> o2) {
            return getPriority(o1) - getPriority(o2);
        }
    };

    private static LinkedList<JobRequest> taskList = new LinkedList<>();

    /**
     * Returns false without adding when this same object is already listed; JobRequest does not
     * override equals, so the check is by identity.
     */
    public static synchronized boolean add(JobRequest request) {
        if (!table.contains(request)) {
            table.addLast(request);
            return true;
        } else return false;
    }

    /**
     * 为id为dependId的任务添加一个后置依赖
     *
     * @param successor 后续依赖
     * @param dependId  前驱任务id
     */
    public static void addSuccessorForTask(@NonNull final Job successor, final Integer dependId) {
        // The read lock is held across the check and the registration so onJobFinished cannot mark
        // dependId finished in between; otherwise the successor could be added after
        // notifyTaskFinished already drained the map and would never be notified.
        arrayReadLock.lock();
        try {
            Logger.get().debug(TAG, "array:" + array + " jobId:" + dependId);
            int result = array.indexOfKey(dependId);
            Logger.get().debug(TAG, "job execute result:" + result);
            //任务没有执行完毕
            if (result < 0) {
                synchronized (successorMap) {
                    LinkedList<WeakReference<AbstractJob>> list = successorMap.get(dependId);
                    if (list != null) {
                        list.add(new WeakReference<AbstractJob>(successor));
                    } else {
                        list = new LinkedList<>();
                        list.add(new WeakReference<AbstractJob>(successor));
                        successorMap.put(dependId, list);
                    }
                }
                return;
            }
        } finally {
            arrayReadLock.unlock();
        }
        //前驱任务已经执行完毕，直接通知依赖状态改变
        JobRequest nextRequest = successor.onDependantTaskFinished(null, dependId);
        if (nextRequest != null) {
            JobManager.getInstance().executeDirect(nextRequest);
        }
    }

    /**
     * Removes every queued request with this id and cancels each; returns true when none match or
     * every cancel() returns true, false if any returns false, and matches are removed either way.
     */
    public static boolean cancelTaskByTaskId(int taskId) {
        boolean cancel = true;
        synchronized (syncJobLock) {
            Iterator<JobRequest> it = taskList.iterator();
            JobRequest request;
            while (it.hasNext()) {
                request = it.next();
                if (request.getId() == taskId) {
                    if (!request.cancel()) {
                        cancel = false;
                    }
                    it.remove();
                }
            }
        }
        Logger.get().info(TAG, "cancelTask result:" + cancel);
        return cancel;
    }

    public static void dequeue(JobRequest request) {
        synchronized (syncJobLock) {
            taskList.remove(request);
        }
    }

    public static boolean enqueue(JobRequest jobRequest) {
        synchronized (syncJobLock) {
            if (taskList.contains(jobRequest)) {
                return false;
            }
            taskList.addLast(jobRequest);
            return true;
        }
    }

    public static boolean isTaskFinish(int id) {
        arrayReadLock.lock();
        try {
            return array.indexOfKey(id) >= 0;
        } finally {
            arrayReadLock.unlock();
        }
    }

    private static void notifyTaskFinished(@Nullable Job host, int jobId) {
        // The successor list is copied and its map entry removed under the map lock, so the
        // callbacks below run without holding it and a repeated finish of the same id finds none
        // of the earlier successors.
        LinkedList<WeakReference<AbstractJob>> jobs = new LinkedList<>();
        synchronized (successorMap) {
            LinkedList<WeakReference<AbstractJob>> list;
            list = successorMap.get(jobId);
            if (list != null) {
                if (!list.isEmpty()) {
                    //创建一个新的对列放到其中
                    Logger.get().debug(TAG, list + " add into wait for run");
                    jobs.addAll(list);
                }
                //移除结果
                successorMap.remove(jobId);
            }
        }
        Logger.get().debug(TAG, "wait for run:" + jobs);
        LinkedList<JobRequest> requestList = null;
        if (!jobs.isEmpty()) {
            if (jobs.size() > 1) {
                //如果之后执行的任务大于1个， 这里要进行排序。。
                Collections.sort(jobs, jobComparable);
            }
            requestList = new LinkedList<>();
            for (WeakReference<AbstractJob> job : jobs) {
                AbstractJob ref = job.get();
                Logger.get().debug(TAG, "successor:" + ref);
                if (ref != null) {
                    // Each live successor decides whether this finish is enough for it; a null
                    // request means it does not run yet.
                    JobRequest jobRequest = ref.onDependantTaskFinished(host, jobId);
                    if (jobRequest != null) {
                        requestList.add(jobRequest);
                    }
                }
            }
            jobs.clear();
        }


        if (requestList != null && !requestList.isEmpty()) {
            // With a host wrapper the new requests are queued on it to run ahead of other work;
            // without one, each is sent to JobManager directly.
            if (host != null && host.getJobWrapper() != null) {
                JobWrapper wrapper = host.getJobWrapper();
                if (wrapper != null) {
                    //优先执行子任务， 同时移除自己
                    wrapper.addPendingTask(requestList);
                }
            } else {
                for (JobRequest request : requestList) {
                    JobManager.getInstance().executeDirect(request);
                }
            }

        }
    }

    public static void onJobFinished(@Nullable Job job, final int jobId) {
        if (job != null) {
            Logger.get().debug(TAG, "job:" + job.jobParameters.getName() + " is finished");
        }
        // The id must be recorded before notifying, so any addSuccessorForTask that checks
        // afterwards sees the job as finished and notifies its successor itself.
        arrayWriteLock.lock();
        try {
            array.put(jobId, 1);
            Logger.get().debug(TAG, "put " + jobId + " success");
        } finally {
            arrayWriteLock.unlock();
            Logger.get().debug(TAG, "after put array size:" + array.size());
        }
        notifyTaskFinished(job, jobId);
    }

    public static void processRepeatJob(@NonNull JobRequest request, @NonNull Job job) {
        // Only repeating requests are reset: their state returns to ENQUEUED with a fresh state
        // latch, and the job's dynamic delay drops to 0.
        if (request.isRepeat()) {
            request.reset();
            job.setDynamicDelayTime(0);
            Logger.get().info(TAG, "repeat job:" + job.getId());
        }
    }

    public static void registerTaskName(int taskId, Set<String> names) {
        taskIdNameMap.put(taskId, names);
    }

}
