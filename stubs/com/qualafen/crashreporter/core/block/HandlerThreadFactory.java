/*
 * Stand-in for the crash SDK's timer thread (the maker's crash reporter is not served): one
 * background thread for the stack sampler and the session timers.
 */
package com.qualafen.crashreporter.core.block;

import android.os.Handler;
import android.os.HandlerThread;

class HandlerThreadFactory {
    private static Handler sTimerHandler;

    static synchronized Handler getTimerThreadHandler() {
        if (sTimerHandler == null) {
            HandlerThread thread = new HandlerThread("BlockTimer");
            thread.start();
            sTimerHandler = new Handler(thread.getLooper());
        }
        return sTimerHandler;
    }
}
