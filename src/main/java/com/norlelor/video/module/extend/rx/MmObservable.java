/*
 * Base class of the chain links and sources. Subclasses implement subscribeActual, proceed wraps
 * the current observable in interceptor links, and the subscribe variants start the chain.
 * Disposal is a per-instance volatile flag that subclasses check before delivering callbacks.
 */
package com.norlelor.video.module.extend.rx;

import android.support.annotation.Keep;

import com.norlelor.video.module.extend.helper.ReturnTypeHelper;

import java.util.List;

@Keep
public abstract class MmObservable<T> implements MmDisposable {

    private volatile boolean disposed = false;

    /**
     * Wraps a callable. The callable is skipped if the observable is disposed inside onSubscribe,
     * and each later callback is skipped once disposed. A null observer still runs the callable.
     */
    public static <V> MmObservable<V> of(final MmCallable<V> callable) {
        return new MmObservable<V>() {
            @Override
            protected void subscribeActual(MmObserver<V> observer) {
                try {
                    if (observer != null) {
                        observer.onSubscribe(this);
                    }
                    if (isDisposed()) {
                        return;
                    }
                    V result = callable.call();
                    if (observer != null && !isDisposed()) {
                        observer.onNext(result);
                    }
                    if (observer != null && !isDisposed()) {
                        observer.onComplete();
                    }
                } catch (Throwable throwable) {
                    if (observer != null && !isDisposed()) {
                        observer.onError(throwable);
                    }
                }
            }
        };
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Links built here carry no invocation; ChainObservable overrides both proceed methods to pass
     * its own.
     */
    public <V> MmObservable<V> proceed(InterceptObservable<T, V> observable) {
        return new ChainObservable<T, V>(observable, this, null);
    }

    public MmObservable<Object> proceed(List<InterceptObservable<Object, Object>> interceptors) {
        return new ListChainObservable(interceptors, 0, (MmObservable<Object>) this, null);
    }

    /**
     * Reads the result right after subscribeActual returns, so it sees only values delivered
     * synchronously. An error reported through onError or thrown from the chain yields null.
     */
    public final T subscribe() {
        try {
            MmResultObserver<T> resultObserver = new MmResultObserver<>();
            subscribeActual(resultObserver);
            return resultObserver.getResult();
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * An exception that escapes subscribeActual is reported to the observer through onError.
     */
    public final void subscribe(MmObserver<T> observer) {
        try {
            subscribeActual(observer);
        } catch (Throwable throwable) {
            if (observer != null) {
                observer.onError(throwable);
            }
        }
    }

    /**
     * Success and failure both go through ReturnTypeHelper, failure with a null value. The caller
     * gets whatever that helper produces for the requested class instead of an exception.
     */
    public final <V> V subscribe(Class<V> returnClass) {
        try {
            MmResultObserver<T> resultObserver = new MmResultObserver<>();
            subscribeActual(resultObserver);

            T result = resultObserver.getResult();
            return (V) ReturnTypeHelper.ensureReturnValue(returnClass, result);
        } catch (Throwable throwable) {
            return (V) ReturnTypeHelper.ensureReturnValue(returnClass, null);
        }
    }

    protected abstract void subscribeActual(MmObserver<T> observer);

}
