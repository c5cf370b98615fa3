/*
 * Holds the settings for a purchase-guide tip: text, background, icon, text color, an extra
 * string, a tip type, and two lists of marketing lines, one for full-screen display and one for
 * small-window display. getMarketingTips and setMarketingTips choose a list by type code, 1002 for
 * full-screen and 1003 for small-window. They read and write the same two fields as the direct
 * list getters and setters. The text, background, icon and color setters return this so they can
 * be chained; the other setters return nothing.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class GuidePurchaseTipParams {
    /**
     * Null until set, since no list is created here; the small-window list below starts out the
     * same way.
     */
    private List<String> mFullScreenMarketingTips;
    private List<String> mSmallWindowMarketingTips;
    private String mTxt = null;
    private Drawable mBg = null;
    private Drawable mIcon = null;
    private int mColor = Color.WHITE;
    private String mExtra = "";
    /**
     * Starts at 1004, which is neither 1002 nor 1003, so passing the default tip type to
     * getMarketingTips gives null.
     */
    private int mTipType = 1004;

    public Drawable getBg() {
        return this.mBg;
    }

    public int getColor() {
        return this.mColor;
    }

    public String getExtra() {
        return this.mExtra;
    }

    public List<String> getFullScreenMarketingTips() {
        return this.mFullScreenMarketingTips;
    }

    public Drawable getIcon() {
        return this.mIcon;
    }

    public List<String> getMarketingTips(int tipType) {
        if (tipType == 1002) {
            return this.mFullScreenMarketingTips;
        }
        if (tipType == 1003) {
            return this.mSmallWindowMarketingTips;
        }
        // Any other code, including the default 1004, gets null rather than an empty list, so
        // callers must check for null.
        return null;
    }

    public List<String> getSmallWindowMarketingTips() {
        return this.mSmallWindowMarketingTips;
    }

    public int getTipType() {
        return this.mTipType;
    }

    public String getTxt() {
        return this.mTxt;
    }

    public GuidePurchaseTipParams setBg(Drawable mBg) {
        this.mBg = mBg;
        return this;
    }

    public GuidePurchaseTipParams setColor(int mColor) {
        this.mColor = mColor;
        return this;
    }

    public void setExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    public void setFullScreenMarketingTips(List<String> mFullScreenMarketingTips) {
        this.mFullScreenMarketingTips = mFullScreenMarketingTips;
    }

    public GuidePurchaseTipParams setIcon(Drawable mIcon) {
        this.mIcon = mIcon;
        return this;
    }

    /**
     * Codes other than 1002 and 1003 are ignored and leave both lists unchanged.
     */
    public void setMarketingTips(int tipType, List<String> pMarketingTips) {
        if (tipType == 1002) {
            this.mFullScreenMarketingTips = pMarketingTips;
        } else if (tipType == 1003) {
            this.mSmallWindowMarketingTips = pMarketingTips;
        }
    }

    public void setSmallWindowMarketingTips(List<String> mSmallWindowMarketingTips) {
        this.mSmallWindowMarketingTips = mSmallWindowMarketingTips;
    }

    public void setTipType(int tipType) {
        this.mTipType = tipType;
    }

    public GuidePurchaseTipParams setTxt(String mTxt) {
        this.mTxt = mTxt;
        return this;
    }
}
