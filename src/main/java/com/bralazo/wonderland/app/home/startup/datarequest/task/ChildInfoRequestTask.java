/*
 * Requests the account information from the server and passes the raw response string to
 * BabyInfoDataParser.parseBabyInfo. The Authorization value is read from RegisterDataManager each
 * time run executes, and a failure is only logged.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.babyinfo.BabyInfoDataParser;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

public class ChildInfoRequestTask extends RequestTask {

    private static final String TAG = "Task/ChildInfoRequest";

    @Override
    public void run() {
        BaseRequest req = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/v2/account");
        req.addQueryParam("Content-Type", "application/json; charset=utf-8");
        req.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        // setShouldSchedule(false) and CallbackThread.IO match the settings DeviceRegisterTask
        // uses for its own request.
        req.setShouldSchedule(false);
        req.setCallbackThread(CallbackThread.IO);
        req.execute(new CallBack<String>() {
            @Override
            public void onResponse(String result) {
                LogUtils2.infoParts(TAG, "http ChildInfoRequest result = ", result);
                // The body is passed on unparsed as a String, and parsing and storage are left to
                // BabyInfoDataParser.
                BabyInfoDataParser.parseBabyInfo(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils2.info(TAG, "http ChildInfoRequest result error = ", throwable);
            }
        });
    }

    @Override
    public void onTaskFinished() {
    }
}
