package com.norlelor.video.lib.share.data;

import java.lang.ref.WeakReference;

/**
 * Holds its observer weakly: once the owner lets the observer go, the callbacks are dropped.
 */
public class WeakObserver<T, E> implements Observer<T, E> {
    private final WeakReference<Observer<T, E>> reference;

    private WeakObserver(Observer<T, E> observer) {
        reference = new WeakReference<>(observer);
    }

    public static <T, E> WeakObserver<T, E> newInstance(Observer<T, E> observer) {
        return new WeakObserver<>(observer);
    }

    public Observer<T, E> get() {
        return reference.get();
    }

    @Override
    public void onSubscribe(Observable observable) {
        ObserverHelper.onSubscribe(get(), observable);
    }

    @Override
    public void onComplete(T data) {
        ObserverHelper.onComplete(get(), data);
    }

    @Override
    public void onError(E error) {
        ObserverHelper.onError(get(), error);
    }
}
