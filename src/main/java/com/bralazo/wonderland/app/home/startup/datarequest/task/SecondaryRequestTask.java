package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * A startup task that TaskFactory builds; no request of its own is known, so run only logs, as
 * HomeNetWorkCheckTask does.
 */
public class SecondaryRequestTask extends RequestTask {

    @Override
    public void run() {
        LogUtils2.info("SecondaryRequestTask", "invoke secondary request task");
    }

    @Override
    public void onTaskFinished() {
    }
}
