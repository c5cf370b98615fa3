/*
 * An AlertDialog whose show and dismiss do nothing for a finishing Activity and log exceptions
 * instead of throwing them. All of its listeners go through a DialogListenersHolder. init
 * registers the holder's weak wrappers with the base class, and the overridden setters store
 * client listeners in the holder, so those wrappers are never replaced. The dialog is also its own
 * key listener: on each D-pad key it checks whether focus stayed on the same view, and if it did,
 * it shakes that view.
 */
package com.norlelor.video.lib.share.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.bralazo.wonderland.lib.share.fragment.ViewAnimations;

import java.util.HashSet;
import java.util.Set;

public class GalaCompatAlertDialog extends AlertDialog implements DialogInterface.OnKeyListener {

    private static String TAG = "GalaCompatAlertDialog";
    private Set<OnDismissListener> mDismissListenerList;
    private View mPreviousFocusView;
    /**
     * Held strongly for the dialog's lifetime; this is what keeps the weakly registered listeners
     * from being collected.
     */
    private DialogListenersHolder mDialogListenersHolder;

    private OnDismissListener mOriginalListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            for (OnDismissListener listener : mDismissListenerList) {
                listener.onDismiss(dialogInterface);
            }
        }
    };

    protected GalaCompatAlertDialog(@NonNull Context context) {
        super(context);
        init();
    }

    protected GalaCompatAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * init must run before setOnCancelListener, because the overridden setter writes into
     * mDialogListenersHolder, which stays null until init creates it.
     */
    protected GalaCompatAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context);
        setCancelable(cancelable);
        init();
        setOnCancelListener(cancelListener);
    }

    private void init() {
        this.mDismissListenerList = new HashSet<>();
        this.mDialogListenersHolder = new DialogListenersHolder();
        // Global events are on by default, so every show and dismiss posts the sticky dialog
        // events unless a subclass calls setGlobalEventEnabled(false).
        this.mDialogListenersHolder.setGlobalEventEnabled(true);
        // These calls go through super so they reach the base Dialog; the overridden setters below
        // would only store them in the holder.
        super.setOnShowListener(this.mDialogListenersHolder.createWeakOnShowListener());
        super.setOnCancelListener(this.mDialogListenersHolder.createWeakOnCancelListener());
        super.setOnDismissListener(this.mDialogListenersHolder.createWeakOnDismissListener());
        super.setOnKeyListener(this);
    }

    @Override
    public void dismiss() {
        Log.w(TAG, "dismiss() obj=" + this);
        // Nothing happens while the owning Activity is finishing, and any other exception is only
        // logged; in either case the dismiss callbacks do not fire.
        try {
            if (getContext() instanceof Activity) {
                if (!((Activity) getContext()).isFinishing()) {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Always returns false, so every key still reaches the dialog's normal handling, including
        // focus moves, after the shake check.
        boolean consumed = false;
        if (needShake()) {
            checkIfShakeAnimNeeded(keyEvent);
        }
        return consumed;
    }

    /**
     * The dialog calls its key listener before the window moves focus, so getCurrentFocus gives
     * the view focused before the key acts. Example: Right on the last button A: DOWN records A,
     * focus cannot move so it stays on A, and UP finds A again and shakes it for 500 ms. If focus
     * had moved to B, UP sees B and does not shake. Holding the key sends repeated DOWNs while A
     * is still focused, and each of them shakes A.
     */
    private void checkIfShakeAnimNeeded(@NonNull KeyEvent event) {
        View currentFocus = getCurrentFocus();
        int action;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (this.mPreviousFocusView != null && this.mPreviousFocusView == currentFocus) {
                        ViewAnimations.shake(currentFocus, 500L);
                    } else {
                        this.mPreviousFocusView = currentFocus;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    if (currentFocus != null && currentFocus == this.mPreviousFocusView) {
                        ViewAnimations.shake(currentFocus, 500L);
                    }
                    // Cleared on every UP so the next key press starts without a remembered view.
                    this.mPreviousFocusView = null;
                }
                break;
            // The same rule applies to up and down, using the vertical shake.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (this.mPreviousFocusView != null && this.mPreviousFocusView == currentFocus) {
                        ViewAnimations.shakeVertical(currentFocus, 500L);
                    } else {
                        this.mPreviousFocusView = currentFocus;
                    }
                } else if (action == KeyEvent.ACTION_UP) {
                    if (currentFocus != null && currentFocus == this.mPreviousFocusView) {
                        ViewAnimations.shakeVertical(currentFocus, 500L);
                    }
                    this.mPreviousFocusView = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hook for subclasses; returning false skips focus tracking and shaking altogether.
     */
    protected boolean needShake() {
        return true;
    }

    protected final void setGlobalEventEnabled(boolean enabled) {
        this.mDialogListenersHolder.setGlobalEventEnabled(enabled);
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        this.mDialogListenersHolder.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.mDialogListenersHolder.setOnDismissListener(listener);
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.mDialogListenersHolder.setOnShowListener(listener);
    }

    @Override
    public void show() {
        // Uses the same finishing-Activity guard and exception logging as dismiss; a skipped show
        // fires no show callbacks.
        Log.w(TAG, "show() obj=" + this);
        try {
            if (getContext() instanceof Activity) {
                if (!((Activity) getContext()).isFinishing()) {
                    super.show();
                }
            } else {
                super.show();
            }
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }
}
