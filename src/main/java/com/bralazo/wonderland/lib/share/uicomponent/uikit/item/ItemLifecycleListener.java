package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

/**
 * What a small-window player view asks of its item besides the view to play into: the card type,
 * and the bind, show, page and activity events that start, pause and release the player.
 */
public interface ItemLifecycleListener extends ItemPresenter<PlayerView> {
    int getCardType();

    void onBind();

    void onUnbind();

    void onShow();

    void onShow(boolean enabled);

    void onHide();

    void onActivityResume();

    void onActivityPause();

    void onItemClick(View view);
}
