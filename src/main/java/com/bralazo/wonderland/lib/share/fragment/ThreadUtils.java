/*
 * Tells whether the calling thread is the one running the main Looper.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
