/*
 * Carrier that pairs an event with its SubscriptionInfo for the posters' queues, reused through a
 * static pool shared by all threads. obtain takes the most recently recycled instance or creates a
 * new one. EventBusImpl.invokePendingPost copies out the fields and then calls recycle, so a
 * PendingPost must not be read after recycle, since another thread may already hold it.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发布的事件，可回收复用
 */
final class PendingPost {

    /**
     * 回收的PendingPost对象池
     */
    private final static List<PendingPost> pool = new ArrayList<>();

    // 把“待发布的事件”和“对应的订阅者与订阅配置信息”封装在一起
    Object event;
    SubscriptionInfo subscription;

    // 同步队列封装，便于构建待处理事件的队列
    PendingPost next;

    private PendingPost(Object event, SubscriptionInfo subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    /**
     * 从对象池中获取PendingPost，池为空时新建
     * @param subscription 订阅者以及订阅配置信息的封装
     * @param event 待发布的事件
     * @return 待发布的事件
     */
    static PendingPost obtain(SubscriptionInfo subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Taking from the end of the ArrayList avoids shifting the remaining elements.
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    /**
     * 将待发布的事件置空，并且回收到池子中
     * @param pendingPost 待发布的事件
     */
    static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }

    @Override
    public String toString() {
        return "subscription: " + subscription + "event: " + event;
    }
}
