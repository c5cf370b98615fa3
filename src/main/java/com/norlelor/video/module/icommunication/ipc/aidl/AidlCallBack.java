/*
 * Adapts a binder callback into a typed Callback. Each incoming IPCResponse is unwrapped to its
 * parcel or serializable payload and handed to the Callback set through setCallback. Calls that
 * arrive before a Callback is set are dropped.
 */
package com.norlelor.video.module.icommunication.ipc.aidl;

import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ipc.IPCResponse;

public class AidlCallBack<V> extends CallbackAidl.Stub {


    private Callback<V> mCallback;

    @Override
    public void onError(IPCResponse error) {
        if (mCallback == null) {
            return;
        }
        if (error != null) {
            mCallback.onFail(error.isParceType() ? error.getParcelData() : error.getSerializeableData());
        } else {
            mCallback.onFail(null);
        }
    }

    @Override
    public void onSuccess(IPCResponse response) {
        if (mCallback == null) {
            return;
        }
        if (response != null) {
            // The payload is cast to V without a check, and a null response becomes
            // onSuccess(null).
            mCallback.onSuccess(response.isParceType() ? (V) response.getParcelData() : (V) response.getSerializeableData());
        } else {
            mCallback.onSuccess(null);
        }
    }

    public void setCallback(Callback<V> callback) {
        mCallback = callback;
    }
}
