/*
 * Base for full-screen dialog fragments. Subclasses supply a layout id and fill the inflated view
 * in initView. The class builds a GalaCompatDialog, stretches its window over the screen with a
 * drawable backdrop, and forwards cancel and dismiss events to optional listeners. A started flag,
 * set in onStart and cleared in onStop, gates dismiss so that it is ignored while the fragment is
 * not started or not attached. The key listener installed in onStart shakes the focused view when
 * a D-pad press leaves focus where it was, which gives feedback at the edges of the layout.
 */
package com.bralazo.wonderland.lib.share.uicomponent.dialog.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.GalaCompatDialog;
import com.bralazo.wonderland.lib.share.R;
import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

public abstract class BaseDialog extends DialogFragment implements
        DialogInterface.OnShowListener,
        DialogInterface.OnKeyListener
{
    /**
     * Root of the inflated layout; null until onCreateView runs, so findView must not be called
     * before that.
     */
    protected View contentView;
    /**
     * True between onStart and onStop; dismiss does nothing while it is false.
     */
    private boolean started;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * View that held focus when the current D-pad key went down; it is compared on repeat and on
     * release to see whether focus moved, and is reset on release.
     */
    private View lastFocusedView = null;

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    public View findView(int id) {
        return contentView.findViewById(id);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void dismiss() {
        // With no fragment manager or before onStart, dismissal is skipped, so calling dismiss too
        // early or after onStop is a no-op rather than a fragment transaction.
        if (getFragmentManager() == null || !started) return;
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.d("BaseDialog","onCancel");
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the fragment's theme; registering this as show listener routes the show event
        // to onShow, which is left empty for subclasses to override.
        GalaCompatDialog dialog = new GalaCompatDialog(getActivity(), getTheme());
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // Touches outside the window do not cancel the dialog, but setCancelable(true) still lets
        // the back key cancel it, and that path reaches onCancel.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.d("BaseDialog","onDismiss");
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
            // Cleared after one call, so a listener fires for a single dismissal and must be set
            // again before the next show.
            dismissListener = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(getDialog() == null)
            return false;
        View focusView = getDialog().getCurrentFocus();
        switch ((event).getKeyCode())
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (lastFocusedView != null && lastFocusedView == focusView) {
                        ViewAnimations.shake(focusView, 500);
                    }
                    else {
                        lastFocusedView = focusView;
                    }
                }
                else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (focusView != null && lastFocusedView == focusView) {
                        ViewAnimations.shake(focusView, 500);
                    }
                    lastFocusedView = null;
                }
                break;
            // Same tracking as left and right, but with a vertical shake for the up and down keys.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (lastFocusedView != null && lastFocusedView == focusView) {
                        ViewAnimations.shakeVertical(focusView, 500);
                    }
                    else {
                        lastFocusedView = focusView;
                    }
                }
                else if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (focusView != null && lastFocusedView == focusView) {
                        ViewAnimations.shakeVertical(focusView, 500);
                    }
                    lastFocusedView = null;
                }
                break;
            default:
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window;
        if (getDialog() != null) {
            window = getDialog().getWindow();
            // The key listener is attached here rather than in onCreateDialog, so it is set again
            // each time the fragment starts.
            getDialog().setOnKeyListener(this);
        } else {
            // With no dialog, the layout changes below apply to the host activity's window
            // instead.
            window = getActivity().getWindow();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // The default dim is removed and replaced by the drawable background, which covers the
            // whole screen because the window matches its parent in both directions.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawableResource(R.drawable.share_exit_retain_dialog_dim_bg);
        }
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
