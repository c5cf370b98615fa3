package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;

import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.video.player.ads.IAdPresenter;
import com.norlelor.video.player.feature.ui.overlay.IShowController;

/** The presenter of a corner or overlay ad, shown by a show/hide timer. */
public interface IWholeConnerAdPresenter extends IAdPresenter, IShowController, IGifAdTIUListener, OnPlayBlockPlayListener {
    void dataReadyToShow();

    Rect getRect();

    void notifyShow();

    void notifyHide();

    void setOverlappedListener(IOverlappedListener listener);
}
