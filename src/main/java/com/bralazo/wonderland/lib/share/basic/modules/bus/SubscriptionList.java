/*
 * Ordered set of SubscriptionInfo for one event name or class, backed by a copy-on-write list. The
 * dispatch loops in EventBusImpl iterate a snapshot, so a subscriber removed mid-dispatch can
 * still receive that event. add appends only when no equal entry exists, so each subscriber object
 * appears at most once.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusLogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 订阅信息列表类
 */
final class SubscriptionList {
    // 某一事件的订阅者列表（注册了接收该事件），同一订阅者只会加入一次
    final CopyOnWriteArrayList<SubscriptionInfo> subscriptions = new CopyOnWriteArrayList<>();

    private boolean contains(SubscriptionInfo subscription) {
        return subscriptions.contains(subscription);
    }
    public boolean isEmpty() {
        return subscriptions.size() == 0;
    }

    @Override
    public String toString() {
        return "Observable{" +
                "observers=" + subscriptions +
                '}';
    }


    public void add(SubscriptionInfo subscription) {
        // CopyOnWriteArrayList makes contains and add each atomic, but not the pair, so the lock
        // keeps two concurrent adds of the same subscriber from both passing the check.
        synchronized (subscriptions) {
            if (contains(subscription)) {
                ExtendDataBusLogger.error(subscription + " already registered");
                return;
            }
            // Adds the specified element to the end of this list.
            subscriptions.add(subscription);
        }
    }

    public void remove(SubscriptionInfo subscription) {
        synchronized (subscriptions) {
            // Removes the first occurrence of the specified element from this list.
            subscriptions.remove(subscription);
        }
    }


}
