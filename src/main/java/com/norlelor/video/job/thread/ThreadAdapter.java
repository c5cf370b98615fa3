/*
 * Creates a named thread through the injected ThreadProvider, falling back to a plain Thread with
 * the same name and runnable when no provider is set or it returns null.
 */
package com.norlelor.video.job.thread;

import android.util.Log;

public class ThreadAdapter {
    public static Thread newThread(Runnable runnable, String name){
        Thread thread = ThreadProviderProxy.getProxy() != null ?
                ThreadProviderProxy.getProxy().newThread(name, runnable) : null ;
        if(thread != null){
            return thread;
        }else{
            Log.i("ThreadAdapter", "Fail to use oneService to newThread");
            return new Thread(runnable, name);
        }
    }
}
