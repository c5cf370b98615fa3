/*
 * Routes a dialog's show, cancel and dismiss callbacks through fixed holder listeners, and the
 * dialog receives only weak-reference wrappers from the create methods. The holder listeners
 * forward to the client listeners kept here: one cancel listener and one show listener, which each
 * setter replaces, and a list of dismiss listeners, to which each setter call appends. On show and
 * on dismiss the holder also raises or lowers a per-context dialog count in
 * ContextBasedDialogStateHolder. When global events are enabled, each also posts a sticky named
 * event on EventBusImpl. The wrappers reach the holder listeners only while this object's fields
 * still hold them, so the owner must keep this holder alive.
 */
package com.norlelor.video.lib.share.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.view.ContextThemeWrapper;

import com.norlelor.video.lib.share.utils.ContextBasedDialogStateHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.bus.EventBusImpl;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DialogListenersHolder {
    private static final String TAG = "DialogListenersHolder";
    /**
     * Returns null for any DialogInterface that is not a Dialog; otherwise the lookup uses the
     * unwrapped context, which can still be a non-Activity if the wrapper chain ends in another
     * Context type.
     */
    private static ContextBasedDialogStateHolder getStateHolder(DialogInterface dialog) {
        LogUtils2.debug(TAG, "getStateHolder: start");
        ContextBasedDialogStateHolder stateHolder = null;
        if (dialog instanceof Dialog) {
            Context context = ((Dialog) dialog).getContext();
            LogUtils2.d(TAG, "getStateHolder: context: ", context);
            // unwrap theme wrappers until the hosting Activity is reached
            while (!(context instanceof Activity) && (context instanceof ContextThemeWrapper)) {
                context = ((ContextThemeWrapper) context).getBaseContext();
                LogUtils2.d(TAG, "getStateHolder: context: ", context);
            }
            stateHolder = ContextBasedDialogStateHolder.get(context);
        }
        LogUtils2.debug(TAG, "getStateHolder: end");
        return stateHolder;
    }

    private OnCancelListener mOnCancelListener;
    /**
     * A strong reference is kept here so the WeakOnCancelListener given to the dialog stays usable
     * as long as this holder lives; with no client listener set, cancel does nothing.
     */
    private OnCancelListener mOnCancelListenerHolder = new OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
            if (DialogListenersHolder.this.mOnCancelListener != null) {
                DialogListenersHolder.this.mOnCancelListener.onCancel(dialog);
            }
        }
    };

    private OnDismissListener mOnDismissListenerHolder = new OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
			LogUtils2.d(TAG, "onDismiss: ", dialog);
            // Client listeners run in the order they were added, and only then is the dialog count
            // lowered and the dismiss event posted.
            for (OnDismissListener listener : mOnDismissListenerList) {
                listener.onDismiss(dialog);
            }
            ContextBasedDialogStateHolder stateHolder = getStateHolder(dialog);
            if (stateHolder != null) {
                stateHolder.decrease();
            }
            if (mGlobalEventEnabled) {
                EventBusImpl.getDefault().postStickyName("on_dialog_dismiss_event");
            }
        }
    };

    private OnShowListener mOnShowListener;
    private OnShowListener mOnShowListenerHolder = new OnShowListener() {
        public void onShow(DialogInterface dialog) {
            if (DialogListenersHolder.this.mOnShowListener != null) {
                // The client listener runs first, then the count is raised, matching the decrease
                // in the dismiss path so that each show/dismiss pair leaves the count where it
                // began.
                DialogListenersHolder.this.mOnShowListener.onShow(dialog);
            }
            ContextBasedDialogStateHolder stateHolder = getStateHolder(dialog);
            if (stateHolder != null) {
                stateHolder.increase();
            }
            if (mGlobalEventEnabled) {
                EventBusImpl.getDefault().postStickyName("on_dialog_pop_event");
            }
        }
    };
    private List<OnDismissListener> mOnDismissListenerList = new LinkedList<>();
    /**
     * Off by default; GalaCompatAlertDialog and GalaCompatDialog switch it on in their init.
     */
    private boolean mGlobalEventEnabled = false;

    public OnCancelListener createWeakOnCancelListener() {
        return new WeakOnCancelListener(mOnCancelListenerHolder);
    }

    public OnDismissListener createWeakOnDismissListener() {
        return new WeakOnDismissListener(mOnDismissListenerHolder);
    }

    public OnShowListener createWeakOnShowListener() {
        return new WeakOnShowListener(mOnShowListenerHolder);
    }

    public void setGlobalEventEnabled(boolean enabled) {
        mGlobalEventEnabled = enabled;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    /**
     * Unlike the other setters this appends, and nothing removes entries, so each call adds one
     * more listener that runs on every later dismiss.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListenerList.add(listener);
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    /**
     * get() returns null once the referent has been collected, and then the callback is silently
     * dropped; the dismiss and show wrappers below work the same way.
     */
    private static class WeakOnCancelListener extends WeakReference<OnCancelListener> implements OnCancelListener {

        public WeakOnCancelListener(OnCancelListener referent) {
            super(referent);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            OnCancelListener listener = get();
            if (listener != null) {
                listener.onCancel(dialogInterface);
            }
        }
    }

    private static class WeakOnDismissListener extends WeakReference<OnDismissListener> implements OnDismissListener {

        public WeakOnDismissListener(OnDismissListener referent) {
            super(referent);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            OnDismissListener listener = get();
            if (listener != null) {
                listener.onDismiss(dialogInterface);
            }
        }
    }

    private static class WeakOnShowListener extends WeakReference<OnShowListener> implements OnShowListener {

        public WeakOnShowListener(OnShowListener referent) {
            super(referent);
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            OnShowListener listener = get();
            if (listener != null) {
                listener.onShow(dialogInterface);
            }
        }
    }
}
