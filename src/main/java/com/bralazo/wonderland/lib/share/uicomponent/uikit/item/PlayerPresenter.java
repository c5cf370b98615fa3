/*
 * Player item contract: card type, activity and visibility callbacks, player release and pause,
 * view attachment and mute.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

public interface PlayerPresenter extends ItemPresenter<PlayerView> {
    int getCardType();

    void onActivityResume();

    void onActivityPause();

    void onShow();

    void onHide();

    void releasePlayer();

    void pausePlayer();

    void attachPlayerView(View playerView);

    void setMuted(boolean muted);
}
