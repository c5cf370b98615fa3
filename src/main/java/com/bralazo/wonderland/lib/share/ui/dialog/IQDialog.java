/*
 * Dialog window with no title bar that closes on back or on a touch outside it, using the caller's
 * theme.
 */
package com.bralazo.wonderland.lib.share.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

public class IQDialog extends Dialog {
    public IQDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setupWindow();
    }

    private void setupWindow() {
        // The Android window rule requires features before content is added, so this runs in the
        // constructor, ahead of the builder adding its view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
