/*
 * Starts the education-authorization request through CommonDataRequest and only logs the outcome,
 * so any stored state comes from CommonDataRequest itself.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataRequest;
import com.bralazo.wonderland.lib.share.basic.model.http.EduAuthData;


public class EduAuthInfoRequestTask extends RequestTask {

    @Override
    public void run() {
        CommonDataRequest.requestEduAuth(new CommonDataRequest.EduAuthCallback() {
            @Override
            public void onSuccess(EduAuthData eduAuthData) {
                LogUtils.debug("EduAuthInfoRequestTask", "onSuccess: ");
            }

            @Override
            public void onFail(String errMsg) {
                LogUtils.debug("EduAuthInfoRequestTask", "onFail: ");
            }
        });
        // This line runs right after the request is started, not after either callback.
        LogUtils.i("EduAuthInfoRequestTask", "tab data request end. ");
    }

    @Override
    public void onTaskFinished() {

    }
}
