/*
 * Copies the certificate file via CertUtils and then starts an asynchronous login tagged
 * "silence_login" through UserManager; the copy completes on the calling thread before the login
 * call is made.
 */
package com.bralazo.wonderland.app.home.startup.datarequest.task;

import com.norlelor.tvapi.utils.CertUtils;
import com.bralazo.wonderland.app.home.startup.datarequest.RequestTask;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

public class LoginRequestTask extends RequestTask {

    @Override
    public void run() {
        LogUtils.i("home/LoginRequestTask", "invoke login task");
        CertUtils.copyCertFile();
        UserManager.getInstance().loginWithSourceAsync("silence_login");
    }

    @Override
    public void onTaskFinished() {
        LogUtils.i("home/LoginRequestTask", "app start login task finished");
    }
}
