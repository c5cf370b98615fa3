package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;

import com.norlelor.video.player.ads.IAdPresenter;
import com.norlelor.video.player.feature.ui.overlay.IShowController;

/** The presenter of a corner or overlay ad, shown and hidden by PlayerViewController. */
public interface IWholeConnerAdPresenter extends IAdPresenter, IShowController {
    Rect getRect();

    void notifyShow();

    void notifyHide();

    void setOverlappedListener(IOverlappedListener listener);
}
