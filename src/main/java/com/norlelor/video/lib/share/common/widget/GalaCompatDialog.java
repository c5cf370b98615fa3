/*
 * A plain Dialog with the same listener routing as GalaCompatAlertDialog. init registers the weak
 * wrappers from DialogListenersHolder with the base class, and global dialog events are on by
 * default. The overridden setters store client listeners in the holder instead of replacing those
 * wrappers. Unlike GalaCompatAlertDialog, it has no guard for a finishing Activity and no key
 * handling.
 */
package com.norlelor.video.lib.share.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class GalaCompatDialog extends Dialog {
    private DialogListenersHolder mDialogListenersHolder;

    public GalaCompatDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public GalaCompatDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * init has to come before setOnCancelListener, since the override writes into the holder that
     * init creates.
     */
    protected GalaCompatDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        init();
        setOnCancelListener(cancelListener);
    }

    private void init() {
        this.mDialogListenersHolder = new DialogListenersHolder();
        this.mDialogListenersHolder.setGlobalEventEnabled(true);
        super.setOnShowListener(this.mDialogListenersHolder.createWeakOnShowListener());
        super.setOnDismissListener(this.mDialogListenersHolder.createWeakOnDismissListener());
        super.setOnCancelListener(this.mDialogListenersHolder.createWeakOnCancelListener());
    }

    public final void setGlobalEventEnabled(boolean enabled) {
        this.mDialogListenersHolder.setGlobalEventEnabled(enabled);
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        this.mDialogListenersHolder.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Adds to the holder's dismiss list, so earlier dismiss listeners keep running as well.
        this.mDialogListenersHolder.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.mDialogListenersHolder.setOnShowListener(listener);
    }
}
