/*
 * Runs image tasks on a fixed-size thread pool with a bounded queue. The pool has threadCount core
 * and maximum threads, named non-daemon threads, and room for at most 200 waiting tasks. When the
 * executor refuses a task, the handler marks and cancels it if it is an ImageTask. The queue is
 * left unchanged. shutdown() stops new tasks from being accepted.
 */
package com.norlelor.imageprovider.internal;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.imageprovider.util.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final String TAG = "ImageProvider/TaskExecutor";
    /**
     * Threads are named "ImageProvider-image-0", "ImageProvider-image-1", and so on, numbered per
     * factory.
     */
    private static final String THREAD_NAME_PREFIX = "ImageProvider-image";
    public static final int QUEUE_CAPACITY = 200;
    private ThreadPoolExecutor pool;

    static class NamedThreadFactory implements ThreadFactory {
        private static final String DEFAULT_NAME = "ImageProvider";

        private final AtomicInteger counter = new AtomicInteger(0);
        private final String namePrefix;

        public NamedThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        private String nextName() {
            return (TextUtils.isEmpty(namePrefix) ? DEFAULT_NAME : namePrefix)
                    + "-"
                    + counter.getAndIncrement();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread t = new Thread(r, nextName());
            // Threads created from a daemon thread inherit daemon status; it is cleared so pool
            // threads match the executor's usual non-daemon threads.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            return t;
        }
    }


    /**
     * Runs when all threads are busy and 200 tasks are waiting, or after shutdown. super is not
     * called, so the oldest queued task is not discarded. Only the incoming task is affected, and
     * a Runnable that is not an ImageTask is dropped without notice.
     */
    private final ThreadPoolExecutor.DiscardOldestPolicy rejectionHandler =
            new ThreadPoolExecutor.DiscardOldestPolicy() {

                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    if (r instanceof ImageTask) {
                        ImageTask task = (ImageTask) r;
                        task.markCancelled("TaskExecutor#rejectedExecution");
                        task.cancel();
                    }
                }
            };

    public TaskExecutor(int threadCount) {
        createPool(threadCount);
    }

    /**
     * Core and maximum are equal, so the pool never grows beyond threadStamp; with a zero
     * keep-alive, idle threads above core are not kept.
     */
    private void createPool(int threadStamp) {
        Logger.debug(TAG, "createFixThreadPool: threadSize = " + threadStamp);
        pool = new ThreadPoolExecutor(
                threadStamp,
                threadStamp,
                0L,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(QUEUE_CAPACITY),
                new NamedThreadFactory(THREAD_NAME_PREFIX),
                rejectionHandler);
    }

    public void execute(Runnable id) {
        pool.execute(id);
    }

    /**
     * Queued tasks still run after shutdown; only new submissions go to the rejection handler.
     */
    public void shutdown() {
        if (pool != null) {
            pool.shutdown();
        }
    }
}
