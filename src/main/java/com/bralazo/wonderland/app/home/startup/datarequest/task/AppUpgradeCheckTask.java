/*
 * run only registers a callback with UpgradeDataManager, and onTaskFinished only logs the
 * mNeedUpgrade flag, which starts as false.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.upgrade.UpgradeDataManager;

public class AppUpgradeCheckTask extends RequestTask {
    private static final String TAG = "AppUpgradeCheckNewTask";
    private boolean mNeedUpgrade = false;

    @Override
    public void run() {
        LogUtils2.info(TAG, "UpgradeTask invoke");
        UpgradeDataManager.getInstance().registerCallback();
    }

    @Override
    public void onTaskFinished() {
        LogUtils2.infoParts(TAG, "UpgradeTask finished mNeedUpgrade: ", this.mNeedUpgrade);
    }
}
