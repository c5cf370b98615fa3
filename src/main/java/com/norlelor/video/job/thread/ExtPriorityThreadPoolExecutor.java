/*
 * A PriorityThreadPoolExecutor that can really be shut down. It registers with the ThreadMonitor
 * singleton when built and unregisters in terminated(), which runs only after shutdown completes
 * and all workers have exited.
 */
package com.norlelor.video.job.thread;

import java.util.concurrent.TimeUnit;

@Deprecated
public class ExtPriorityThreadPoolExecutor extends PriorityThreadPoolExecutor {

    public ExtPriorityThreadPoolExecutor(String poolName,
                                         int corePoolSize,
                                         int maxPoolSize,
                                         long keepAliveTime,
                                         TimeUnit unit,
                                         ThreadProvider.Priority priority) {
        super(poolName, corePoolSize, maxPoolSize, keepAliveTime,
                unit, priority);
        canShutdown(true);
        ThreadMonitor.getInstance().poolStart(this);
    }

    @Override
    protected void terminated() {
        super.terminated();
        ThreadMonitor.getInstance().poolExit(this);
    }

}
