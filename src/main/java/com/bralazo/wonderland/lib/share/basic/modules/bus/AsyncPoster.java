/*
 * Runs each subscription call as its own task on a pool thread, with no queue shared between
 * posts. invoke wraps the subscription and event in a pooled PendingPost and then in an
 * AsyncPosterTask. The task goes to the bus's single-thread executor when the subscription sets
 * executeInOneThread, and to the cached executor otherwise. The task then calls
 * EventBusImpl.invokePendingPost, which recycles the PendingPost before it runs the subscriber.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusLogger;

/**
 * 异步执行订阅(ASYNC）
 */
class AsyncPoster implements SubscriptionInvoker {

    private final EventBusImpl eventBus;

    AsyncPoster(EventBusImpl eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void invoke(SubscriptionInfo subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        ExtendDataBusLogger.debug("subscription-" + subscription.toString());
        // 异步执行，使用线程池执行
        AsyncPosterTask task = new AsyncPosterTask(pendingPost);
        if (subscription.executeInOneThread) {
            eventBus.getSingleThreadExecutor().execute(task);
        } else {
            eventBus.getBackgroundExecutor().execute(task);
        }
    }

    /**
     * 执行任务
     */
    final class AsyncPosterTask implements Runnable {

        final PendingPost pendingPost;

        AsyncPosterTask(PendingPost pendingPost) {
            this.pendingPost = pendingPost;
        }

        @Override
        public void run() {
            ExtendDataBusLogger.debug("AsyncPoster run() " + Thread.currentThread() + " pendingPost: " + pendingPost);
            if (pendingPost == null) {
                ExtendDataBusLogger.error("NO pending post available");
                throw new IllegalStateException("No pending post available");
            }
            //调用订阅者
            eventBus.invokePendingPost(pendingPost);
        }
    }
}
