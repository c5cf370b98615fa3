/*
 * Queues a quick-login dialog carrying the given message under the "gala_login" key of the shared
 * dialog queue.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.content.Context;

import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserLoginHelper;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.DialogQueuedSynchronizer;
import com.bralazo.wonderland.lib.share.uicomponent.dialog.QuickLoginDialog;

public class LoginDialogPresenter {
    QuickLoginDialog dialog;
    String loginMessage;

    public void showLoginDialog(Context context, String loginMessage) {
        this.dialog = new QuickLoginDialog(context);
        this.loginMessage = loginMessage;
        // Only the message is set; the second login-info argument is passed as null.
        this.dialog.setLoginInfo(loginMessage, null);
        DialogQueuedSynchronizer.getInstance().readyToShow("gala_login", this.dialog, new Runnable() {

            @Override
            public void run() {
                // The login state is read when the queue runs the runnable, not when the dialog is
                // queued. If UserLoginHelper then reports that login is needed, nothing is shown.
                if (!UserLoginHelper.getInstance().isNeedLogin()) {
                    LoginDialogPresenter.this.dialog.show();
                }
            }
        });
    }
}
