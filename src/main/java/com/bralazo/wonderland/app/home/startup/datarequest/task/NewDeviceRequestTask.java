/*
 * Asks the server whether this device is new and records the answer in NewGiftManager, both as the
 * current new-device flag and, while still unset, as the initial flag. A stored value of "0" stops
 * the task before any request, and "unknown" marks a flag not yet set.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import android.text.TextUtils;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.newgift.NewGiftManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.NewDeviceData;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

public class NewDeviceRequestTask extends RequestTask {

    /**
     * The status argument is kept in the inherited status field.
     */
    public NewDeviceRequestTask(int status) {
        this.status = status;
    }

    @Override
    public void run() {
        LogUtils.i("Task/NewDeviceRequestTask", "invoke new device task");
        // Only a stored "0" skips the request; any other value, "unknown" included, sends it.
        if ("0".equals(NewGiftManager.getInstance().getNewDevice())) {
            return;
        }
        BaseRequest childRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/isNewDev");
        childRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        childRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        childRequest.addBodyParam("prodNo", "3133");
        childRequest.setShouldSchedule(false);
        childRequest.addBodyParam("devNo", CommonDataProvider.getInstance().getDeviceId());
        childRequest.setCallbackThread(CallbackThread.IO);
        childRequest.execute(new CallBack<NewDeviceData>() {
            @Override
            public void onResponse(NewDeviceData result) {
                // A response is accepted only when non-null with code "0" or an empty code; for
                // example code "1" is logged and dropped, while code "" continues.
                if (result == null || !("0".equals(result.code) || TextUtils.isEmpty(result.code))) {
                    LogUtils.i("Task/NewDeviceRequestTask", "http new device result error = " + result);
                    return;
                }
                LogUtils.i("Task/NewDeviceRequestTask", "http result = " + result.toString());
                // While the flag is "unknown" the server's isNewDev is taken; any other stored
                // value is overwritten with false.
                if ("unknown".equals(NewGiftManager.getInstance().getNewDevice())) {
                    NewGiftManager.getInstance().setNewDevice(result.isNewDev);
                } else {
                    NewGiftManager.getInstance().setNewDevice(false);
                }
                // The initial flag is written only while it is still "unknown", so it keeps the
                // first accepted server answer.
                if ("unknown".equals(NewGiftManager.getInstance().getInitNewDevice())) {
                    NewGiftManager.getInstance().setInitNewDevice(result.isNewDev);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("Task/NewDeviceRequestTask", "http new device result error = " + t.toString());
            }
        });
    }

    @Override
    public void onTaskFinished() {
    }

}
