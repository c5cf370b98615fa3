package com.norlelor.cloudui.block;

import android.graphics.drawable.Drawable;

/**
 * A text block: its text (or the default one), font, colours (focused too), lines and marquee,
 * shadow, and the background behind the text.
 */
public class CuteText extends Cute {
    private short bgWidth;
    private short bgHeight;
    private short bgPaddingLeft;
    private short bgPaddingTop;
    private short bgPaddingRight;
    private short bgPaddingBottom;
    private short bgMarginLeft;
    private short bgMarginTop;
    private short bgMarginRight;
    private short bgMarginBottom;
    private short fontSize;
    private short lineSpace;
    private short marqueeTextSpace;
    private short shadowLayerDx;
    private short shadowLayerDy;
    private String bgDrawableStr;
    private String bgFocusDrawableStr;
    private Drawable bgDrawable;
    private Drawable bgFocusDrawable;
    private String fontColorStr;
    private String focusFontColorStr;
    private String shadowLayerColorStr;
    private int fontColor;
    private int focusFontColor;
    private int shadowLayerColor;
    private int bgVisible;
    private int bgScaleType;
    private int bgClipPadding;
    private int bgGravity;
    private String text;
    private String defaultText;
    private int titleType;
    private String font;
    private int lines;
    private int ellipsize;
    private float skewX;
    private float shadowLayerRadius;
    private int marqueeDelay;
    private int marqueeSpeed;

    public void setBgWidth(short bgWidth) {
        this.bgWidth = bgWidth;
    }

    public void setBgHeight(short bgHeight) {
        this.bgHeight = bgHeight;
    }

    public void setBgPaddingLeft(short bgPaddingLeft) {
        this.bgPaddingLeft = bgPaddingLeft;
    }

    public void setBgPaddingTop(short bgPaddingTop) {
        this.bgPaddingTop = bgPaddingTop;
    }

    public void setBgPaddingRight(short bgPaddingRight) {
        this.bgPaddingRight = bgPaddingRight;
    }

    public void setBgPaddingBottom(short bgPaddingBottom) {
        this.bgPaddingBottom = bgPaddingBottom;
    }

    public void setBgMarginLeft(short bgMarginLeft) {
        this.bgMarginLeft = bgMarginLeft;
    }

    public void setBgMarginTop(short bgMarginTop) {
        this.bgMarginTop = bgMarginTop;
    }

    public void setBgMarginRight(short bgMarginRight) {
        this.bgMarginRight = bgMarginRight;
    }

    public void setBgMarginBottom(short bgMarginBottom) {
        this.bgMarginBottom = bgMarginBottom;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }

    public void setLineSpace(short lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMarqueeTextSpace(short marqueeTextSpace) {
        this.marqueeTextSpace = marqueeTextSpace;
    }

    public void setShadowLayerDx(short shadowLayerDx) {
        this.shadowLayerDx = shadowLayerDx;
    }

    public void setShadowLayerDy(short shadowLayerDy) {
        this.shadowLayerDy = shadowLayerDy;
    }

    public String getBgDrawableStr() {
        return bgDrawableStr;
    }

    public void setBgDrawableStr(String bgDrawableStr) {
        this.bgDrawableStr = bgDrawableStr;
    }

    public String getBgFocusDrawableStr() {
        return bgFocusDrawableStr;
    }

    public void setBgFocusDrawableStr(String bgFocusDrawableStr) {
        this.bgFocusDrawableStr = bgFocusDrawableStr;
    }

    public Drawable getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public Drawable getBgFocusDrawable() {
        return bgFocusDrawable;
    }

    public void setBgFocusDrawable(Drawable bgFocusDrawable) {
        this.bgFocusDrawable = bgFocusDrawable;
    }

    public String getFontColorStr() {
        return fontColorStr;
    }

    public void setFontColorStr(String fontColorStr) {
        this.fontColorStr = fontColorStr;
    }

    public String getFocusFontColorStr() {
        return focusFontColorStr;
    }

    public void setFocusFontColorStr(String focusFontColorStr) {
        this.focusFontColorStr = focusFontColorStr;
    }

    public String getShadowLayerColorStr() {
        return shadowLayerColorStr;
    }

    public void setShadowLayerColorStr(String shadowLayerColorStr) {
        this.shadowLayerColorStr = shadowLayerColorStr;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFocusFontColor() {
        return focusFontColor;
    }

    public void setFocusFontColor(int focusFontColor) {
        this.focusFontColor = focusFontColor;
    }

    public void setShadowLayerColor(int shadowLayerColor) {
        this.shadowLayerColor = shadowLayerColor;
    }

    public void setBgVisible(int bgVisible) {
        this.bgVisible = bgVisible;
    }

    public void setBgScaleType(int bgScaleType) {
        this.bgScaleType = bgScaleType;
    }

    public void setBgClipPadding(int bgClipPadding) {
        this.bgClipPadding = bgClipPadding;
    }

    public void setBgGravity(int bgGravity) {
        this.bgGravity = bgGravity;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setEllipsize(int ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setShadowLayerRadius(float shadowLayerRadius) {
        this.shadowLayerRadius = shadowLayerRadius;
    }

    public void setMarqueeDelay(int marqueeDelay) {
        this.marqueeDelay = marqueeDelay;
    }

    public void setMarqueeSpeed(int marqueeSpeed) {
        this.marqueeSpeed = marqueeSpeed;
    }
}
