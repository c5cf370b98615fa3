/*
 * Creates named, non-daemon threads at priority 5 that report their start and exit to the
 * ThreadMonitor singleton, plus HandlerThreads that can be made impossible to quit. Each thread
 * records its OS thread id when run begins. Before that, getTid returns Integer.MIN_VALUE.
 * createThread also wraps the runnable so the TaskMonitor singleton sees it as a task, while
 * newThread passes the runnable through unchanged.
 */
package com.norlelor.video.job.thread;

import android.os.HandlerThread;

import java.util.concurrent.ThreadFactory;

public class CommonThreadFactory implements ThreadFactory {

    private static class CommonRunnableTask extends RunnableTask {

        public CommonRunnableTask(Runnable target) {
            super(target);
        }

        @Override
        public void end() {
            super.end();
            TaskMonitor.getInstance().taskDone(this);
        }

        @Override
        public void start() {
            TaskMonitor.getInstance().taskInit(this);
            TaskMonitor.getInstance().taskStart(this);
            super.start();
        }
    }

    private static class CommonThread extends Thread implements PoolId, ThreadMonitor.Tid {

        private int tid = Integer.MIN_VALUE;
        final int id;

        final Runnable runnable;

        private ThreadMonitor monitor;

        public CommonThread(ThreadMonitor monitor, Runnable runnable, String name, int id) {
            super(runnable, name);
            this.id = id;
            // 5 equals Thread.NORM_PRIORITY. The daemon flag inherited from the creating thread is
            // cleared, so these threads never run as daemons.
            setPriority(5);
            this.runnable = runnable;
            this.monitor = monitor;
            if (isDaemon()) {
                setDaemon(false);
            }
        }

        @Override
        public int getThreadId() {
            return id;
        }

        @Override
        public int getTid() {
            return tid;
        }

        @Override
        public void run() {
            // myTid reports the calling thread, so the id can only be captured here, on the new
            // thread itself.
            tid = android.os.Process.myTid();
            monitor.threadStart(this);
            try {
                super.run();
            } finally {
                monitor.threadExit(this);
            }
        }
    }

    private static class SharedThread extends HandlerThread implements ThreadMonitor.Tid {

        final boolean couldNotQuit;
        int tid = Integer.MIN_VALUE;

        private boolean isStart = false;

        private ThreadMonitor monitor;

        public SharedThread(ThreadMonitor monitor, String name, boolean couldNotQuit) {
            super(name);
            setPriority(5);
            this.monitor = monitor;
            this.couldNotQuit = couldNotQuit;
            if (isDaemon()) {
                setDaemon(false);
            }
        }

        @Override
        public int getTid() {
            return tid;
        }

        @Override
        public boolean quit() {
            // Asking an unquittable thread to quit fails at once with IllegalStateException.
            if (couldNotQuit) {
                throw new IllegalStateException("SharedThread could not be quit.");
            } else {
                return super.quit();
            }
        }

        @Override
        public boolean quitSafely() {
            if (couldNotQuit) {
                throw new IllegalStateException("SharedThread could not be quit.");
            } else {
                return super.quitSafely();
            }
        }

        @Override
        public void run() {
            tid = android.os.Process.myTid();
            monitor.threadStart(this);
            try {
                super.run();
                // If the looper of an unquittable thread ever returns, the thread ends with
                // IllegalStateException, and the finally block still reports the exit.
                if (couldNotQuit)
                    throw new IllegalStateException("SharedThread could not be quit.");
            } finally {
                monitor.threadExit(this);
            }
        }

        @Override
        public synchronized void start() {
            // A second start call is ignored instead of throwing IllegalThreadStateException as
            // Thread.start would.
            if (!isStart) {
                isStart = true;
                super.start();
            }
        }
    }

    /**
     * One counter, starting at 1, is shared by newThread, createHandlerThread and unnamed
     * createThread. For a factory named io, the calls newThread, createHandlerThread and
     * createThread(null, r) yield io-1, io-HT-2 and io-3. createThread("net", r) yields io-net and
     * leaves the counter unchanged.
     */
    private volatile int index = 1;

    private final int id;

    private ThreadMonitor monitor = ThreadMonitor.getInstance();

    String name;

    public CommonThreadFactory(String name) {
        this.name = name;
        // Without an explicit id, threads report -1 through getThreadId.
        this.id = -1;
    }

    private Runnable createRunnableTask(Runnable runnable) {
        return new CommonRunnableTask(runnable);
    }

    public HandlerThread createHandlerThread(boolean couldNotQuit) {
        return new SharedThread(monitor, name + "-HT-" + index++, couldNotQuit);
    }

    public Thread createThread(String name, Runnable runnable) {
        if (name == null)
            name = String.valueOf(index++);

        // The runnable is wrapped here, unlike in newThread, so the task monitor sees its init,
        // start and done.
        return new CommonThread(monitor,
                createRunnableTask(runnable),
                this.name + "-" + name,
                id);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new CommonThread(monitor, r, name + "-" + index++, id);
    }

    public CommonThreadFactory(String groupName, int id) {
        this.name = groupName;
        this.id = id;
    }
}
