/*
 * Resolves the fixed sizes used to lay out ad views into whole pixels for the current screen
 * density. Each getter reads one dimension resource through the stored context on every call.
 * Nothing is cached, so a changed configuration is picked up on the next call.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;

import com.norlelor.playercore.R;

public class AdUIStyle
{
    /**
     * Context whose resources supply every size. It must be non-null before any getter is called,
     * or that getter throws a NullPointerException.
     */
    private Context mContext;

    public AdUIStyle(Context context) {
        this.mContext = context;
    }

    public int getAdBgHeight() {
        // getDimensionPixelSize converts the dp resource to an integer pixel count, so the result
        // can go straight into layout params.
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_303dp);
    }

    public int getAdBgMaxHeight() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_720dp);
    }

    public int getAdBgWidth() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_213dp);
    }

    public int getAdDesSize() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_19dp);
    }

    public int getAdMarginBottom() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_66dp);
    }

    public int getAdMarginLeft() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_30dp);
    }

    /**
     * Height and width read the same resource, so the QR code area is always square at any
     * density.
     */
    public int getAdQRHeight() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_186dp);
    }

    public int getAdQRWidth() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_186dp);
    }

    public int getAdTipHeight() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_53dp);
    }

    /**
     * Tip text and title text share one resource, so changing that resource resizes both.
     */
    public int getAdTipTxtSize() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_27dp);
    }

    public int getAdTitleSize() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_27dp);
    }

    public int getAdTitleSpace() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
    }

    public int getAdTxtSpace() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_6dp);
    }

    public int getPauseAdImgHeight() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_494dp);
    }

    public int getPauseAdImgWidth() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_593dp);
    }

    public int getPauseAdMargintop() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_83dp);
    }

    public int getPauseAdRightWidth() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_224dp);
    }

    public int getPauseAdTipMarginBottom() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80dp);
    }

    /**
     * Values are pixel sizes even where they are used as text sizes, so callers must apply them
     * with a pixel unit rather than sp.
     */
    public int getStartAdMarginTop() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_350dp);
    }

    public int getStartAdMaxWidth() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_1280dp);
    }

    public int getStartAdtMagin() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.dimen_13dp);
    }
}
