/*
 * Declares the operations of an ad panel over video. It is set up in a view group, given an
 * AdItem, shown and hidden, resized, reset and released. It also takes listeners for data
 * readiness and for overlay visibility.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AdItem;

public abstract interface IAdVideoInPanel {
    public abstract boolean canShowInteractionAd();

    public abstract Rect getAdArea();

    public abstract Bitmap getClickThroughBitmap();

    public abstract void hide();

    public abstract void hideInteractionCommon();

    public abstract void initView(Context context, ViewGroup viewGroup);

    public abstract boolean isOverlayShown();

    public abstract void release();

    public abstract void reset();

    public abstract void setAdData(AdItem adItem);

    public abstract void setAdVideoInPanelListener(IAdVideoInPanelListener iAdVideoInPanelListener);

    public abstract void setOnOverlayVisibilityChangedListener(OnOverlayVisibilityChangedListener onOverlayVisibilityChangedListener);

    public abstract void show();

    public abstract void updateSize(float f, float f2);
}
