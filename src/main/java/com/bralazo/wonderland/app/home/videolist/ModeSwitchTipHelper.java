/*
 * Shows the mode tip dialog briefly and hides it again, using a main-looper Handler so both steps
 * run on the main thread. showModeTipDelayed queues a show message at the front of the queue and a
 * hide message 1.5 s later, and dismissDialog closes the current dialog and drops every pending
 * message, so a hide also cancels any queued show.
 */
package com.bralazo.wonderland.app.home.videolist;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;

public class ModeSwitchTipHelper {
    private ModeSwitchTipDialog dialog;
    private final FragmentManager fragmentManager;
    // what 1 shows the tip for arg1, what 0 hides it again
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ModeSwitchTipHelper.this.dismissDialog();
                    return;
                case 1:
                    ModeSwitchTipHelper.this.showModeDialog(msg.arg1);
                    return;
                default:
                    return;
            }
        }
    };

    public ModeSwitchTipHelper(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void showModeDialog(int mode) {
        // A second show replaces the first dialog rather than stacking, and the dismiss listener
        // clears the field when the dialog is closed some other way.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = ModeSwitchTipDialog.newInstance(mode);
        this.dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ModeSwitchTipHelper.this.dialog = null;
            }
        });
        this.dialog.show(this.fragmentManager, "ModeTransformTipDialog");
    }

    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The show itself is not delayed; e.g. a call at time 0 shows the tip at once and dismisses it
     * at 1500 ms.
     */
    public void showModeTipDelayed(int mode) {
        Message msg = Message.obtain(this.handler, 1, mode, 0);
        this.handler.sendMessageAtFrontOfQueue(msg);
        Message msg2 = Message.obtain(this.handler, 0);
        this.handler.sendMessageDelayed(msg2, 1500L);
    }
}
