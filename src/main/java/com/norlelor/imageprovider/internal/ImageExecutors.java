/*
 * Supplies two callback executors. One delivers work on the Android main thread, running it at
 * once when already there and posting it to the main looper otherwise. The other always runs work
 * inline on the caller's thread.
 */
package com.norlelor.imageprovider.internal;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.norlelor.imageprovider.util.SizeFormatter;

import java.util.concurrent.Executor;

/**
 * 执行回调线程
 */
public class ImageExecutors {
    private static final Executor MAIN_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Running inline on the main thread keeps ordering with the caller and avoids an extra
            // message loop hop.
            if (SizeFormatter.isMainThread()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    };

    private static final Executor SYNC_EXECUTOR = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };

    public static Executor getMainExecutor() {
        return MAIN_EXECUTOR;
    }

    public static Executor getSyncExecutor() {
        return SYNC_EXECUTOR;
    }
}
