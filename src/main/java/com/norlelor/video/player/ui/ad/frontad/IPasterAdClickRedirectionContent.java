/*
 * Joins the click-redirection and ad-content contracts for paster ads, and adds jump-image state
 * queries, key handling, the right-side click hint's visibility and margins, and an end-of-ad
 * callback.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.view.KeyEvent;

public interface IPasterAdClickRedirectionContent extends IAdClickRedirection, IAdContent {
    int getJumpImgShow();

    int getJumpImgState();

    boolean handleJsKeyEvent(KeyEvent keyEvent);

    void hideJumpAd();

    boolean isEnableJump();

    void onAdEnd();

    void setRightClickHintMarginProportion(float horizontalProportion, float verticalProportion);

    void setRightClickHintVisible(boolean visible);
}
