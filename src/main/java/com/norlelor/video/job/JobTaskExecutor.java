/*
 * Dispatches job wrappers by the request's thread setting and priority to a single-thread pool, a
 * normal pool, a high-priority pool or a low-priority HandlerThread, with a main-thread Handler
 * for UI work. The normal and high pools use SynchronousQueue, so execute() throws once every
 * thread is busy. A rejected job is then rerouted to the other pool, tried on an extension pool,
 * or parked in one of two rejected queues. Parked jobs are retried one at a time by highRunnable
 * or normalRunnable on workHandler. Those runnables are posted when a request finishes, through
 * dequeue, or when a queue gains work while its drain is idle.
 */
package com.norlelor.video.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务执行
 *
 */
public class JobTaskExecutor implements TaskExecutor {

    private static final String TAG = "JobTaskExecutor";
    private ThreadPoolExecutor backgroundExecutor;
    private ThreadPoolExecutor extensionExecutor;
    private ThreadPoolExecutor singleExecutor;
    private ThreadPoolExecutor highPriorityExecutor;
    private int cpuCores;
    /**
     * Overwritten by createDefaultExecutor with the normal pool's maximum; also bounds how full
     * the normal rejected queue may be before high-priority work is rerouted there.
     */
    private int NORMAL_PRIORITY_THREAD_MAX_SIZE = 5;
    //UI线程
    private final Handler mainThreadHandler;
    private final int HIGH_PRIORITY_THREAD_MAX_SIZE = 3;//最大线程池大小周值
    //处理低优先级任务
    private Handler workHandler;
    private JobBlockingQueue highRejectedQueue = new JobBlockingQueue();
    private JobBlockingQueue normalRejectedQueue = new JobBlockingQueue();
    /**
     * Set true when a drain finds both queues empty; while true, parking a new job posts a drain
     * at once, otherwise the next dequeue call is what triggers one.
     */
    private volatile boolean executeIdleNormal = false;
    private volatile boolean executeIdleHigh = false;
    /**
     * Each drain prefers the queue of its own priority and falls back to the other.
     */
    private Runnable highRunnable = new Runnable() {
        @Override
        public void run() {
            handleTaskDeque(10);
        }
    };
    private Runnable normalRunnable = new Runnable() {
        @Override
        public void run() {
            handleTaskDeque(5);
        }
    };
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            postToMainThread(command);
        }
    };

    public JobTaskExecutor() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("JobManager-back");
        thread.start();
        workHandler = new Handler(thread.getLooper());
        initPool();
        initHighPriorityThreadPool();
    }

    private ThreadPoolExecutor createDefaultExecutor() {
        // With 8 cores the maximum is 6 threads and with 4 cores it is 3; the core size stays 2.
        NORMAL_PRIORITY_THREAD_MAX_SIZE = cpuCores > 5 ? cpuCores - 2 : 3;
        return new ThreadPoolExecutor(2, NORMAL_PRIORITY_THREAD_MAX_SIZE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new DefaultThreadFactory("JM", 5));
    }

    private void handleHighPriority(JobWrapper jobWrapper, int priority, final boolean reRouter) {
        // reRouter is false on the rerouted attempt, so a job moves between pools at most once.
        try {
            highPriorityExecutor.execute(jobWrapper);
        } catch (Exception e) {
            int highRejectCount = highRejectedQueue.size();
            // Reroutes only when more than three high jobs are parked and the normal queue holds
            // under half the normal maximum, e.g. fewer than 3 when the maximum is 6.
            if (reRouter && (highRejectCount > 3 && normalRejectedQueue.size() < NORMAL_PRIORITY_THREAD_MAX_SIZE / 2)) {
                //路由
                handleNormalPriority(jobWrapper, priority, false);
            } else {
                onRejectJob(jobWrapper, executeIdleHigh, priority);
            }
            return;
        }
        // A successful submit clears the idle flag, so a later rejection relies on dequeue rather
        // than posting a drain itself.
        executeIdleHigh = false;
    }
    private void handleLowPriority(JobWrapper jobWrapper) {
        // The constructor already creates workHandler, so this lazy path runs only if it is null
        // at this point.
        if (workHandler == null) {
            synchronized (this) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("JobManager-back-low");
                    thread.start();
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        workHandler.post(jobWrapper);
    }


    private void handleNormalPriority(@NonNull JobWrapper jobWrapper, int priority, final boolean reRoute) {
        try {
            backgroundExecutor.execute(jobWrapper);
        }catch (Exception e) {
            Logger.get().error(TAG, "normalPriority execute reject");//背压
            // The high pool is tried only when isThreadPoolIdle reports room; otherwise the job is
            // parked.
            if (reRoute && highPriorityExecutor != null && isThreadPoolIdle(highPriorityExecutor)) {
                handleHighPriority(jobWrapper, priority, false);
            } else {
                onRejectJob(jobWrapper, executeIdleNormal, priority);
            }
            return;
        }
        executeIdleNormal = false;
    }

    private void handleSingleThreadPool(@Nullable JobWrapper jobWrapper) {
        // The pool is created on first use; initSingleThreadPool rechecks for null while this
        // object's lock is held.
        if (singleExecutor == null) {
            synchronized (this) {
                initSingleThreadPool();
            }
        }
        singleExecutor.execute(jobWrapper);
    }
    private void handleTaskDeque(int threadPriority) {
        // Takes at most one parked job per run and resubmits it through the normal dispatch, where
        // it may be rejected and parked again; finding nothing marks that drain idle.
        JobWrapper jobWrapper = null;
        if (threadPriority == 10) {
            jobWrapper = highRejectedQueue.pollFirst();
            if (jobWrapper == null) {
                jobWrapper = normalRejectedQueue.pollFirst();
            }
        } else {
            jobWrapper = normalRejectedQueue.pollFirst();
            if (jobWrapper == null) {
                jobWrapper = highRejectedQueue.pollFirst();
            }
        }
        if (jobWrapper != null) {
            //继续执行
            Logger.get().debug(TAG, "run reject");
            executeOnBackgroundThread(jobWrapper);
        } else {
            //更改执行状态为可执行
            if (threadPriority == 10) {
                executeIdleHigh = true;
            } else {
                executeIdleNormal = true;
            }
        }
    }

    private void initHighPriorityThreadPool() {
        if (highPriorityExecutor == null) {
            // Core size 0 and a 60-second keep-alive let idle threads exit; with SynchronousQueue
            // at most three jobs run here and a fourth concurrent submit is rejected.
            highPriorityExecutor = new ThreadPoolExecutor(0, HIGH_PRIORITY_THREAD_MAX_SIZE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new DefaultThreadFactory("JM", 10));
        }
    }

    private void initPool() {
        if (backgroundExecutor == null) {
            // Clamped to at least 1 so pool sizes derived from it stay valid.
            cpuCores = Math.max(DeviceInfo.getNumberOfCPUCores(), 1);//避免出现0的情况
            backgroundExecutor = createDefaultExecutor();
        }
        if (extensionExecutor == null) {
            // Overflow pool, used only by onRejectJob for priority Integer.MAX_VALUE; threads idle
            // for 10 seconds exit.
            extensionExecutor = new ThreadPoolExecutor(0, cpuCores, 10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new DefaultThreadFactory("JM", 5));
        }
    }

    private void initSingleThreadPool() {
        if (singleExecutor == null) {
            // One thread over an unbounded queue, so jobs here run in submission order and are not
            // turned away for lack of a free thread.
            singleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new DefaultThreadFactory("JM-SINGLE", 10));
        }
    }

    private boolean isThreadPoolIdle(ThreadPoolExecutor executor) {
        // Reports busy only when the pool has reached its maximum size and at least that many
        // threads are active; a smaller pool always counts as having room.
        if (executor != null) {
            int maxPoolSize = executor.getPoolSize();
            if (maxPoolSize >= executor.getMaximumPoolSize()) {
                //最大线程池大小
                int activeCount = executor.getActiveCount();
                if (activeCount >= maxPoolSize) {
                    //已经有峰值的线程正在执行
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 是否需要执行
     */
    private void notifyAdd(boolean executeIdle, int priority) {
        if (executeIdle) {
            Runnable runnable;
            if (priority == 10) {
                runnable = highRunnable;
                executeIdleHigh = false;
            } else {
                executeIdleNormal = false;
                runnable = normalRunnable;
            }
            //移除之前的任务
            workHandler.removeCallbacks(runnable);
            workHandler.post(runnable);
        }
    }

    private void onRejectJob(JobWrapper wrapper, boolean executeIdle, int priority) {
        // Integer.MAX_VALUE first tries the extension pool; if that also throws, the job is parked
        // like any other.
        if (priority == Integer.MAX_VALUE) {
            //尝试扩展线程池执行
            boolean success = false;
            try {
                extensionExecutor.execute(wrapper);
                success = true;
            } catch (Exception e) {}

            if (success) {
                return;
            }
        }
        //放到对应缓存队列，延时执行
        if (priority == 10) {
            Logger.get().error(TAG, "put in highRejectedQueue");
            highRejectedQueue.addLast(wrapper, priority);
        } else {
            Logger.get().error(TAG, "put in normalRejectedQueue");
            normalRejectedQueue.addLast(wrapper, priority);
        }
        notifyAdd(executeIdle, priority);
    }

    @Override
    public void dequeue(JobRequest request) {
        //唤醒任务执行
        if (request.getTaskPriority() == 10) {
            workHandler.post(highRunnable);
        } else {
            workHandler.post(normalRunnable);
        }
    }

    /**
     * 后台启动任务
     */
    @Override
    public void executeOnBackgroundThread(@NonNull JobWrapper jobWrapper) {
        // Records the enqueue time on every dispatch, including retries taken from the rejected
        // queues.
        jobWrapper.setEnqueueTime();
        Logger.get().debug(TAG, "executeOnBackgroundThread:" + jobWrapper.getJobRequest().getJobName());
        JobRequest request = jobWrapper.getJobRequest();
        if (request.getRunningThread() == RunningThread.SINGLE_BACKGROUND_THREAD) {
            //单线程执行
            handleSingleThreadPool(jobWrapper);
        } else {
            int priority = request.getThreadPriority();
            // Priority 0, the builder's default, is treated as normal.
            if (priority == 0 || priority == ThreadPriority.NORMAL) {
                //普通
                Logger.get().debug(TAG, "normal:" + jobWrapper.getJobRequest().getJobName());
                handleNormalPriority(jobWrapper, priority, true);
            } else if (priority == ThreadPriority.MAX) {
                Logger.get().debug(TAG, "high:" + jobWrapper.getJobRequest().getJobName());
                handleHighPriority(jobWrapper, priority, true);
            } else if (priority == ThreadPriority.MIN){
                Logger.get().debug(TAG, "low:" + jobWrapper.getJobRequest().getJobName());
                handleLowPriority(jobWrapper);
            } else {
                //未知的执行优先级
                if (highPriorityExecutor != null && highPriorityExecutor.getPoolSize() > 0 && highRejectedQueue.isEmpty()) {
                    //优先路由到高优先队列
                    handleHighPriority(jobWrapper, priority, true);
                } else {
                    handleNormalPriority(jobWrapper, priority, true);
                }
            }
        }
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public Handler getWorkHandler() {
        return workHandler;
    }

    @Override
    public void postDelay(@NonNull Runnable task, long delayMills) {
        workHandler.postDelayed(task, delayMills);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }

    @Override
    public void removeTask(final int jobId) {
        // Clears the id from both parked queues only; jobs already handed to a pool or handler are
        // not touched here.
        highRejectedQueue.removeTaskById(jobId);
        normalRejectedQueue.removeTaskById(jobId);
    }

    private static class DefaultThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private int priority;
        public DefaultThreadFactory(String prefix, int priority) {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // poolNumber is shared by all factories, and the normal pool's factory is created
            // first, so its first thread is named JM-5-11.
            namePrefix = prefix + "-" + priority + "-" + poolNumber.getAndIncrement();
            this.priority = priority;
        }
        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the choice to the VM; threads are forced non-daemon and given
            // the factory's priority, 5 or 10 in this class.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(priority);
            return t;
        }
    }
}
