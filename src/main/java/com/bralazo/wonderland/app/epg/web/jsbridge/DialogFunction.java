/*
 * Relays dialog and exit state strings from the web page to a StateListener, doing nothing when no
 * listener was given. The exit state may be rewritten before it is passed on.
 */
package com.bralazo.wonderland.app.epg.web.jsbridge;

import android.util.Log;

import com.bralazo.wonderland.app.epg.web.listener.StateListener;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.vip.VipCardConfig;

public class DialogFunction extends BaseFunction {
    private StateListener dialogListener;

    public DialogFunction(StateListener listener) {
        this.dialogListener = listener;
    }

    public void notifyDialogState(String state) {
        Log.i("FunctionDialog", "setDialogState state: " + state);
        if (this.dialogListener != null) {
            this.dialogListener.setDialogState(state);
        }
    }

    /**
     * Any state other than "1" is forwarded as given; the flag is read on each call, so changing
     * it affects only later calls.
     */
    public void notifyOnExitState(String state) {
        String retState;
        Log.i("FunctionDialog", "setOnExitState state: " + state);
        if (this.dialogListener != null) {
            // State "1" is reported as "2" while the flag is set
            if (StringUtils2.isEqual("1", state) && VipCardConfig.vipCardFlag) {
                retState = "2";
            } else {
                retState = state;
            }
            this.dialogListener.setOnExitState(retState);
        }
    }
}
