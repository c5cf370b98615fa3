/*
 * Interceptor that starts the upstream subscription inside runOnThread instead of calling it
 * directly, so runOnThread decides which thread runs the upstream work. The default runs the task
 * at once on the calling thread, and overriding runOnThread changes that. Downstream callbacks are
 * not rerouted.
 */
package com.norlelor.video.module.extend.rx;

import android.support.annotation.Nullable;

public class SubscribeThreadObservable<T> extends InterceptObservable<T, T> {

    private static final String TAG = "MMV2/SubscribeOnMainObservable";

    @Override
    protected void intercept(@Nullable final MmObservable<T> next, final MmObserver<T> downstream) {
        if (next == null) {
            if (downstream != null) {
                downstream.onError(new IllegalStateException("The next observable is null."));
            }
            return;
        }

        runOnThread(new Runnable() {
            @Override
            public void run() {
                next.subscribe(downstream);
            }
        });
    }

    public void runOnThread(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
