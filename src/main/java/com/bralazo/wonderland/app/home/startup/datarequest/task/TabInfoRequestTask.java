/*
 * Requests tab info with the device ID, a fixed vipType of "0" and a small-window flag, and posts
 * the first tab's content entries on the event bus as a TabContentHolder. Missing or empty data
 * posts nothing, while a first tab without entries posts an empty holder. Failures are logged and
 * reported through QosPingbackUtils under "appStart". The constructor's index is only stored in
 * the inherited type field.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import android.util.Log;

import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.basic.config.DeviceConfigLoader;
import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;
import com.bralazo.wonderland.lib.share.basic.model.http.TabInfoData;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.data.TabContentHolder;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

public class TabInfoRequestTask extends RequestTask {
    public TabInfoRequestTask(int index) {
        type = index;
    }

    @Override
    public void run() {
        LogUtils.i("TabInfoRequestTask", "tab data request start. ");
        // Kept final so the failure callback can report the same URL.
        final String tabInfoUrl = ApiConfig.getBaseUrl() + "api/tabinfo";
        BaseRequest tabRequest = RequestFactory.getWithCommonParams(tabInfoUrl);
        tabRequest.addQueryParam("Content-Type", "application/json; charset=utf-8");
        tabRequest.addQueryParam("Authorization", RegisterDataManager.getInstance().getAuthorization());
        tabRequest.addBodyParam("deviceId", CommonDataProvider.getInstance().getDeviceId());
        tabRequest.addBodyParam("vipType", "0");
        tabRequest.addBodyParam("isSmallWindowSupported", getSmallWindowFlag());
        tabRequest.setShouldSchedule(false);
        tabRequest.setCallbackThread(CallbackThread.IO);
        tabRequest.execute(new CallBack<TabInfoData>() {
            @Override
            public void onResponse(TabInfoData result) {
                // A null result, null data or an empty data list returns without posting any
                // event.
                if (result == null || result.data == null || result.data.size() <= 0) {
                    return;
                }
                LogUtils.i("TabInfoRequestTask", "tab data result = " + result);
                List<TabInfoData.TabData.TCont> tabContList = new ArrayList<>();
                // Only the first tab is read; entries are copied one by one into a new list, so
                // the holder does not share the response's list.
                if (result.data.get(0).tconts != null && result.data.get(0).tconts.size() > 0) {
                    LogUtils.i("TabInfoRequestTask", "size = " + result.data.get(0).tconts.size());
                    for (TabInfoData.TabData.TCont tCont : result.data.get(0).tconts) {
                        tabContList.add(tCont);
                    }
                }
                // Posted even when the list is empty, for example when the first tab's tconts is
                // null.
                EventBusImpl.getDefault().post(new TabContentHolder(tabContList));
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("TabInfoRequestTask", "tab data result error = " + t);
                QosPingbackUtils.reportNetQos("appStart", "exception", tabInfoUrl, Log.getStackTraceString(t), t.toString());
            }
        });
        // Logged as soon as execute returns, before either callback runs.
        LogUtils.i("TabInfoRequestTask", "tab data request end. ");
    }

    @Override
    public void onTaskFinished() {

    }

    /**
     * Gives "true" only when small windows are supported and the device is not low-config; for
     * example a supported but low-config device gets "false".
     */
    private String getSmallWindowFlag() {
        return (!DeviceConfigLoader.getInstance().isSmallWindowSupported() || DeviceConfigLoader.getInstance().isLowConfigDevice()) ? "false" : "true";
    }
}
