package org.velreren.android.pingback.internal.executor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * 线程池，包含一个内部的队列，实际执行任务。
 * <p>
 * 按照专用功能分离线程池，各自使用独立的队列，包括{@link PingbackExecutors}
 * 中的Sender，Processor，Scheduler等。
 * <p>
 * 目的用于区分不同功能线程互不干扰，一些较为耗时的线程池不影响其他线程池，
 * 例如发送，预处理，目标是不因某类事件产生阻塞而阻塞其他所有请求流程。
 */
class ExecutorImpl extends ThreadPoolExecutor {
    private BlockingQueue<Runnable> mInternalQueue;
    private String mName;
    private static final String TAG = "PingbackManager.ExecutorImpl";

    /**
     * 线程池构造
     * @see ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue, ThreadFactory, RejectedExecutionHandler)
     */
    ExecutorImpl(@NonNull PingbackExecutorConfig config) {
        // The queue is bounded, so ThreadPoolExecutor adds threads beyond corePoolSize only once
        // maxinumQueueSize tasks are waiting. Tasks beyond both limits go to the handler. The
        // handler must be non-null, because the super constructor throws NullPointerException on
        // null, so every config passed here sets one.
        super(
                config.corePoolSize,
                config.maxPoolSize,
                config.aliveTime,
                config.aliveTimeUnit,
                new LinkedBlockingQueue<>(config.maxinumQueueSize),
                new PingbackThreadFactory(config.namePrefix, config.highPriority),
                config.rejectedExecutionHandler
        );
        // Only zero-core pools get this. Pools with a nonzero core keep their core threads alive
        // while idle.
        if (config.corePoolSize == 0) {
            // 关闭核心线程设置后，允许释放核心线程节省系统资源
            allowCoreThreadTimeOut(true);
        }
        this.mName = config.namePrefix;
        // This is the same queue handed to super above, kept so execute() can log its length.
        this.mInternalQueue = getQueue();
    }

    @Override
    public void execute(Runnable command) {
        // The size is read before the command is queued, so it does not count this command.
        PingbackLog.d(TAG, mName, " Queue size: ", mInternalQueue.size());
        super.execute(command);
    }

    /**
     * Names threads as prefix, dash, counter and sets their priority. It leaves the thread group
     * as the creating thread's.
     */
    private static class PingbackThreadFactory implements ThreadFactory {
        private int mThreadCounter = 0;
        private String mName = "PbThread-";
        private boolean mHightPriority;

        PingbackThreadFactory(String name, boolean mHightPriority) {
            // A null or empty name keeps the default, giving names like "PbThread--0",
            // "PbThread--1".
            if (!TextUtils.isEmpty(name)) {
                this.mName = name;
            }
            this.mHightPriority = mHightPriority;
        }


        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(null, r, mName + "-" + mThreadCounter);
            mThreadCounter++;
            // Even high priority only reaches NORM_PRIORITY (5). Otherwise threads run at
            // MIN_PRIORITY (1), below ordinary app threads.
            thread.setPriority(mHightPriority ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
            return thread;
        }
    }

    /**
     * Config class for {@link ThreadPoolExecutor}.
     * <p>
     * 线程池配置类，通过Builder风格
     */
    static class PingbackExecutorConfig {

        /**
         * Default core thread size, 1
         */
        private int corePoolSize = 1;

        /**
         * Default max thread size, 1
         */
        private int maxPoolSize = 1;

        /**
         * Default thread alive time, 30s
         */
        private int aliveTime = 30;

        /**
         * Default blocking queue length, 1000;
         */
        private int maxinumQueueSize = 1000;

        /**
         * Default time unit, {@link TimeUnit#SECONDS}
         */
        private TimeUnit aliveTimeUnit = TimeUnit.SECONDS;

        /**
         * Default is {@code false}.
         */
        private boolean highPriority = false;

        private String namePrefix = "Pingback";

        /**
         * 自定义拒绝策略，不同功能的线程池维护单独的拒绝策略。
         */
        private RejectedExecutionHandler rejectedExecutionHandler = null;

        /**
         * Set core thread size.
         * <p>
         * Note: core thread will not be recycled by vm even if it is idle.
         */
        PingbackExecutorConfig corePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        /**
         * Set max thread size. Note: max thread size Must be equal or greater than core size.
         */
        PingbackExecutorConfig maxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        /**
         * Set alive time for worker threads, worker threads will be destroyed when they are idle after this time.
         */
        PingbackExecutorConfig alive(int aliveTime, TimeUnit aliveTimeUnit) {
            this.aliveTime = aliveTime;
            this.aliveTimeUnit = aliveTimeUnit;
            return this;
        }

        /**
         * 阻塞队列的最大长度，超过长度后新任务将被拒绝。
         * 此时需要{@link #rejectedExecutionHandler}处理业务逻辑。
         */
        PingbackExecutorConfig maxinumQueueSize(int maxinumQueueSize) {
            this.maxinumQueueSize = maxinumQueueSize;
            return this;
        }

        /**
         * Set policy of rejecting task.
         */
        PingbackExecutorConfig rejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
            this.rejectedExecutionHandler = rejectedExecutionHandler;
            return this;
        }

        PingbackExecutorConfig namePrefix(String name) {
            this.namePrefix = name;
            return this;
        }

        PingbackExecutorConfig highPriority(boolean isHigh) {
            this.highPriority = isHigh;
            return this;
        }

    }

}
