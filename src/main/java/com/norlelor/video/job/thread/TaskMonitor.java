/*
 * Tracks live WatchableTasks and logs the stacks of those running past their threshold. taskInit
 * adds a task to a lock-guarded set and counter, taskStart posts a delayed watchdog message on a
 * lazily created handler thread, and taskDone removes both and warns when the run took 4000 ms or
 * more. A watchdog message for a task that has begun but not ended dumps its thread's stack and
 * reposts every 5000 ms a limited number of times.
 */
package com.norlelor.video.job.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class TaskMonitor implements Handler.Callback{
    public static final String TAG = "OneS-TaskMonitor";
    private final String tag;
    private Set<WatchableTask> tasks = new HashSet<>();
    /**
     * Static, so it is shared by every TaskMonitor instance; raised on each taskInit but lowered
     * only when taskDone actually removes the task.
     */
    private static AtomicInteger count = new AtomicInteger(0);
    private final ReentrantLock lock = new ReentrantLock();
    private static Handler handler;
    private static HandlerThread handlerThread;
    private static TaskMonitor taskMonitor;


    /**
     * The provider's thread must be started before its looper is read, because getLooper returns
     * null for a thread that was never started.
     */
    private synchronized Handler getHandler(){
        if(handler == null){
            handlerThread = ThreadProviderProxy.getProxy().newHandlerThread(false);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        return handler;
    }

    public static TaskMonitor getInstance(){
        if(taskMonitor == null){
            synchronized (TaskMonitor.class){
                if(taskMonitor == null){
                    taskMonitor = new TaskMonitor(TAG);
                }
            }
        }
        return taskMonitor;
    }

    public TaskMonitor(String tag) {
        this.tag = tag;
    }

    public void dumpStack(Thread thread){
        if(thread != null){
            try{
                StackTraceElement[] stackTraceElements = thread.getStackTrace();
                Log.i(TAG, "dumpStack Thread:"+thread.getName()+"-----------id="+thread.getId()+
                        "----------state="+thread.getState()+
                        "---------------priority="+thread.getPriority());
                for(StackTraceElement element : stackTraceElements){
                    Log.i(TAG, "\t"+element.getClassName()+"."+element.getMethodName()+"("+element.getLineNumber()+")");
                }
                Log.i(TAG, "\n");
            }catch(Throwable e){
                Log.i(TAG, "dumpStack err "+thread, e);
            }
        }
    }

    public void taskInit(WatchableTask task){
        count.incrementAndGet();
        try{
            lock.lock();
            this.tasks.add(task);
        }finally{
            lock.unlock();
        }
    }

    public void taskStart(WatchableTask task) {
        if(task.taskTimeThreshold() > 0 && getHandler() != null){
            // Dropping any pending message for this task first keeps one watchdog per task if
            // taskStart is called again; messages use what 2, the task as obj, and arg1 0 as the
            // repeat count.
            handler.removeMessages(2, task);
            handler.sendMessageDelayed(handler.obtainMessage(2, 0 , 0, task), task.taskTimeThreshold());
        }
    }

    public void taskDone(WatchableTask task){
        try{
            lock.lock();
            // The counter drops only when the task was in the set, so a duplicate or unknown
            // taskDone leaves it unchanged.
            if(tasks.remove(task)){
                count.decrementAndGet();
            }
            if(task.taskTimeThreshold() > 0 && getHandler() != null){
                getHandler().removeMessages(2, task);
            }
            long beginTime = task.beginTime();
            // A beginTime of 0 means run() never started, so no duration is measured.
            if(beginTime > 0){
                long delta = SystemClock.elapsedRealtime() - beginTime;
                if (delta >= 4000) {
                    Log.i(TAG,"Warning... task("+task+") is a time-consuming operation, duration="+delta);
                }
            }
        }finally{
            lock.unlock();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(msg.what == 2){
            WatchableTask task = (WatchableTask)msg.obj;
            if(!task.isEnd()){
                long beginTime = task.beginTime();
                long current = SystemClock.elapsedRealtime();
                if(beginTime > 0){
                    Log.i(TAG,"Monitor: dump stack... task("+task+") is a time-consuming operation, duration="+(current - beginTime));
                    dumpStack(task.currentThread());
                    Handler handler = getHandler();
                    // For a 2000 ms threshold the stack is dumped at 2 s, then every 5 s with arg1
                    // 1 to 6 (7, 12, 17, 22, 27 and 32 s); the dump with arg1 6 does not repost,
                    // giving at most seven dumps.
                    if(handler != null && msg.arg1 <= 5){
                        handler.removeMessages(2, task);
                        handler.sendMessageDelayed(handler.obtainMessage(2, msg.arg1+1, 0, task), 5000);
                    }
                }
            }else{
                if(msg.what == 2){
                }
            }
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }
}
