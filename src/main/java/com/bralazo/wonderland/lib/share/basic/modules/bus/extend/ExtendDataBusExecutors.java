/*
 * Builds executors for ExtendDataBus whose threads carry readable names; each factory owns its own
 * counter, so numbering starts at 1 in every pool.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus.extend;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

//自动创建的线程池
public final class ExtendDataBusExecutors {

    /**
     * Threads are created on demand and idle ones are reused, so names grow as #1, #2 and so on
     * only when a new thread is needed.
     */
    public static ExecutorService newCachedPool() {
        return Executors.newCachedThreadPool( new ThreadFactory() {
            final AtomicInteger counter = new AtomicInteger( 0 );

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread( r, "ExtendDataBus#CachedPool#" + counter.incrementAndGet() );
            }
        } );
    }

    /**
     * One worker; the counter moves past 1 only if the pool replaces a thread that died from a
     * task exception.
     */
    public static ExecutorService newSinglePool() {
        return Executors.newSingleThreadExecutor( new ThreadFactory() {
            final AtomicInteger counter = new AtomicInteger( 0 );

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread( r, "ExtendDataBus#SinglePool#" + counter.incrementAndGet() );
            }
        } );
    }
}
