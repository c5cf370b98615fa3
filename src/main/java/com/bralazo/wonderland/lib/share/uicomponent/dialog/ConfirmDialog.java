package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;

/**
 * A question with a confirm and a cancel button (setButtons), such as "log out?".
 */
public class ConfirmDialog extends RetryDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setMessageText(String text) {
        getContentTextView().setText(text);
    }
}
