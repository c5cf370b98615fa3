/*
 * Declares a panel overlaid on the small player window that is switched between the Mode states,
 * shows EPG details or a message, and is positioned, shown or hidden. Panel2Callback lets the
 * owner react to the panel's single action, and onScreenModeChanged follows the player's
 * screen-mode changes.
 */
package com.bralazo.wonderland.lib.share.player;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface ISmallWindowPanel {
    public static enum Mode {
        NORMAL_MODE,
        INIT_LOADING_MODE,
        LOADING_MODE,
        BUY_MODE,
        EDU_BUY_MODE,
        LOCK_MODE,
        ERROR_MODE,
        LOGIN_MODE;

        private Mode() {
        }
    }

    public interface Panel2Callback {
        void onAction();
    }

    void clear();

    void hide();

    boolean isMode(Mode mode);

    boolean isShowing();

    void onScreenModeChanged(VideoScreenMode videoScreenMode);

    void reset();

    void setCallback(Panel2Callback panel2Callback);

    void setEpgData(EPGData epgData);

    void setMode(Mode mode);

    void setPosition(int x, int y);

    void setVisible(boolean visible);

    void show();

    void showEpg(EPGData epgData);

    void showMessage(String message, boolean enabled);
}
