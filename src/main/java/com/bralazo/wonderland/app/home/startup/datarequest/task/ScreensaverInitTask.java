/*
 * Loads screensaver data through the ScreensaverWindowCallback singleton when run; onTaskFinished
 * only logs.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.screensaver.ScreensaverWindowCallback;

public class ScreensaverInitTask extends RequestTask {

    @Override
    public void run() {
        LogUtils.debug("ScreensaverInitTask", "invoke: ");
        ScreensaverWindowCallback.getInstance().loadData();
    }

    @Override
    public void onTaskFinished() {
        LogUtils.debug("ScreensaverInitTask", "onOneTaskFinished: ");
    }
}
