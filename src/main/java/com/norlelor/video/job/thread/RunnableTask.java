/*
 * Wraps a Runnable so a monitor can see when it was created, when and on which thread it ran, and
 * whether it finished. The constructor takes the name and threshold from the wrapped object when
 * it implements the provider's task interfaces, and run() records state around the wrapped call.
 */
package com.norlelor.video.job.thread;

import android.os.SystemClock;

public class RunnableTask implements WatchableTask, Runnable {

    private final Runnable runnable;
    private final String taskName;
    /**
     * Stays 0 unless the wrapped object is a TaskTimeRunnable; TaskMonitor sets no watchdog for
     * values of 0 or less.
     */
    private long taskTimeThreshold;
    private boolean end;
    // time the task was created
    protected long initTime;
    // time the task started running
    protected long beginTime;
    /**
     * Set only while run() executes; beginTime stays 0 until then, which TaskMonitor reads as not
     * yet started.
     */
    protected Thread currentThread;

    public RunnableTask(Runnable runnable) {
        this.runnable = runnable;
        if(runnable instanceof ThreadProvider.Task) {
            this.taskName = ((ThreadProvider.Task) runnable).taskName();
        }else{
            this.taskName = runnable.getClass().getName();
        }
        if(runnable instanceof ThreadProvider.TaskTimeRunnable){
            this.taskTimeThreshold = ((ThreadProvider.TaskTimeRunnable) runnable).taskTimeThreshold();
        }
        initTime = SystemClock.elapsedRealtime();
    }

    @Override
    public long initialTime() {
        return initTime;
    }

    @Override
    public long beginTime() {
        return beginTime;
    }

    @Override
    public Thread currentThread() {
        return currentThread;
    }

    @Override
    public boolean isEnd() {
        return end;
    }

    @Override
    public String taskName() {
        return taskName;
    }

    @Override
    public String toString() {
        return "RunnableTask#target["+taskName()+"]";
    }

    @Override
    public long taskTimeThreshold() {
        return taskTimeThreshold;
    }

    @Override
    public void run() {
        currentThread = Thread.currentThread();
        beginTime = SystemClock.elapsedRealtime();
        try{
            start();
            runnable.run();
        }finally {
            // Runs even when the wrapped run() throws, so the task is still marked ended and end()
            // still fires; clearing the thread drops the reference to the worker.
            end = true;
            currentThread = null;
            end();
        }
    }

    /**
     * Empty hooks for subclasses, called on the worker thread: start() after beginTime is set,
     * end() after the task is marked ended.
     */
    public void start(){

    }

    public void end(){

    }
}
