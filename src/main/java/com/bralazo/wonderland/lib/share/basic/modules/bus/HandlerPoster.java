/*
 * Delivers subscription calls on the thread of the given Looper, which is the main Looper when
 * built by MainThreadSupport. invoke appends a pooled PendingPost to its own queue and, under this
 * object's lock, sends one Handler message only when none is outstanding. handleMessage drains the
 * queue through EventBusImpl.invokePendingPost and clears handlerActive only after finding the
 * queue empty under that lock. A drain running past maxMillisInLoop sends a fresh message and
 * returns, so a long backlog is spread over several looper turns.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bralazo.wonderland.lib.share.basic.modules.bus.extend.ExtendDataBusLogger;

/**
 * 在主线程中执行订阅
 */
class HandlerPoster extends Handler implements SubscriptionInvoker {

    private final MessageQueue queue;//没使用androidQueue
    private final EventBusImpl eventBus;
    /**
     * Time budget for one handleMessage call, in uptime milliseconds; LooperMainThreadSupport
     * passes 10.
     */
    private final int maxMillisInLoop;
    /**
     * True from sending a message until a drain ends empty, which stops invoke from sending
     * another message while one is outstanding.
     */
    private boolean handlerActive;

    HandlerPoster(EventBusImpl eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new MessageQueue();
    }

    @Override
    public void invoke(SubscriptionInfo subscription, Object event) {
        // 从回收池中获取PendingPost对象
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        // 同步保证多线程间的消息队列安全
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                // 基于Handler进行主线程执行，通知订阅者-------
                if (!sendMessage(obtainMessage())) {
                    ExtendDataBusLogger.error("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                // 队列中的一条消息
                PendingPost pendingPost = queue.dequeue();
                if (pendingPost == null) {
                    // 无消息为null，尝试再取一次
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.dequeue();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                /**
                 * 调用订阅者的方法进行消息通知
                 */
                eventBus.invokePendingPost(pendingPost);

                // Example: with a budget of 10 and posts taking 4 ms each, the check after the
                // third post sees 12, so any remaining posts wait for the new message.
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // 超过单次循环的最大处理时间后重新发送消息，让出主线程
                if (timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        ExtendDataBusLogger.error("Could not send handler message");
                    }
                    handlerActive = true;
                    return;
                }
            }
        } catch (Throwable t) {
            // Clearing the flag when a subscriber throws lets the next invoke send a new message;
            // posts still queued wait for it.
            handlerActive = false;
            throw t;
        }
    }
}
