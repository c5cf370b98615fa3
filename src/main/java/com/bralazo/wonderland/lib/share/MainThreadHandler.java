/*
 * Exposes one Handler bound to the main Looper, created at class load, for posting work to the
 * main thread.
 */
package com.bralazo.wonderland.lib.share;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程
 *
 */
public class MainThreadHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
