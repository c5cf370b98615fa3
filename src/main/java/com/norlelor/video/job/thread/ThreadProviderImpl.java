/*
 * Default ThreadProvider backed by one scheduled executor and one thread factory, both sized from
 * the processor count at construction. Scheduling calls go straight to the executor, plain threads
 * come from the factory, and handler threads are either new per call or one shared, already
 * started thread.
 */
package com.norlelor.video.job.thread;

import android.os.HandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadProviderImpl implements ThreadProvider {

    private final CommonScheduledExecutor commonScheduledExecutor;
    private final CommonThreadFactory threadFactory;
    private final int threadCount;
    HandlerThread handlerThread;
    public ThreadProviderImpl() {
        int threadCount = Runtime.getRuntime().availableProcessors();
        // Scheduler cores are the processor count clamped to 2..6: 1 processor gives 2, 4 give 4,
        // 12 give 6.
        int schedule = Math.min(Math.max(2, threadCount), 6);
        // Clamped to 6..8: 4 processors give 6, 8 give 8, 16 give 8.
        this.threadCount = Math.min(Math.max(6, threadCount), 8);
        this.threadFactory = new CommonThreadFactory("OneS");
        commonScheduledExecutor = new CommonScheduledExecutor(schedule, new CommonThreadFactory("OneS-Scheduler"));
        // Idle core threads may end after 30 seconds, so the scheduler holds no threads while
        // unused.
        commonScheduledExecutor.setKeepAliveTime(30, TimeUnit.SECONDS);
        commonScheduledExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public ScheduledExecutorService getScheduler(){
        return commonScheduledExecutor;
    }

    /**
     *
     * @param keep need keep thread
     * @return HandlerThread
     */
    @Override
    public HandlerThread newHandlerThread(boolean keep){
        // A non-kept thread is returned unstarted here and callers such as TaskMonitor.getHandler
        // start it; a kept one is created and started once under the class lock, so every caller
        // gets the same live thread.
        if(!keep){
            return threadFactory.createHandlerThread(false);
        }else{
            synchronized (ThreadProviderImpl.class){
                if(handlerThread == null){
                    handlerThread = threadFactory.createHandlerThread(true);
                    handlerThread.start();
                }
            }
            return handlerThread;
        }
    }

    @Override
    public Thread newThread(Runnable target){
        return threadFactory.createThread(null, target);
    }

    private <T> ThreadProvider.Priority getPriority(T target) {
        // Task objects report their own priority; anything else gets LOW.
        ThreadProvider.Priority priority = ThreadProvider.Priority.LOW;
        if(target instanceof Task){
            return ((Task) target).getPriority();
        }
        return priority;
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable target, long delay, TimeUnit unit){
        return commonScheduledExecutor.schedule(target, delay, unit);
    }

    @Override
    public <T> ScheduledFuture<T> schedule(Callable<T> callable, long delay, TimeUnit unit){
        return commonScheduledExecutor.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable target, long initialDelay, long delay, TimeUnit unit){
        return commonScheduledExecutor.scheduleAtFixedRate(target, initialDelay, delay, unit);
    }

    @Override
    public Thread newThread(String threadName, Runnable target) {
        return threadFactory.createThread(threadName, target);
    }
}
