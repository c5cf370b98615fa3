/*
 * Package-private contract that extends ItemPresenter for PlayerWindowView. It declares lifecycle,
 * visibility, activity pause and resume, focus and key-handling callbacks, plus player control
 * methods such as muting, pausing and releasing.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

/**
 * Presenter与View对应的生命周期接口
 */
interface ItemLifecycle extends ItemPresenter<PlayerWindowView> {
    void release();

    void refresh();

    boolean isVisible();

    boolean isPlaying();

    void onHide();

    void onActivityPause();

    void onActivityResume();

    void onShow();

    int getCardType();

    void bindView(View view);

    void setFocused(boolean isFocused);

    void attachPlayerView(View view);

    boolean tryFlipDown();

    boolean handleUpKey();

    void setMuted(boolean muted);

    void pausePlayer();

    void releasePlayer();
}
