/*
 * Keeps pending posts in a singly linked FIFO list guarded by this object's monitor: enqueue
 * appends at the tail and wakes waiters, dequeue takes from the head or returns null, and poll
 * waits once when empty before dequeuing.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

/**
 * 线程安全队列
 */
final class MessageQueue {//消息队列
    private PendingPost head;//头
    private PendingPost tail;//尾

    synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();//唤醒等待对象锁（wait）的线程。同样，notifyAll不会立即释放对象锁（执行完同步代码块后才释放，如果后续的其它同步代码块的对象锁还是同一个就不会释放，和 wait 相同）
    }

    synchronized PendingPost dequeue() {
        PendingPost ret = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return ret;
    }

    /**
     * Waits at most once, so it may still return null after a timeout, a spurious wakeup, or
     * another consumer taking the post first; 0 waits until notified.
     */
    synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);//msg为空的时候，休眠线程直到 notifyAll 被调用或超时才会唤醒
        }
        return dequeue();
    }
}
