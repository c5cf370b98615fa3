package com.norlelor.video.module.v2.internal;

import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.icommunication.ipc.IPCRequest;
import com.norlelor.video.module.icommunication.ipc.IPCResponse;
import com.norlelor.video.module.icommunication.ipc.aidl.AidlCallBack;
import com.norlelor.video.module.icommunication.ipc.aidl.ModuleManagerAidl;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.dispatcher.ConnectionManager;

/**
 * Sends a module call to the module manager of another process.
 */
public class Messenger {

    private static final String TAG = "MMV2/Messenger";

    public static Object getDataFromModuleRemote(ModuleBean bean, String processName) {
        ModuleManagerAidl remote = ConnectionManager.getInstance().get(processName);
        if (remote == null) {
            LogUtils.e(TAG, "no connection to ", processName);
            return null;
        }
        try {
            IPCResponse response = remote.getDataFromModule(new IPCRequest(bean, null));
            if (response == null) {
                return null;
            }
            return response.isParceType() ? response.getParcelData() : response.getSerializeableData();
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModuleRemote error=", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static void sendDataToModuleRemote(ModuleBean bean, Callback callback, String processName) {
        ModuleManagerAidl remote = ConnectionManager.getInstance().get(processName);
        if (remote == null) {
            LogUtils.e(TAG, "no connection to ", processName);
            return;
        }
        AidlCallBack<Object> aidlCallBack = null;
        if (callback != null) {
            aidlCallBack = new AidlCallBack<>();
            aidlCallBack.setCallback(callback);
        }
        try {
            remote.sendDataToModule(new IPCRequest(bean, aidlCallBack));
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModuleRemote error=", e);
        }
    }
}
