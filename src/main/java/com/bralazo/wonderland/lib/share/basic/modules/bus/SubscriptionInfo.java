/*
 * Immutable record of one registration: the subscriber plus the delivery options read from its
 * annotation. Equality depends only on the identity of the subscriber. SubscriptionList relies on
 * this both to refuse a second registration of the same object and to remove it regardless of its
 * options.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

/**
 * 记录订阅的关键信息：订阅者；线程模式等
 */
final class SubscriptionInfo {
    /**
     * Raw type so one record can hold both name subscribers and typed subscribers; EventBusImpl
     * passes events to it unchecked.
     */
    final EventBusApi.Subscriber observer;
    // 是否粘性事件
    final boolean sticky;
    // 事件触发执行的线程
    final ThreadMode threadMode;
    // 是否单线程执行
    final boolean executeInOneThread;
    // 粘性事件是否进行合并
    final boolean mergeEventsPost;

    SubscriptionInfo(final EventBusApi.Subscriber observer, final boolean sticky, final ThreadMode threadMode, final boolean executeInOneThread, final boolean mergeEventsPost) {
        this.observer = observer;
        this.sticky = sticky;
        this.threadMode = threadMode;
        this.executeInOneThread = executeInOneThread;
        this.mergeEventsPost = mergeEventsPost;
    }

    @Override
    public boolean equals(Object other) {
        // 通过订阅者(observer)比对
        return other instanceof SubscriptionInfo && ((SubscriptionInfo) other).observer == observer;
    }

    @Override
    public String toString() {
        return "SubscriptionInfo{" +
                "observer=" + observer +
                ", sticky=" + sticky +
                ", threadMode=" + threadMode +
                ", executeInOneThread=" + executeInOneThread +
                ", mergeEventsPost=" + mergeEventsPost +
                '}';
    }
}
