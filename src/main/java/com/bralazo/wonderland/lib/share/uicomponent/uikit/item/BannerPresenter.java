/*
 * Extends the VIP-state item contract with show, click and window attach and detach callbacks.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.view.View;

public interface BannerPresenter extends ItemPresenter<VipStateView> {
    void onItemShown(View card);

    void onBannerClicked(View v);

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
