/*
 * Forwards overlay visibility events to the listener given at construction. It does nothing for
 * either event when that listener is null.
 */
package com.norlelor.video.player.ui.ad;

public class OverlayVisibilityNotifier
        implements OnOverlayVisibilityChangedListener
{
    private OnOverlayVisibilityChangedListener mOnOverlayVisibilityChangedListener;

    public OverlayVisibilityNotifier(OnOverlayVisibilityChangedListener listener)
    {
        // Fixed at construction, since no setter exists.
        this.mOnOverlayVisibilityChangedListener = listener;
    }

    public void onGone() {
        if (this.mOnOverlayVisibilityChangedListener != null)
            this.mOnOverlayVisibilityChangedListener.onGone();
    }

    public void onVisible() {
        if (this.mOnOverlayVisibilityChangedListener != null)
            this.mOnOverlayVisibilityChangedListener.onVisible();
    }
}
