/*
 * Options for one image load: the resource shown by showFailure (resId), the placeholder resource,
 * the corner radius and which of the four corners are rounded. By default the ids are 0, all
 * corners are rounded and the radius is RoundCornerViewConfig.CORNER_RADIUS. ImageLoader keeps one
 * default instance and gives callers copies, so changes for one request never reach the shared
 * defaults.
 */
package com.bralazo.wonderland.lib.share.image;

import android.support.annotation.DrawableRes;

import com.norlelor.video.lib.share.uikit2.utils.RoundCornerViewConfig;

public class ImageConfig {
    @DrawableRes
    public int resId = 0;
    @DrawableRes
    public int placeholderResId = 0;
    public float cornerRadius = RoundCornerViewConfig.CORNER_RADIUS;
    public boolean roundTopLeft = true;
    public boolean roundTopRight = true;
    public boolean roundBottomLeft = true;
    public boolean roundBottomRight = true;


    /**
     * The single round flag sets all four corners alike, so false gives square corners at any
     * radius.
     */
    public ImageConfig(int resId, int placeholderResId, boolean round, float cornerRadius) {
        this.resId = resId;
        this.placeholderResId = placeholderResId;
        this.roundTopLeft = round;
        this.roundTopRight = round;
        this.roundBottomLeft = round;
        this.roundBottomRight = round;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Keeps the default radius and all four corners rounded.
     */
    public ImageConfig(int resId, int placeholderResId) {
        this.resId = resId;
        this.placeholderResId = placeholderResId;
    }

    public ImageConfig() {
    }

    /**
     * Sets both top corners from top and both bottom corners from bottom; for example (true,
     * false) rounds only the top edge.
     */
    public void setCornerPairs(boolean top, boolean bottom) {
        this.roundTopLeft = top;
        this.roundTopRight = top;
        this.roundBottomRight = bottom;
        this.roundBottomLeft = bottom;
    }


    public void setCornerFlags(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.roundTopLeft = topLeft;
        this.roundTopRight = topRight;
        this.roundBottomLeft = bottomLeft;
        this.roundBottomRight = bottomRight;
    }


    /**
     * Copies every field; all of them are primitives, so the copy shares no state with this
     * object.
     */
    ImageConfig copy() {
        ImageConfig imageConfig = new ImageConfig();

        imageConfig.resId = resId;
        imageConfig.placeholderResId = placeholderResId;
        imageConfig.cornerRadius = cornerRadius;
        imageConfig.roundTopLeft = roundTopLeft;
        imageConfig.roundTopRight = roundTopRight;
        imageConfig.roundBottomLeft = roundBottomLeft;
        imageConfig.roundBottomRight = roundBottomRight;

        return imageConfig;
    }

}
