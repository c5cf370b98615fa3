package com.norlelor.video.module.extend.rx;

/**
 * Receives the result of a module call chain.
 */
public interface MmObserver<T> {
    void onSubscribe(MmDisposable disposable);

    void onNext(T value);

    void onError(Throwable throwable);

    void onComplete();
}
