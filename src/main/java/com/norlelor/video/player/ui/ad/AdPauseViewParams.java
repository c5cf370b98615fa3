/*
 * Mutable width and height of a pause ad, filled by figurePauseAdZone; each setter returns this so
 * the two calls chain in one expression.
 */
package com.norlelor.video.player.ui.ad;

public class AdPauseViewParams {
    private int mRealHeight;
    private int mRealWidth;
    
    public int getRealHeight() {
        return mRealHeight;
    }
    
    public int getRealWidth() {
        return mRealWidth;
    }

    public AdPauseViewParams setRealHeight(int realHeight) {
        this.mRealHeight = realHeight;
        return this;
    }

    public AdPauseViewParams setRealWidth(int realWidth) {
        this.mRealWidth = realWidth;
        return this;
    }
    
    public String toString() {
        return "AdPauseViewParams{mRealWidth="+ mRealWidth + ", mRealHeight="+ mRealHeight + "}";
    }
}
