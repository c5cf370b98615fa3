/*
 * Describes an ad container by its bounds and whether another rectangle overlaps it.
 */
package com.norlelor.video.player.ui.ad;

import android.graphics.Rect;

public abstract interface IAdContainer
{
    public abstract Rect getRect();

    public abstract boolean isOverLapped(Rect rect);
}
