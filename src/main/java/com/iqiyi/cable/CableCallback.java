/*
 * Binder callback singleton on the calling side that receives results of asynchronous
 * cross-process calls. Each IPCCallbackResult is unpacked into its callback hash code, result and
 * method tag, and these are passed to CableInvokeHandler.dispatchCallback.
 */
package com.iqiyi.cable;

import android.os.RemoteException;

/**
 * 得到callback后执行返回数据回调
 */
class CableCallback extends IPCCallback.Stub {

    static CableCallback getInstance() {
        return SingletonHolder.sInstance;
    }

    private CableCallback() {
    }

    private static class SingletonHolder {
        private static CableCallback sInstance = new CableCallback();
    }

    /**
     * Cable 框架回调，转发给 CableInvokeHandler 分发
     *
     * @param result callbackHashCode + 结果 + methodTag
     */
    @Override
    public void callback(IPCCallbackResult result) throws RemoteException {
        final int callbackHashCode = result.getCallbackHashCode();
        final Object callbackResult = result.getResult();
        final String methodTag = result.getMethodTag();
        CableInvokeHandler.dispatchCallback(callbackHashCode, callbackResult, methodTag);
    }


}
