package com.norlelor.video.job.thread;

/**
 * 表示降级服务接口
 */
public interface DowngradeExecutorService {
    /**
     * Returns the service that should take a task, or null.
     */
    DowngradeExecutorService down();
    /**
     * like execute, but try to run task in downgrade "this" "executorService"
     */
    void downgrade(String from, Runnable runnable);
}
