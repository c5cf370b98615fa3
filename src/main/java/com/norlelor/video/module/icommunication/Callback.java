package com.norlelor.video.module.icommunication;

/**
 * Result of a module's send call.
 */
public interface Callback<V> {
    void onSuccess(V result);

    void onFail(Object error);
}
