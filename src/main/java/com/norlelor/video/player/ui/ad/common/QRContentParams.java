/*
 * Holds one view's size, margins, padding, text size, colors and text as plain fields that a
 * caller fills through chained setters. QRPanel and QRMaxViewPanel read the values in their
 * resetSize, multiply each by a ratio, and apply the colors separately. Every int starts at -1.
 * For width, height, margins and text size the panels treat -1 as "not set", so only the fields a
 * caller sets change the target view.
 */
package com.norlelor.video.player.ui.ad.common;

import android.graphics.Bitmap;

/**
 * 二维码详情显示对象
 *
 */
public class QRContentParams {
    /**
     * -1 means unset here. resetSize copies a width, height or margin only when it is 0 or more,
     * so an explicit 0 is still applied while -1 leaves the view's current value in place.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    private int mTopMargin = -1;
    private int mLeftMargin = -1;
    private int mRightMargin = -1;
    private int mBottomMargin = -1;
    /**
     * Applied only when greater than 0, and only when the target is a TextView, as pixels after
     * scaling.
     */
    private int mTextSize = -1;
    /**
     * Padding is read as a group. Once any of the four sides is 0 or more, resetSize passes all
     * four to setPadding, each multiplied by the ratio.
     */
    private int mPaddingTop = -1;
    private int mPaddingBottom = -1;
    private int mPaddingLeft = -1;
    private int mPaddingRight = -1;

    /**
     * Colors have no unset check. The panels pass them straight to setTextColor or
     * setBackgroundColor, and -1 as an ARGB int is opaque white.
     */
    private int mTxtColor = -1;
    private int mBackgroundColor = -1;

    /**
     * 需要绘制的字符串
     */
    private String mText;
    /**
     * 二维码Bitmap
     */
    private Bitmap mBitmap;

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getBottomMargin() {
        return mBottomMargin;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getLeftMargin() {
        return mLeftMargin;
    }

    public int getPaddingBottom() {
        return mPaddingBottom;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public int getPaddingRight() {
        return mPaddingRight;
    }

    public int getPaddingTop() {
        return mPaddingTop;
    }

    public int getRightMargin() {
        return mRightMargin;
    }

    public String getText() {
        return mText;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public int getTxtColor() {
        return mTxtColor;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * 设置背景色
     * @param color 色值
     * @return
     */
    public QRContentParams setBackgroundColor(int color) {
        // Every setter returns this so calls chain, e.g. new
        // QRContentParams().setWidth(200).setHeight(200).setTopMargin(10).
        mBackgroundColor = color;
        return this;
    }

    /**
     * 设置底边距
     * @param margin 底边距
     * @return
     */
    public QRContentParams setBottomMargin(int margin) {
        mBottomMargin = margin;
        return this;
    }

    /**
     * 设置高度
     * @param height 高
     * @return
     */
    public QRContentParams setHeight(int height) {
        mHeight = height;
        return this;
    }

    /**
     * 设置左边距
     * @param margin 左边距
     * @return
     */
    public QRContentParams setLeftMargin(int margin) {
        mLeftMargin = margin;
        return this;
    }

    /**
     * 设置底部内边距
     * @param padding
     * @return
     */
    public QRContentParams setPaddingBottom(int padding) {
        mPaddingBottom = padding;
        return this;
    }

    /**
     * 设置左内边距
     * @param padding
     * @return
     */
    public QRContentParams setPaddingLeft(int padding) {
        mPaddingLeft = padding;
        return this;
    }

    /**
     * 设置右内边距
     * @param padding
     * @return
     */
    public QRContentParams setPaddingRight(int padding) {
        mPaddingRight = padding;
        return this;
    }

    /**
     * 设置上内边距
     * @param padding
     * @return
     */
    public QRContentParams setPaddingTop(int padding) {
        mPaddingTop = padding;
        return this;
    }

    /**
     * 设置右边距
     * @param margin 右边距
     * @return
     */
    public QRContentParams setRightMargin(int margin) {
        mRightMargin = margin;
        return this;
    }

    /**
     * 设置字体的大小
     * @param textSize 字体的大小
     * @return
     */
    public QRContentParams setTextSize(int textSize) {
        mTextSize = textSize;
        return this;
    }

    /**
     * 设置上边距
     * @param margin 上边距
     * @return
     */
    public QRContentParams setTopMargin(int margin) {
        mTopMargin = margin;
        return this;
    }

    /**
     * 设置字体色值
     * @param color 色值
     * @return
     */
    public QRContentParams setTxtColor(int color) {
        mTxtColor = color;
        return this;
    }

    /**
     * 设置字符串
     * @param str 字符串
     * @return
     */
    public QRContentParams setTxtString(String str) {
        // The value is only stored here. Neither panel reads getText; their text comes in through
        // QRPanel.setTitle and setDescription instead.
        mText = str;
        return this;
    }

    /**
     * 设置宽度
     * @param width 宽度
     * @return
     */
    public QRContentParams setWidth(int width) {
        mWidth = width;
        return this;
    }
}
