/*
 * Runnable base that carries the pingback list a task works on, so rejection handlers can read it
 * back through getPingbacks and save it.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * {@code PingbackRunnable} 绑定收发请求，即当只有一个{@link Pingback}时，使用列表包装。
 *
 *
 * Note: 任务队列中如有保持相关引用无自动释放，可能导致内存泄漏。
 */
public abstract class PingbackRunnable implements Runnable {
    protected final List<Pingback> mPingbackList;

    /**
     * Keeps the caller's list reference as is, so later changes to that list are seen by the task.
     */
    public PingbackRunnable(List<Pingback> pingback) {
        this.mPingbackList = pingback;
    }

    public PingbackRunnable(Pingback pingback) {
        if (pingback != null) {
            this.mPingbackList = Collections.singletonList(pingback);
        } else {
            this.mPingbackList = null;
        }
    }

    /**
     * 获取Pingback列表
     *
     * @return Pingback列表
     */
    @Nullable
    public List<Pingback> getPingbacks() {
        return mPingbackList;
    }

}
