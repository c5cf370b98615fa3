/*
 * Only logs, once when constructed and once when run; no check is performed and onTaskFinished is
 * empty.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;

public class HomeNetWorkCheckTask extends RequestTask {
    public HomeNetWorkCheckTask() {
        LogUtils.i("home/HomeNetWorkCheckTask", "home network check task");
    }

    @Override
    public void run() {
        LogUtils.i("home/HomeNetWorkCheckTask", "invoke network check task");
    }

    @Override
    public void onTaskFinished() {
    }
}
