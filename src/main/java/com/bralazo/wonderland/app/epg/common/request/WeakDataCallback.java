/*
 * Holds a DataCallback through a WeakReference and forwards onSuccess and onError only while that
 * callback is still reachable. After it is collected, calls are silently dropped, so callers must
 * keep their own strong reference or results may never arrive.
 */
package com.bralazo.wonderland.app.epg.common.request;

import android.os.Bundle;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class WeakDataCallback<Data> extends WeakReference<DataCallback<Data>> implements DataCallback<Data> {

    private WeakDataCallback(DataCallback<Data> callback) {
        super(callback);
    }

    public static <Data> DataCallback<Data> wrap(DataCallback<Data> callback) {
        return new WeakDataCallback<>(callback);
    }

    @Override
    public void onError(int errCode) {
        final DataCallback<Data> callback = get();
        if (callback != null) {
            callback.onError(errCode);
        }
    }

    @Override
    public void onSuccess(Data result, @Nullable Bundle args) {
        final DataCallback<Data> callback = get();
        if (callback != null) {
            callback.onSuccess(result, args);
        }
    }
}
