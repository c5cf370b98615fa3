/*
 * Abstracts the main-thread test and the poster that moves calls onto that thread.
 * LooperMainThreadSupport compares the caller's Looper with the stored one by identity, and builds
 * a HandlerPoster on that Looper with a 10 ms budget per drain.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus;

import android.os.Looper;

/**
 * 主线程Looper支持接口
 */
interface MainThreadSupport {
    boolean isMainThread();
    SubscriptionInvoker createPoster(EventBusImpl eventBus);

    class LooperMainThreadSupport implements MainThreadSupport {
        private final Looper looper;

        LooperMainThreadSupport(Looper looper) {
            this.looper = looper;
        }

        @Override
        public boolean isMainThread() {
           // Looper.myLooper returns null on threads without a Looper, so those threads count as
           // not main.
           return looper == Looper.myLooper();
        }

        @Override
        public SubscriptionInvoker createPoster(EventBusImpl eventBus) {
            return new HandlerPoster(eventBus, looper, 10);
        }
    }
}
