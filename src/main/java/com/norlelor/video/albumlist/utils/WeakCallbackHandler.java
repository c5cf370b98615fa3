/*
 * Wraps an android Handler so queued messages reach a Handler.Callback only through a weak
 * reference, while this object keeps the callback strongly; messages arriving after the callback
 * is collected are dropped. TaskNode and WeakTask form a lock-guarded doubly linked list of
 * runnables whose wrappers hold task and node weakly and unlink the node before running.
 */
package com.norlelor.video.albumlist.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakCallbackHandler {
    static class TaskNode {
        final Runnable task;
        final WeakTask wrapper;
        /**
         * Guards the next/previous links of neighbouring nodes while unlinking.
         */
        Lock lock;
        TaskNode next;
        TaskNode previous;

        public TaskNode(Lock lock, Runnable task) {
            this.task = task;
            this.lock = lock;
            wrapper = new WeakTask(new WeakReference<Runnable>(task), new WeakReference<TaskNode>(this));
        }

        /**
         * Splices the neighbours together under the lock and clears this node's links, so a second
         * call changes nothing; returns the node's wrapper.
         */
        public WeakTask unlink() {
            lock.lock();
            try {
                if (next != null) {
                    next.previous = previous;
                }
                if (previous != null) {
                    previous.next = next;
                }
                next = null;
                previous = null;
            } finally {
                lock.unlock();
            }
            return this.wrapper;
        }
    }

    static class WeakTask implements Runnable {
        private final WeakReference<Runnable> taskRef;
        private final WeakReference<TaskNode> nodeRef;

        WeakTask(WeakReference<Runnable> taskRef, WeakReference<TaskNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The node is unlinked before the task runs, even when the task itself has been collected;
         * a collected task is skipped silently.
         */
        @Override
        public void run() {
            Runnable task = taskRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.unlink();
            }
            if (task != null) {
                task.run();
            }
        }
    }

    private Lock lock = new ReentrantLock();

    /**
     * List head with no task, sharing this handler's lock.
     */
    final TaskNode sentinel = new TaskNode(lock, null);

    /**
     * Strong reference that keeps the callback alive for this object's lifetime, since WeakHandler
     * holds it only weakly.
     */
    private final Handler.Callback callback;
    private final WeakHandler handler;

    /**
     * Binds to the current thread's looper through Handler's no-argument constructor and has no
     * callback, so its messages are ignored.
     */
    public WeakCallbackHandler() {
        callback = null;
        handler = new WeakHandler();
    }

    public final boolean sendEmptyMessage(int type) {
        return handler.sendEmptyMessage(type);
    }

    /**
     * Delegates to Handler.removeCallbacksAndMessages, where a null token removes every pending
     * callback and message.
     */
    public final void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public WeakCallbackHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        handler = new WeakHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    private static class WeakHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        WeakHandler() {
            callbackRef = null;
        }

        WeakHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            this.callbackRef = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callbackRef == null) {
                return;
            }
            Handler.Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
