package com.bralazo.wonderland.lib.share.uicomponent.dialog;

import android.content.Context;
import android.view.View;

/**
 * BaseDialog whose content comes from initLayout / findContentViews, with a one- or two-button row
 * set by setButton / setButtons. The views are released when the dialog is dismissed.
 */
public class RetryDialog extends BaseDialog {

    public RetryDialog(Context context) {
        super(context);
    }

    @Override
    protected final void setLayoutResource() {
        initLayout();
    }

    @Override
    protected final void findViews() {
        findContentViews();
    }

    protected void initLayout() {
        super.setLayoutResource();
    }

    protected void findContentViews() {
        super.findViews();
    }

    protected void releaseViews() {
    }

    public void setButton(String text, String btnText, View.OnClickListener listener) {
        setButtons(text, btnText, listener, null, null);
    }

    public void setButtons(String text, String btnPositive, View.OnClickListener positiveListener,
                           String btnNegative, View.OnClickListener negativeListener) {
        setDialogContent(text, btnPositive, positiveListener, btnNegative, negativeListener, false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        releaseViews();
    }
}
