/*
 * Interceptor that routes the downstream observer's onNext, onError and onComplete through
 * runOnThread. It forwards onSubscribe directly, so the disposable reaches the observer at once.
 * As written, runOnThread runs each task immediately on the calling thread, so delivery order and
 * thread match the upstream. A subclass can override runOnThread to move delivery elsewhere.
 */
package com.norlelor.video.module.extend.rx;

import android.support.annotation.Nullable;

public class ObserveThreadObservable<T> extends InterceptObservable<T, T> {

    private static final String TAG = "MMV2/ObserveThreadObservable";

    @Override
    protected void intercept(@Nullable MmObservable<T> next, final MmObserver<T> downstream) {
        if (next == null) {
            if (downstream != null) {
                downstream.onError(new IllegalStateException("The next observable is null."));
            }
            return;
        }
        // Without an observer there are no callbacks to route, so upstream is subscribed with null
        // as is.
        if (downstream == null) {
            next.subscribe(downstream);
            return;
        }

        next.subscribe(new MmObserver<T>() {
            @Override
            public void onSubscribe(MmDisposable disposable) {
                downstream.onSubscribe(disposable);
            }

            @Override
            public void onNext(final T value) {
                runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onNext(value);
                    }
                });
            }

            @Override
            public void onError(final Throwable error) {
                runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onError(error);
                    }
                });
            }

            @Override
            public void onComplete() {
                runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        downstream.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Public and non-final, so this is the hook that decides where callbacks run; a null task is
     * ignored.
     */
    public void runOnThread(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
