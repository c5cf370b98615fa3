/*
 * Singleton registry of threads and thread pools. Start and exit calls add to or remove from sets
 * guarded by one lock, while inner pools are kept separately in insertion order through addInner
 * and clearInner, which do not take the lock.
 */
package com.norlelor.video.job.thread;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadMonitor {
    public static final String TAG = "OneS-ThreadMonitor";

    /**
     * Thread does not override equals, so each Thread object is its own entry.
     */
    private Set<Thread> threads = new HashSet<>();
    private AtomicInteger count = new AtomicInteger(0);
    private Set<PriorityThreadPoolExecutor> customPool = new HashSet<>();
    /**
     * Keeps pools in the order addInner added them; adding a pool again keeps its first position.
     */
    private Set<PriorityThreadPoolExecutor> innerPool = new LinkedHashSet<>();
    private final ReentrantLock lock = new ReentrantLock();
    private static ThreadMonitor monitor;
    /**
     * Package-private and not assigned in this class.
     */
    CommonScheduledExecutor commonScheduledExecutor;

    private ThreadMonitor() {
    }

    public static ThreadMonitor getInstance(){
        if(monitor == null){
            synchronized (ThreadMonitor.class){
                if(monitor == null){
                    monitor = new ThreadMonitor();
                }
            }
        }
        return monitor;
    }

    public void addInner(PriorityThreadPoolExecutor innerPool){
        this.innerPool.add(innerPool);
    }

    public void clearInner(){
        this.innerPool.clear();
    }

    /**
     * Removing a pool that was never added changes nothing.
     */
    public void poolExit(PriorityThreadPoolExecutor poolExecutor){
        try{
            lock.lock();
            customPool.remove(poolExecutor);
        }finally{
            lock.unlock();
        }
    }

    public void poolStart(PriorityThreadPoolExecutor poolExecutor) {
        try{
            lock.lock();
            customPool.add(poolExecutor);
        }finally{
            lock.unlock();
        }
    }

    public void threadExit(Thread thread) {
        count.incrementAndGet();
        try{
            lock.lock();
            threads.remove(thread);
        }finally{
            lock.unlock();
        }
    }

    public void threadStart(Thread thread) {
        count.incrementAndGet();
        try{
            lock.lock();
            threads.add(thread);
        }finally{
            lock.unlock();
        }
    }


    public interface Tid {
        int getTid();
    }


}
