package com.norlelor.cloudui.block;

import android.graphics.drawable.Drawable;

/**
 * A picture block: its drawable, the one shown while focused, and the one shown until it loads.
 */
public class CuteImage extends Cute {
    private int clipPadding;
    private int clipType;
    private int scaleType;
    private String drawableStr;
    private String focusDrawableStr;
    private String defaultDrawableStr;
    private Drawable drawable;
    private Drawable focusDrawable;
    private Drawable defaultDrawable;

    public void setClipPadding(int clipPadding) {
        this.clipPadding = clipPadding;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public String getDrawableStr() {
        return drawableStr;
    }

    public void setDrawableStr(String drawableStr) {
        this.drawableStr = drawableStr;
    }

    public String getFocusDrawableStr() {
        return focusDrawableStr;
    }

    public void setFocusDrawableStr(String focusDrawableStr) {
        this.focusDrawableStr = focusDrawableStr;
    }

    public String getDefaultDrawableStr() {
        return defaultDrawableStr;
    }

    public void setDefaultDrawableStr(String defaultDrawableStr) {
        this.defaultDrawableStr = defaultDrawableStr;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getFocusDrawable() {
        return focusDrawable;
    }

    public void setFocusDrawable(Drawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }
}
