package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;

/** Tells whether a rect overlaps another ad on the screen. */
public interface IOverlappedListener {
    boolean isOverlapped(Rect rect);
}
