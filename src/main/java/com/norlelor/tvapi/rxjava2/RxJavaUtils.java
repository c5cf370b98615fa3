package com.norlelor.tvapi.rxjava2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread choice for requests: the work runs on an IO thread when async (else on the caller's),
 * and the callback on the main thread (DEFAULT) or on the thread that did the work (IO).
 */
public final class RxJavaUtils {
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    public static <T> ObservableTransformer<T, T> selectTransformer(final boolean async,
                                                                    final CallbackThread callbackThread) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = async ? upstream.subscribeOn(Schedulers.io()) : upstream;
                if (callbackThread == CallbackThread.IO) {
                    // the thread that did the request: an IO thread when async, else the caller's,
                    // so a request that is not scheduled has called back when execute returns
                    return observable;
                }
                return observable.observeOn(MAIN);
            }
        };
    }
}
