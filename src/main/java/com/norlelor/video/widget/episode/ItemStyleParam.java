/*
 * Holds the text colors, margins and corner bitmaps used to style an episode item. ParamBuilder
 * starts from default colors and zero margins and lets callers change them through chained
 * setters; build then copies its fields into a new instance. The public no-argument constructor
 * instead leaves every color at zero. The parent-item text color takes effect only when the
 * override flag is set; otherwise the normal text color is used.
 */
package com.norlelor.video.widget.episode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class ItemStyleParam {
    /**
     * Builder defaults in ARGB form; normal and focused text both start as opaque white.
     */
    private static final int COLOR_TXT_FOCUSED_DEFAULT = 0xFFFFFFFF;
    private static final int COLOR_TXT_NORMAL_DEFAULT = 0xFFFFFFFF;
    private static final int COLOR_TXT_SELECTED_DEFAULT = 0xFF8AC911;
    /**
     * Package-visible, unlike the other defaults, so that classes in this package can read it.
     */
    static final int COLOR_PARENT_TEXT_NORMAL_DEFAULT = 0xFFFFFFFF;

    private int mColorTextNormal;
    private int mColorTextSelected;
    private int mColorTextFocused;
    private int mColorParentTextNormal;

    /**
     * Corner image margins, four values; a fresh instance starts with all of them at zero.
     */
    private int[] mCornerImgMargins = new int[] { 0, 0, 0, 0 };
    /**
     * VIP image margins, two values, with left at index 0 and top at index 1 as the builder writes
     * them.
     */
    private int[] mVipImgMargins = new int[] { 0, 0 };

    private Bitmap mVipBitmap;
    private Bitmap mTopLeftBitmap;
    private Bitmap mTopRightBitmap;
    private boolean mParentNormalOverride;

    public int getColorParentTextNormal() {
        return mColorParentTextNormal;
    }

    public int getColorTextFocused() {
        return mColorTextFocused;
    }

    public int getColorTextNormal() {
        return mColorTextNormal;
    }

    public int getColorTextSelected() {
        return mColorTextSelected;
    }

    /**
     * Returns the stored array itself, so writing into it changes this style.
     */
    public int[] getCornerImgMargins() {
        return mCornerImgMargins;
    }

    /**
     * Example: with normal color A and no override this returns A; after
     * setParentTextNormalColor(B) it returns B.
     */
    int getParentTextNormalColor() {
        return mParentNormalOverride ? mColorParentTextNormal : mColorTextNormal;
    }

    /**
     * This getter and the two below are package-private aliases that read the same fields as the
     * public color getters.
     */
    int getTextFocusedColor() {
        return mColorTextFocused;
    }

    int getTextNormalColor() {
        return mColorTextNormal;
    }

    int getTextSelectedColor() {
        return mColorTextSelected;
    }

    public Bitmap getTopLeftBitmap() {
        return mTopLeftBitmap;
    }

    public Bitmap getTopRightBitmap() {
        return mTopRightBitmap;
    }

    public Bitmap getVipBitmap() {
        return mVipBitmap;
    }

    public int[] getVipImgMargins() {
        return mVipImgMargins;
    }

    public boolean isParentNormalOverride() {
        return mParentNormalOverride;
    }

    /**
     * Sets the color without turning the override on, so getParentTextNormalColor keeps returning
     * the normal color until the flag is set.
     */
    public void setColorParentTextNormal(int color) {
        mColorParentTextNormal = color;
    }

    public void setColorTextFocused(int color) {
        mColorTextFocused = color;
    }

    public void setColorTextNormal(int color) {
        mColorTextNormal = color;
    }

    public void setColorTextSelected(int color) {
        mColorTextSelected = color;
    }

    /**
     * Stores the array as given, with no length check or copy, unlike the builder's setter.
     */
    public void setCornerImgMargins(int[] margins) {
        mCornerImgMargins = margins;
    }

    public void setParentNormalOverride(boolean isOverride) {
        mParentNormalOverride = isOverride;
    }

    /**
     * Sets the color and turns the override on in one step.
     */
    public void setParentTextNormalColor(int color) {
        mColorParentTextNormal = color;
        mParentNormalOverride = true;
    }

    public void setTopLeftBitmap(Bitmap bitmap) {
        mTopLeftBitmap = bitmap;
    }

    public void setTopRightBitmap(Bitmap bitmap) {
        mTopRightBitmap = bitmap;
    }

    public void setVipBitmap(Bitmap bitmap) {
        this.mVipBitmap = bitmap;
    }

    public void setVipImgMargins(int[] margins) {
        mVipImgMargins = margins;
    }

    public ItemStyleParam() {
        // Do nothing
    }

    /**
     * Takes each builder field as it is; the margin arrays and bitmaps are the builder's own
     * instances.
     */
    public ItemStyleParam(ItemStyleParam.ParamBuilder builder) {
        mColorTextNormal = builder.mColorTextNormal;
        mColorTextSelected = builder.mColorTextSelected;
        mColorTextFocused = builder.mColorTextFocused;
        mColorParentTextNormal = builder.mColorParentTextNormal;
        mCornerImgMargins = builder.mCornerImgMargins;
        mVipImgMargins = builder.mVipImgMargins;
        mVipBitmap = builder.mVipBitmap;
        mTopLeftBitmap = builder.mTopLeftBitmap;
        mTopRightBitmap = builder.mTopRightBitmap;
        mParentNormalOverride = builder.mParentNormalOverride;
    }

    public static class ParamBuilder {
        private int mColorParentTextNormal = COLOR_PARENT_TEXT_NORMAL_DEFAULT;
        private int mColorTextFocused = COLOR_TXT_FOCUSED_DEFAULT;

        private int mColorTextNormal = COLOR_TXT_NORMAL_DEFAULT;
        private int mColorTextSelected = COLOR_TXT_SELECTED_DEFAULT;

        private int[] mCornerImgMargins = new int[] { 0, 0, 0, 0 };
        private int[] mVipImgMargins = new int[] { 0, 0 };

        private Bitmap mVipBitmap;
        private Bitmap mTopLeftBitmap;
        private Bitmap mTopRightBitmap;
        private boolean mParentNormalOverride;

        public ItemStyleParam build() {
            return new ItemStyleParam(this);
        }

        public ItemStyleParam.ParamBuilder setCornerImgMargins(int[] margins) {
            // Rejects null, or any length other than four, with IllegalArgumentException. It then
            // keeps a copy, so later changes to the caller's array do not reach the builder.
            if ((margins == null) || (margins.length != 4)) {
                throw new IllegalArgumentException(
                        "Please provide exactly 4 parameters for setCornerImgMargins()!");
            }
            mCornerImgMargins = Arrays.copyOf(margins, margins.length);
            return this;
        }

        /**
         * Also turns the override on, so built styles use this color for parent items.
         */
        public ItemStyleParam.ParamBuilder setParentTextNormalColor(int color) {
            mColorParentTextNormal = color;
            mParentNormalOverride = true;
            return this;
        }

        public ItemStyleParam.ParamBuilder setTextFocusedColor(int color) {
            mColorTextFocused = color;
            return this;
        }

        public ItemStyleParam.ParamBuilder setTextNormalColor(int color) {
            mColorTextNormal = color;
            return this;
        }

        public ItemStyleParam.ParamBuilder setTextSelectedColor(int color) {
            mColorTextSelected = color;
            return this;
        }

        public ItemStyleParam.ParamBuilder setTopLeftBitmap(Bitmap bitmap) {
            mTopLeftBitmap = bitmap;
            return this;
        }

        public ItemStyleParam.ParamBuilder setTopRightBitmap(Bitmap bitmap) {
            mTopRightBitmap = bitmap;
            return this;
        }

        public ItemStyleParam.ParamBuilder setVIPBitmap(Bitmap bitmap) {
            mVipBitmap = bitmap;
            return this;
        }

        public ItemStyleParam.ParamBuilder setVipIcon(Drawable drawable) {
            // Needs a BitmapDrawable: any other Drawable type throws ClassCastException, and null
            // throws NullPointerException at getBitmap.
            mVipBitmap = ((BitmapDrawable) drawable).getBitmap();
            return this;
        }

        /**
         * Writes left into index 0 and top into index 1 of the builder's two-slot array.
         */
        public ItemStyleParam.ParamBuilder setVipImgMargins(int left, int top,
                int right, int bottom) {
            mVipImgMargins[0] = left;
            mVipImgMargins[1] = top;
            return this;
        }
    }
}
