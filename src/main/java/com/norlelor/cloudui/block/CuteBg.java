package com.norlelor.cloudui.block;

import android.graphics.drawable.Drawable;

/**
 * The background block of an item.
 */
public class CuteBg extends Cute {
    private String backgroundStr;
    private Drawable background;

    public String getBackgroundStr() {
        return backgroundStr;
    }

    public void setBackgroundStr(String backgroundStr) {
        this.backgroundStr = backgroundStr;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
