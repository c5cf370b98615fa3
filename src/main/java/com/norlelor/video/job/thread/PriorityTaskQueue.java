package com.norlelor.video.job.thread;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bounded work queue of a pool: offer fails once it holds capacity tasks, which sends the task
 * to the pool's reject queue.
 */
public class PriorityTaskQueue extends LinkedBlockingQueue<Runnable> {

    public PriorityTaskQueue(int initialCapacity, int capacity) {
        super(capacity);
    }
}
