/*
 * Holds the settings and state of one queued dialog request, most of them fixed at construction.
 * Each node gets a distinct id and starts in STATUS_UNREADY; only the runner, the dialog instance
 * and the status can change afterwards.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import com.norlelor.video.lib.share.common.widget.GalaCompatAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dialog信息对象
 */
public class DialogNode {
    /**
     * Shared by all nodes; incrementAndGet gives each node a distinct id starting at 1, even when
     * nodes are built on several threads.
     */
    private static AtomicInteger idGenerator = new AtomicInteger(0);
    public final int id;
    public final String tag;
    public final int priority;
    public Runnable runner;
    public final long waitingMills;
    public final boolean clearQueues;
    public GalaCompatAlertDialog alertDialog;
    public Status status;
    public final long expireMills;

    public DialogNode(String tag, Runnable runner, int priority, long waitingMills, boolean clearQueues, long expiredMills) {
        id = idGenerator.incrementAndGet();
        this.tag = tag;
        this.runner = runner;
        this.priority = priority;
        this.waitingMills = waitingMills;
        status = Status.STATUS_UNREADY;
        this.clearQueues = clearQueues;
        this.expireMills = expiredMills;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * The expiry time is left out of this string.
     */
    @Override
    public String toString() {
        return "DialogNode{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", priority=" + priority +
                ", runner=" + runner +
                ", waitingMills=" + waitingMills +
                ", clearQueues=" + clearQueues +
                ", mAlertDialog=" + alertDialog +
                ", status=" + status +
                '}';
    }

    public static enum Status {
        STATUS_READY, STATUS_UNREADY, STATUS_POP, STATUS_CANCEL, STATUS_DISMISS
    }
}
