/*
 * Creates and holds the thread pools that PingbackExecutorUtil dispatches to: sender, scheduler,
 * high-priority scheduler, preprocess, database and misc. Each pool is built lazily and once, from
 * a config made by a private method and wrapped in ExecutorImpl. The rejection handlers link the
 * pools. A rejected PingbackRunnable from the sender, scheduler or internal misc pools is passed
 * through savePingbacks to the database pool. The preprocess handler first adds auto parameters. A
 * rejection in the database pool itself is reported as dropped pingbacks.
 */
package org.velreren.android.pingback.internal.executor;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.executor.PingbackExecutorFactory;
import org.velreren.android.pingback.internal.db.PingbackDataSource;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * 维护不同功能专用的线程池。线程池种类包括：
 * <ul>
 *     <li>发送请求专用的：{@link #senderExecutor()}；</li>
 *     <li>调度请求专用的：{@link #schedulerExecutor()}；</li>
 *     <li>预处理请求专用：{@link #preprocessExecutor()}；</li>
 *     <li>操作数据库专用：{@link #databaseExecutor()}；</li>
 *     <li>不分类其余任务：{@link #miscExecutor()}；</li>
 * </ul>
 * @see ExecutorImpl
 * @see PingbackExecutorUtil
 */
class PingbackExecutors {
    private static final String TAG = "PingbackManager.PingbackExecutorFactory";

    private static final int COMMON_MAX_QUEUE_LENGTH = 3000;
    private static final int SENDER_MAX_QUEUE_LENGTH = 3000;
    private static final int DATABASE_MAX_QUEUE_LENGTH = 10000;
    private static final int ALIVE_TIME = 30;
    /**
     * 当前设备最大可用CPU数目
     */
    private static int sCpuCount = -1;
    private static volatile ThreadPoolExecutor sSenderThreadPool;
    private static volatile ThreadPoolExecutor sSchedulerThreadPool;
    private static volatile ThreadPoolExecutor sHighPriorSchedulerThreadPool;
    private static volatile ThreadPoolExecutor sDatabaseThreadPool;
    private static volatile Executor sMiscThreadPool;
    private static volatile ThreadPoolExecutor sPreprocessThreadPool;
    /**
     * Read only when a rejection handler runs, so whatever value is set at that moment is used;
     * null makes savePingbacks return without queuing anything.
     */
    private static PingbackDataSource sDataSource;
    /**
     * Consulted only inside the first miscExecutor call; a factory set afterwards does not replace
     * a misc pool that already exists.
     */
    private static PingbackExecutorFactory sOuterFactory;

    public static void setDataSource(PingbackDataSource dataSource) {
        PingbackExecutors.sDataSource = dataSource;
    }

    public static void setExecutorFactory(PingbackExecutorFactory factory) {
        PingbackExecutors.sOuterFactory = factory;
    }

    private PingbackExecutors() {
        // hide
    }

    /**
     * 发送请求专用线程池。当出现请求被拒绝的情况，将被拒绝的请求保存到数据库。
     *
     * @return pingback 请求线程池
     */
    @NonNull
    static ThreadPoolExecutor senderExecutor() {
        // The unlocked null check skips the lock once the pool exists. The second check inside the
        // lock stops two threads that both saw null from building two pools. volatile makes the
        // fully built pool visible to the unlocked read, and every other getter follows the same
        // pattern.
        if (sSenderThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sSenderThreadPool == null) {
                    sSenderThreadPool = new ExecutorImpl(getSenderPoolConfig());
                }
            }
        }
        return sSenderThreadPool;
    }

    /**
     * 请求调度线程池，处理Pingbacks生成处理，比如初始化，添加公参，生成Pingback，以及保存等操作。
     *
     * @return 请求调度专用线程池
     */
    @NonNull
    static ThreadPoolExecutor schedulerExecutor() {
        if (sSchedulerThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sSchedulerThreadPool == null) {
                    sSchedulerThreadPool = new ExecutorImpl(getSchedulerPoolConfig());
                }
            }
        }
        return sSchedulerThreadPool;
    }

    /**
     * 高优先级请求调度线程池，处理Pingbacks生成处理，比如初始化，添加公参，生成Pingback，以及保存等操作。
     *
     * @return 仅能运行1个线程的线程池
     */
    @NonNull
    static ThreadPoolExecutor highPrioritySchedulerExecutor() {
        if (sHighPriorSchedulerThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sHighPriorSchedulerThreadPool == null) {
                    sHighPriorSchedulerThreadPool = new ExecutorImpl(getHighSchedulerPoolConfig());
                }
            }
        }
        return sHighPriorSchedulerThreadPool;
    }

    /**
     * 操作数据库专用线程池。任务被拒绝时上报丢失的Pingback数量。
     *
     * @return 数据库线程池
     */
    @NonNull
    static ThreadPoolExecutor databaseExecutor() {
        if (sDatabaseThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sDatabaseThreadPool == null) {
                    sDatabaseThreadPool = new ExecutorImpl(getDatabasePoolConfig());
                }
            }
        }
        return sDatabaseThreadPool;
    }

    /**
     * 将不需要线程池分类的其余任务在此线程池中运行。
     * 优先使用外部工厂创建的线程池，未提供时使用内部线程池。
     *
     * @return 其余请求线程池
     */
    @NonNull
    static Executor miscExecutor() {
        if (sMiscThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sMiscThreadPool == null) {
                    // If the factory returns null, the next check falls back to the internal
                    // two-thread pool, so this getter never returns null.
                    if (sOuterFactory != null) {
                        sMiscThreadPool = sOuterFactory.createMiscExecutor();
                    }
                    if (sMiscThreadPool == null) {
                        sMiscThreadPool = new ExecutorImpl(getMiscPoolConfig());
                    }
                }
            }
        }
        return sMiscThreadPool;
    }

    /**
     * 预处理线程池，针对外发事件发送前预处理
     *
     * @return 事件预处理线程池
     */
    @NonNull
    static ThreadPoolExecutor preprocessExecutor() {
        if (sPreprocessThreadPool == null) {
            synchronized (PingbackExecutors.class) {
                if (sPreprocessThreadPool == null) {
                    sPreprocessThreadPool = new ExecutorImpl(getPreprocessPoolConfig());
                }
            }
        }
        return sPreprocessThreadPool;
    }

    private static void initThreadCount() {
        if (sCpuCount <= 0) {
            // Clamps the processor count to 2..4: one core gives 2, three cores give 3, eight
            // cores give 4. Because every result is at least 2, the <= 0 check lets this run only
            // once.
            int available = Runtime.getRuntime().availableProcessors();
            if (available < 2) {
                available = 2;
            } else if (available > 4) {
                // Limit max thread to 4 for most devices maybe helpful.
                available = 4;
            }
            sCpuCount = available;
        }

    }

    /**
     * 默认核心线程数为2~4个。
     *
     * @return 发送线程池配置
     */
    private static ExecutorImpl.PingbackExecutorConfig getSenderPoolConfig() {
        // On an eight-core device sCpuCount is 4, giving 4 core threads and up to 6.
        // ThreadPoolExecutor starts threads beyond the core only once the 3000-slot queue is full,
        // and rejects a task only when the queue is full and all 6 threads are busy.
        initThreadCount();
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(sCpuCount)
                .maxPoolSize(sCpuCount + 2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbReq")
                .maxinumQueueSize(SENDER_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static ExecutorImpl.PingbackExecutorConfig getSchedulerPoolConfig() {
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(1)
                .maxPoolSize(1)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbScheduler")
                .maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static ExecutorImpl.PingbackExecutorConfig getHighSchedulerPoolConfig() {
        // Zero core threads makes ExecutorImpl allow core timeout. The single thread then ends
        // after 30 idle seconds, and a new one is started when a task is queued while no worker
        // exists.
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(0)
                .maxPoolSize(1)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbHigh")
                .highPriority(true)// 高优先级线程
                .maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static ExecutorImpl.PingbackExecutorConfig getMiscPoolConfig() {
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(2)
                .maxPoolSize(2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbMisc")
                .maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER);
    }

    private static ExecutorImpl.PingbackExecutorConfig getPreprocessPoolConfig() {
        initThreadCount();
        // Core stays at 2 while the max is sCpuCount, which is at least 2, so the max never falls
        // below the core size as ThreadPoolExecutor requires.
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(2)
                .maxPoolSize(sCpuCount)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbProcess")
                .maxinumQueueSize(COMMON_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(REQUEST_REJECTED_HANDLER_WITHOUT_PREPROCESS);
    }

    private static ExecutorImpl.PingbackExecutorConfig getDatabasePoolConfig() {
        initThreadCount();
        return new ExecutorImpl.PingbackExecutorConfig()
                .corePoolSize(sCpuCount)
                .maxPoolSize(sCpuCount + 2)
                .alive(ALIVE_TIME, TimeUnit.SECONDS)
                .namePrefix("PbDb")
                .maxinumQueueSize(DATABASE_MAX_QUEUE_LENGTH)
                .rejectedExecutionHandler(new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // The exception is created only to carry a stack trace for the report and,
                        // when PingbackLog.isDebug(), to serve as the cause of the thrown
                        // PingbackRuntimeException.
                        RejectedExecutionException exception = new RejectedExecutionException();
                        String msg = "";
                        // Only PingbackRunnable tasks are reported, and a null list still reports
                        // with an empty message. Example: a rejected save of 20 pingbacks reports
                        // "Pingback lost 20".
                        if (r instanceof PingbackRunnable) {
                            StringBuilder sb = new StringBuilder();
                            List<Pingback> list = ((PingbackRunnable) r).getPingbacks();
                            if (list != null) {
                                sb.append("Pingback lost ").append(list.size());
                            }
                            msg = sb.toString();
                            PingbackBizExceptionUtils.report("PM_PingbackDropped", msg, exception, true);
                        }
                        if (PingbackLog.isDebug()) {
                            // The handler runs on the thread that called execute, so this
                            // exception surfaces to that caller, for example a sender-pool
                            // rejection handler that called savePingbacks.
                            throw new PingbackRuntimeException(msg, exception);
                        }
                    }
                });
    }

    private static final int DEBUG_FACTOR = 1;
    /**
     * Shared by the sender, scheduler, high-priority scheduler and internal misc pools.
     */
    private static final RejectedExecutionHandler REQUEST_REJECTED_HANDLER = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PingbackLog.v(TAG, "Rejected: saving rejected pingbacks.");
            // Tasks that are not PingbackRunnable are only logged. A rejected PingbackRunnable's
            // list is resubmitted to the database pool, so a full queue turns the work into stored
            // pingbacks. If the database pool is also full, its own handler reports the loss.
            if (r instanceof PingbackRunnable) {
                List<Pingback> list = ((PingbackRunnable) r).getPingbacks();
                PingbackExecutorUtil.savePingbacks(list, sDataSource);
            }

        }
    };

    /**
     * 在请求被拒绝时，跳过了预处理阶段的事件，将在此对公参等相关信息完善
     */
    private static final RejectedExecutionHandler REQUEST_REJECTED_HANDLER_WITHOUT_PREPROCESS = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PingbackLog.v(TAG, "Rejected: saving rejected pingbacks (without preprocess).");
            if (r instanceof PingbackRunnable) {
                List<Pingback> list = ((PingbackRunnable) r).getPingbacks();
                // Each pingback gets addAutoParameters before saving. The null and empty check
                // only guards the loop, because savePingbacks repeats it.
                if (list != null && !list.isEmpty()) {
                    for (Pingback pingback : list) {
                        pingback.addAutoParameters();
                    }
                }
                PingbackExecutorUtil.savePingbacks(list, sDataSource);
            }
        }
    };


}
