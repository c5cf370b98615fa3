package com.norlelor.video.job;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Jobs that the pools rejected, waiting for a free thread: first in, first out.
 */
public class JobBlockingQueue {

    private final LinkedList<JobWrapper> queue = new LinkedList<>();

    public synchronized void addLast(JobWrapper wrapper, int priority) {
        queue.addLast(wrapper);
    }

    public synchronized JobWrapper pollFirst() {
        return queue.pollFirst();
    }

    public synchronized void removeTaskById(int jobId) {
        Iterator<JobWrapper> it = queue.iterator();
        while (it.hasNext()) {
            if (it.next().getJobRequest().getId() == jobId) {
                it.remove();
            }
        }
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }
}
