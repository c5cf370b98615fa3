/*
 * Requests player resource data and stores the parsed ResData in EpgDataManager; failures are only
 * logged.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.datamanager.epg.EpgDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

public class HomePlaceholderResTask extends RequestTask {
    @Override
    public void run() {
        BaseRequest childRequest = RequestFactory.getWithCommonParams(ApiConfig.getBaseUrl() + "api/player/res");
        childRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        childRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        // Scheduling is off and callbacks run on the IO thread, so EpgDataManager receives the
        // result from that thread.
        childRequest.setShouldSchedule(false);
        childRequest.setCallbackThread(CallbackThread.IO);
        childRequest.execute(new CallBack<ResData>() {
            @Override
            public void onResponse(ResData result) {
                // There is no null check: whatever the callback delivers, null included, is passed
                // to setResData and replaces the stored value.
                LogUtils.info("HomePlaceholderResTask", "http ChildInfoRequest result = ", result);
                EpgDataManager.getInstance().setResData(result);
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.error("HomePlaceholderResTask", "http ChildInfoRequest result error = ", t);
            }
        });
    }

    @Override
    public void onTaskFinished() {
    }

}
