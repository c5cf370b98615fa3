/*
 * Holds the position and size of an ad view as floats: width and height, their upper bounds, and
 * the four margins. Every setter returns this instance, so values can be set in one chained
 * expression such as new AdViewParams().setWidth(w).setHeight(h). Unset fields stay at 0.0f, and
 * nothing checks that a size stays within its maximum.
 */
package com.norlelor.video.player.ui.ad;

public class AdViewParams {
    private float mHeight;
    private float mMarginBottom;
    private float mMarginLeft;
    private float mMarginRight;
    private float mMargintop;
    private float mMaxHieght;
    private float mMaxWidth;
    private float mWidth;

    public float getHeight() {
        return this.mHeight;
    }

    public float getMarginBottom() {
        return this.mMarginBottom;
    }

    public float getMarginLeft() {
        return this.mMarginLeft;
    }

    public float getMarginRight() {
        return this.mMarginRight;
    }

    public float getMarginTop() {
        return this.mMargintop;
    }

    /**
     * Returns the value stored by setMaxHeight.
     */
    public float getMaxHeitgh() {
        return this.mMaxHieght;
    }

    public float getMaxWidth() {
        return this.mMaxWidth;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public AdViewParams setHeight(float height) {
        this.mHeight = height;
        return this;
    }

    public AdViewParams setMarginBottom(float marginbottom) {
        this.mMarginBottom = marginbottom;
        return this;
    }

    public AdViewParams setMarginLeft(float marginleft) {
        this.mMarginLeft = marginleft;
        return this;
    }

    public AdViewParams setMarginRight(float marginright) {
        this.mMarginRight = marginright;
        return this;
    }

    public AdViewParams setMarginTop(float margintop) {
        this.mMargintop = margintop;
        return this;
    }

    /**
     * Writes the same field that getMaxHeitgh reads.
     */
    public AdViewParams setMaxHeight(float maxHeight) {
        this.mMaxHieght = maxHeight;
        return this;
    }

    public AdViewParams setMaxWidth(float maxWidth) {
        this.mMaxWidth = maxWidth;
        return this;
    }

    public AdViewParams setWidth(float width) {
        this.mWidth = width;
        return this;
    }
}
