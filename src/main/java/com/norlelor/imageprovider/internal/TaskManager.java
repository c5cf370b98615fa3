/*
 * Tracks in-flight load tasks by RequestKey and runs them on a TaskExecutor with fixed
 * concurrency. Through isDuplicate, a new task whose key is already tracked can have its callbacks
 * merged into the running task; otherwise addTask records and schedules it. The stop methods and
 * shutdown mark tasks cancelled and drop them from the map, and only shutdown also shuts the
 * executor down.
 */
package com.norlelor.imageprovider.internal;

import android.text.TextUtils;

import com.norlelor.imageprovider.util.Logger2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {
    public static final String TAG = "ImageProvider/TaskManager";
    private static final String SHUTDOWN_TAG = "TaskManager#shutdown";
    private final ConcurrentHashMap<RequestKey, BaseTask> tasks;
    private final TaskExecutor scheduler;


    public TaskManager(int concurrency) {
        this.tasks = new ConcurrentHashMap<>();
        this.scheduler = new TaskExecutor(concurrency);
    }

    /**
     * True only when a task with an equal key is tracked and accepts the new task's callbacks; a
     * false from addCallbacks counts as not a duplicate.
     */
    public boolean isDuplicate(BaseTask task) {
        RequestKey key = task.getTaskKey();
        BaseTask alreadyTask = tasks.get(key);
        return alreadyTask != null && alreadyTask.addCallbacks(task.getCallbacks());
    }

    public void addTask(BaseTask task) {
        // put replaces any task already stored under an equal key, and the entry exists before the
        // task can start running.
        tasks.put(task.getTaskKey(), task);
        scheduler.execute(task);
    }

    public void removeTask(BaseTask task) {
        // Removes by key, so it removes whatever task is currently stored under an equal key.
        tasks.remove(task.getTaskKey());
    }

    /**
     * Only tasks whose isCancelable() is true are marked with the reason and dropped from the map.
     * All other tasks stay tracked.
     */
    public synchronized void stopCancelableTasks(String reason) {
        if (tasks.isEmpty()) {
            return;
        }
        // ConcurrentHashMap iterators tolerate concurrent changes and support remove; entries
        // added during the sweep may or may not be visited.
        Iterator<Map.Entry<RequestKey, BaseTask>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RequestKey, BaseTask> entry = it.next();
            BaseTask task = entry.getValue();
            if (task.isCancelable()) {
                task.markCancelled(reason);
                it.remove();
            } else {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "stopCancelableTasks: keep alive task, url = " + task.getRequest().getUrl());
                }
            }
        }
    }

    /**
     * Same as stopCancelableTasks, but limited to tasks whose request tag matches.
     */
    public void stopCancelableTasksByTag(String reason, String tag) {
        if (tasks.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<RequestKey, BaseTask>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RequestKey, BaseTask> entry = it.next();
            BaseTask task = entry.getValue();
            if (TextUtils.equals(task.getRequest().getTag(), tag)) {
                if (task.isCancelable()) {
                    task.markCancelled(reason);
                    it.remove();
                } else {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "stopCancelableTasksByTag: keep alive task, url = " + task.getRequest().getUrl());
                    }
                }
            }
        }
    }

    public void shutdown() {
        // When no task is tracked, the scheduler is shut down and this returns early.
        if (tasks.isEmpty()) {
            scheduler.shutdown();
            return;
        }
        Logger2.warn(TAG, "shutdown: waiting task count = " + tasks.size());
        Iterator<Map.Entry<RequestKey, BaseTask>> it = tasks.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<RequestKey, BaseTask> firstElement = it.next();
            BaseTask task = firstElement.getValue();
            // Unlike the stop methods, this cancels every task regardless of isCancelable.
            task.markCancelled(SHUTDOWN_TAG);
            it.remove();
        }
        scheduler.shutdown();
    }

}
