/*
 * Posts a "refresh_page" event by name on the app's event bus for whichever subscribers listen for
 * it; no network request is made despite the log text.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;

public class FocusPageRefreshTask extends RequestTask {

    @Override
    public void run() {
        LogUtils.i("FocusPageRefreshTask", "tab data request start. ");
        EventBusImpl.getDefault().postName("refresh_page");
        LogUtils.i("FocusPageRefreshTask", "tab data request end. ");
    }

    @Override
    public void onTaskFinished() {
    }
}
