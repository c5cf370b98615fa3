/*
 * A ThreadPoolExecutor that wraps each executed task in a PriorityWatchableTask, ordered by
 * priority value and then by creation index, and counts outstanding tasks in taskAtomic. When the
 * count is high and a downgrade chain is set, each new execute or submit first moves the head of
 * the queue to another pool. Rejected tasks wait in an unbounded rejectQueue. Each finished task
 * moves one of them back, if the main queue has room. At run time a task's priority sets both the
 * Java thread priority and the Android thread priority of its worker. shutdown works only after
 * canShutdown(true).
 */
package com.norlelor.video.job.thread;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor implements
        DowngradeExecutorService, RejectedExecutionHandler {

    public static final String TAG = "OneS-ThreadPool";
    public final String name;
    private static volatile int index = 0;
    /**
     * The first pool built without an explicit id gets id 1, and the ids are handed to its thread
     * factory.
     */
    private static AtomicInteger globalIndex = new AtomicInteger(1);
    private ThreadProvider.Priority priority = ThreadProvider.Priority.LOW;

    /**
     * Counts tasks accepted by this pool and not yet finished. Rejected tasks stay counted while
     * they wait.
     */
    private AtomicInteger taskAtomic = new AtomicInteger();
    //存储降级备胎
    private DowngradeExecutorService downgradeExecutorService;
    private PriorityTaskQueue taskQueue;
    private PriorityTaskQueue rejectQueue;
    private final int id;
    private TaskMonitor taskMonitor;

    private boolean canShutDown;

    public PriorityThreadPoolExecutor(String poolName, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit,
                                      ThreadProvider.Priority priority) {
        this(globalIndex.getAndIncrement(), poolName, corePoolSize, maxPoolSize, keepAliveTime, unit, priority);

    }

    private DowngradeExecutorService getDowngradeExecutorService() {
        int atomicCount = taskAtomic.get();
        // Offloading starts only when the count is above 2 and at least twice the core size. With
        // a core size of 4 that means 8 or more, and with a core size of 1 it means 3 or more.
        if (downgradeExecutorService == null || atomicCount <= 2
        		|| atomicCount < 2 * getCorePoolSize())
            return null;
        DowngradeExecutorService temp = downgradeExecutorService.down();
        if (temp != null && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Pool is full, will try to downgrade task. count=" + atomicCount + ", coreSize=" + getCorePoolSize());
        }
        return temp;
    }

    /**
     * Returns values for android.os.Process.setThreadPriority, where lower means more CPU time.
     * LOW and any value not listed get 10.
     */
    private static int getProcessThreadPriority(ThreadProvider.Priority priority) {
        switch (priority) {
            case LOWEST:
                return 19;
            case MEDIUM:
                return 5;
            case HIGH:
                return 0;
            case TOP:
                return -1;
        }

        return 10;
    }

    /**
     * LOWEST gets 1, LOW 3, HIGH and TOP 5, and MEDIUM or any other value 4.
     */
    public static int getThreadPriority(ThreadProvider.Priority priority) {
        switch (priority) {
            case LOWEST:
                return Thread.MIN_PRIORITY;
            case LOW:
                return 3;
            case HIGH:
            case TOP:
                return Thread.NORM_PRIORITY;
        }
        return 4;
    }

    static int increment() {
        // A static counter shared by all pools. It gives each task a creation index that breaks
        // priority ties.
        return index++;
    }

    private void tryExecute(Runnable task) {
        int size = getPoolSize();
        int corePoolSize = getCorePoolSize();
        // Below core size with an idle worker, the task goes straight into the queue for that
        // worker, so no new thread is made. With a core size of 1 it always goes to super.execute.
        if (corePoolSize > 1
                && size < corePoolSize
                && getActiveCount() < size
                && taskQueue.offer(task)) {
            // If a worker exited between the two size readings, a core thread is started so the
            // queued task is not left without a worker.
            if (size > getPoolSize()) {
                prestartCoreThread();
            }
        } else {
            super.execute(task);
        }
    }

    public void canShutdown(boolean canShutDown) {
        this.canShutDown = canShutDown;
    }

    @Override
    public DowngradeExecutorService down() {
        // This pool accepts work while its count is below core size minus 1. With a core size of 4
        // that means 2 or fewer. Otherwise the request passes down its own chain, ending in null.
        if (taskAtomic.get() < getCorePoolSize() - 1)
            return this;
        return downgradeExecutorService != null ? downgradeExecutorService.down() : null;
    }

    @Override
    public void downgrade(String from, Runnable rest) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Task(" + rest + ") has been downgrade from " + from + " to " + name);
        }
        if (rest instanceof PriorityWatchableTask) {
            ((PriorityWatchableTask) rest).owner = this;
        }
        taskAtomic.incrementAndGet();
        // The task is already wrapped, so it skips the wrapping and taskInit done in execute.
        tryExecute(rest);
    }

    @Override
    public void execute(Runnable task) {
        DowngradeExecutorService service = getDowngradeExecutorService();
        // The head of the queue, which is the task that would run next, is moved to the downgrade
        // service before the new task is queued.
        Runnable rest = service != null ? getQueue().poll() : null;
        if (service != null && rest != null) {
            // The moved task leaves this pool's count here, and the receiving pool increments its
            // own count in downgrade.
            taskAtomic.decrementAndGet();
            service.downgrade(name, rest);
        }
        PriorityWatchableTask prio = new PriorityWatchableTask(task, priority);
        taskMonitor.taskInit(prio);
        taskAtomic.incrementAndGet();
        tryExecute(prio);
    }

    public void processNextTask() {
        taskAtomic.decrementAndGet();
        // At most one rejected task is moved back per finished task, and only while the main queue
        // holds fewer than 48 entries.
        if (taskQueue.size() < 48
                && !rejectQueue.isEmpty()) {
            Runnable task = rejectQueue.poll();
            if (task != null)
                tryExecute(task);
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // After shutdown a rejected task raises IllegalStateException instead of being parked.
        if (isShutdown())
            throw new IllegalStateException("ThreadPool is shutdown");
        rejectQueue.offer(r);
        if (Log.isLoggable(TAG, Log.WARN)) {
            Log.w(TAG, "Warning...task(" + r + ") rejected!!");
            Log.w(TAG, "taskQueue.size()" + taskQueue.size());
        }
    }

    public void setDowngradeExecutorService(DowngradeExecutorService dExecutorService) {
        this.downgradeExecutorService = dExecutorService;
    }

    @Override
    public void shutdown() {
        // Without canShutdown(true) the call only logs, and the pool keeps running.
        if (canShutDown)
            super.shutdown();
        Log.w(TAG, "Who shut me down!!!!!!!!!!!!!!!");
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        DowngradeExecutorService service = getDowngradeExecutorService();
        Runnable rest = service != null ? getQueue().poll() : null;
        if (service != null && rest != null) {
            taskAtomic.decrementAndGet();
            service.downgrade(name, rest);
        }
        // super.submit wraps the task in a future and passes it to execute, which wraps and counts
        // it.
        return super.submit(task, result);
    }

    public PriorityThreadPoolExecutor(int id, String poolName, int corePoolSize,
                                      int maxPoolSize, long ttl,
                                      TimeUnit unit, ThreadProvider.Priority priority) {
        super(corePoolSize, maxPoolSize, ttl, unit, new PriorityTaskQueue(20, 48),
                new CommonThreadFactory(poolName, id));
        this.name = poolName;
        this.id = id;
        // The queue given to the superclass is kept as taskQueue, so tryExecute can offer to it
        // directly and processNextTask can read its size.
        this.taskQueue = (PriorityTaskQueue) getQueue();
        this.rejectQueue = new PriorityTaskQueue(10, Integer.MAX_VALUE);
        if (priority != null)
            this.priority = priority;
        // Set after the superclass constructor, so every rejection from this pool goes to
        // rejectedExecution and is parked, not aborted.
        this.setRejectedExecutionHandler(this);
        this.taskMonitor = new TaskMonitor(poolName);
    }

    @Override
    public Future<?> submit(Runnable task) {
        DowngradeExecutorService service = getDowngradeExecutorService();
        Runnable rest = service != null ? getQueue().poll() : null;
        if (service != null && rest != null) {
            taskAtomic.decrementAndGet();
            service.downgrade(name, rest);
        }
        return super.submit(task);
    }

    /**
     * Runs one task and records its thread, start time and end flag for the monitor. It also keeps
     * the priority and creation index that order it in the queue.
     */
    class PriorityWatchableTask implements ThreadProvider.Task, WatchableTask, Comparable<PriorityWatchableTask>, Runnable {
        public final Runnable runnable;

        private ThreadProvider.Priority priority;

        private String taskName;

        private Thread currentThread;
        private long taskTimeThreshold = -1;

        private final int index;

        private long initTime = 0;
        private long startTime = 0;
        public boolean end = false;
        /**
         * Volatile because downgrade may replace the owner from another thread before a worker
         * runs the task.
         */
        volatile PriorityThreadPoolExecutor owner = PriorityThreadPoolExecutor.this;

        public PriorityWatchableTask(Runnable runnable, ThreadProvider.Priority priority) {
            this.runnable = runnable;
            this.priority = priority;
            if (runnable instanceof ThreadProvider.TaskRunnable) {
                ThreadProvider.Task task = (ThreadProvider.Task) runnable;
                // A priority given by the task overrides the pool's default, and a null one keeps
                // the pool's default.
                if (task.getPriority() != null)
                    this.priority = task.getPriority();
                taskName = task.taskName();
            }

            if (runnable instanceof ThreadProvider.TaskTimeRunnable) {
                taskTimeThreshold = ((ThreadProvider.TaskTimeRunnable) runnable).taskTimeThreshold();
            }
            index = PriorityThreadPoolExecutor.increment();
            // Fallback name is the pool name, a hash sign and the runnable's class name.
            if (TextUtils.isEmpty(taskName)) {
                taskName = name + "#" + runnable.getClass().getName();
            }

            initTime = SystemClock.elapsedRealtime();
        }

        @Override
        public long beginTime() {
            return startTime;
        }

        @Override
        public int compareTo(PriorityWatchableTask other) {
            // Priority values are compared first. For equal priorities, creation index decides, so
            // 7 against 9 gives -2 and the older task comes first.
            int i = getPriority().priority - other.getPriority().priority;
            if (i == 0)
                return index - other.index;
            else
                return i;
        }

        @Override
        public Thread currentThread() {
            return currentThread;
        }

        @Override
        public ThreadProvider.Priority getPriority() {
            return priority;
        }

        @Override
        public long initialTime() {
            return initTime;
        }

        @Override
        public boolean isEnd() {
            return end;
        }

        @Override
        public void run() {
            currentThread = Thread.currentThread();
            try {
                startTime = SystemClock.elapsedRealtime();
                taskMonitor.taskStart(this);
                // Workers are reused, so both priorities are set again before every run to replace
                // whatever the last task left.
                Thread.currentThread().setPriority(getThreadPriority(priority));
                android.os.Process.setThreadPriority(getProcessThreadPriority(priority));
                runnable.run();
            } finally {
                currentThread = null;
                end = true;
                taskMonitor.taskDone(this);
                // The current owner is credited, which may be a pool the task was moved to rather
                // than the one that created it.
                owner.processNextTask();
            }
        }

        @Override
        public String taskName() {
            return taskName;
        }

        @Override
        public long taskTimeThreshold() {
            return taskTimeThreshold;
        }

        public String toString() {
            // For a pool named io this yields io#Task#target[ followed by the task name and
            // priority in brackets.
            return name + "#Task#target[" + taskName() + "]" + " priority[" + priority + "]";
        }
    }
}
