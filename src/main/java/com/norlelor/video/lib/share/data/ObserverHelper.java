/*
 * Null-tolerant forwarders for Observer callbacks and Disposable operations: each call reaches its
 * target only when that target is non-null, so callers may pass an absent observer without
 * checking.
 */
package com.norlelor.video.lib.share.data;

public class ObserverHelper {

    public static <T, E> void onComplete(Observer<T, E> obs, T data) {
        if (obs != null) {
            obs.onComplete(data);
        }
    }

    public static <T, E> void onError(Observer<T, E> obs, E error) {
        if (obs != null) {
            obs.onError(error);
        }
    }

    public static <T, E> void onSubscribe(Observer<T, E> obs, Observable obj) {
        if (obs != null) {
            obs.onSubscribe(obj);
        }
    }

    /**
     * With null, onDispose returns false while isDisposed returns true.
     */
    public static boolean onDispose(Disposable disposable) {
        if (disposable != null) {
            return disposable.dispose();
        }
        // Nothing was disposed.
        return false;
    }

    public static boolean isDisposed(Disposable disposable) {
        if (disposable != null) {
            return disposable.isDisposed();
        }
        return true; /* null is considered as disposed */
    }
}
