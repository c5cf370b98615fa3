/*
 * Runs subscription calls on a background thread by draining one shared queue with a single task
 * at a time. invoke enqueues a pooled PendingPost and, under this object's lock, starts run on an
 * executor only when no drain is active. run passes posts to EventBusImpl.invokePendingPost until
 * it finds the queue empty while holding that same lock. The executor is chosen from whichever
 * subscription starts the drain.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

/**
 * 后台执行
 */
final class BackgroundPoster implements Runnable, SubscriptionInvoker {

    private final MessageQueue queue;

    /**
     * True while a run loop owns the queue; it is volatile because run's exit paths clear it
     * outside the lock.
     */
    private volatile boolean executorRunning;

    private final EventBusImpl eventBus;

    BackgroundPoster(EventBusImpl eventBus) {
        this.eventBus = eventBus;
        queue = new MessageQueue();
    }

    @Override
    public void invoke(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                // 获取线程池执行
                if (subscription.executeInOneThread) {
                    eventBus.getSingleThreadExecutor().execute(this);
                } else {
                    eventBus.getBackgroundExecutor().execute(this);
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        // This second check is made under the lock that invoke uses to enqueue and
                        // test executorRunning. So a post added just before the flag is cleared is
                        // either found here or starts a new drain.
                        synchronized (this) {
                            pendingPost = queue.dequeue();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokePendingPost(pendingPost);
                }
            } catch (InterruptedException e) {
                executorRunning = false;
            }
        } finally {
            executorRunning = false;
        }
    }
}
