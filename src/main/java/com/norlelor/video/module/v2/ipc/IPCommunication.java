package com.norlelor.video.module.v2.ipc;

import android.os.RemoteException;

import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.icommunication.ipc.IPCRequest;
import com.norlelor.video.module.icommunication.ipc.IPCResponse;
import com.norlelor.video.module.icommunication.ipc.aidl.CallbackAidl;
import com.norlelor.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.internal.ModuleCenter;

/**
 * This process's module manager as other processes reach it: each request goes to the module of
 * this process that its bean names.
 */
public class IPCommunication extends ModuleManagerAidl.Stub {

    private static final String TAG = "MMV2/IPCommunication";
    private static final IPCommunication INSTANCE = new IPCommunication();

    public static IPCommunication getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static ICommunication<ModuleBean> findModule(IPCRequest request) {
        if (request == null || request.getModuleBean() == null) {
            return null;
        }
        Object module = ModuleCenter.getInstance().getModule(request.getModuleBean().getModuleName());
        return module instanceof ICommunication ? (ICommunication<ModuleBean>) module : null;
    }

    @Override
    public void sendDataToModule(IPCRequest request) {
        ICommunication<ModuleBean> module = findModule(request);
        if (module == null) {
            LogUtils.e(TAG, "sendDataToModule, no module for ", request);
            return;
        }
        final CallbackAidl callback = CallbackAidl.Stub.asInterface(request.getCallback());
        module.sendDataToModule(request.getModuleBean(), new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                try {
                    if (callback != null) {
                        callback.onSuccess(IPCResponse.of(result));
                    }
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "onSuccess error=", e);
                }
            }

            @Override
            public void onFail(Object error) {
                try {
                    if (callback != null) {
                        callback.onError(IPCResponse.of(error));
                    }
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "onFail error=", e);
                }
            }
        });
    }

    @Override
    public IPCResponse getDataFromModule(IPCRequest request) {
        ICommunication<ModuleBean> module = findModule(request);
        if (module == null) {
            LogUtils.e(TAG, "getDataFromModule, no module for ", request);
            return null;
        }
        return IPCResponse.of(module.getDataFromModule(request.getModuleBean()));
    }
}
