package com.bralazo.wonderland.app.home.startup.datarequest;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the startup data tasks one at a time on a worker thread, in the order they are added: each
 * after its delay, the periodic ones again after each interval. While the home screen is stopped,
 * tasks that come due wait and run on the next resume. exit ends every pending task; the next
 * requestData starts over.
 */
public class DataRequestManager {
    private static final String TAG = "DataRequestManager";
    private static final DataRequestManager sInstance = new DataRequestManager();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "home-data-request");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final List<TaskAction> heldTasks = new ArrayList<>();
    private final List<ScheduledFuture<?>> pending = new ArrayList<>();
    private volatile boolean exited;
    private boolean stopped;

    public static DataRequestManager getInstance() {
        return sInstance;
    }

    /**
     * The app start requests: the device is registered first, since the others send the
     * authorization it stores; the functions come before the aggregate group that they name.
     */
    public void requestData() {
        exited = false;
        addTask(TaskFactory.createDeviceRegisterTask(0));
        addTask(TaskFactory.createDynamicRequestTask(0));
        addTask(TaskFactory.createChildInfoRequestTask());
        addTask(TaskFactory.createAggreResGroupRequestTask());
        addTask(TaskFactory.createHomePlaceholderResTask());
    }

    public void addTask(TaskAction action) {
        schedule(action, action.delay);
    }

    private void schedule(final TaskAction action, long delay) {
        synchronized (this) {
            if (exited) {
                return;
            }
            Iterator<ScheduledFuture<?>> it = pending.iterator();
            while (it.hasNext()) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            pending.add(worker.schedule(new Runnable() {
                @Override
                public void run() {
                    runTask(action);
                }
            }, delay, TimeUnit.MILLISECONDS));
        }
    }

    private void runTask(TaskAction action) {
        synchronized (this) {
            if (exited) {
                return;
            }
            if (stopped) {
                heldTasks.add(action);
                return;
            }
        }
        RequestTask task = action.task;
        LogUtils2.info(TAG, "run " + task.getClass().getSimpleName());
        try {
            task.run();
            task.onTaskFinished();
        } catch (Exception e) {
            LogUtils2.error(TAG, "task failed: " + task.getClass().getSimpleName(), e);
        }
        if (action.isPeriodic()) {
            schedule(action, action.interval);
        }
    }

    public synchronized void onResume() {
        stopped = false;
        for (TaskAction action : heldTasks) {
            schedule(action, 0);
        }
        heldTasks.clear();
    }

    public synchronized void onStop() {
        stopped = true;
    }

    /**
     * Without a registration no request can be answered, so every pending task is dropped.
     */
    public synchronized void exit() {
        LogUtils2.info(TAG, "exit: the startup requests end");
        exited = true;
        heldTasks.clear();
        for (ScheduledFuture<?> future : pending) {
            future.cancel(false);
        }
        pending.clear();
    }
}
