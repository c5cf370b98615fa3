/*
 * Holds at most one full-screen login dialog. initDialog must run before showDialog, which shows
 * only when the dialog is not already visible. dismissDialog hides it and drops the reference, so
 * showing again needs a fresh initDialog.
 */
package com.bralazo.wonderland.app.home.dialog;

import android.content.Context;

import com.bralazo.wonderland.app.home.fullscreenlogin.FullScreenLoginDialog;

public class AlertDialogHolder {

    private Context context;
    FullScreenLoginDialog dialog;

    public void dismissDialog() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    public FullScreenLoginDialog getDialog() {
        return this.dialog;
    }

    public void initDialog(Context context) {
        this.context = context;
        this.dialog = new FullScreenLoginDialog(this.context);
    }

    public void showDialog() {
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
