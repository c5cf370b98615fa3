/*
 * Records what a chain delivers so a synchronous subscribe can read it afterward: the last onNext
 * value, the reported error and the disposable from onSubscribe. A later onNext overwrites an
 * earlier value, and completion is not recorded.
 */
package com.norlelor.video.module.extend.rx;

public class MmResultObserver<T> implements MmObserver<T> {

    private MmDisposable mDisposable;

    private T mResult;

    private Throwable mThrowable;

    public MmDisposable getDisposable() {
        return mDisposable;
    }

    public T getResult() {
        return mResult;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        mThrowable = throwable;
    }

    @Override
    public void onNext(T t) {
        mResult = t;
    }

    @Override
    public void onSubscribe(MmDisposable disposable) {
        mDisposable = disposable;
    }
}
