/*
 * Holds a card header's styling: h, the pd group as four per-side integers plus a string form,
 * title and subtitle colour and size, tip size and an icon flag. Values move in and out through
 * plain getters and setters. clone yields an independent copy because all fields are primitives or
 * Strings. The icon flag starts true, so a header built without setting it shows the icon.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CardHeader implements Serializable, Cloneable {
    private static final long serialVersionUID = -4877466999579717303L;
    private int h;
    private String pd;
    private int pd_b;
    private int pd_l;
    private int pd_r;
    private int pd_t;
    private int tip_size;
    private String title_color;
    private int title_size;
    /**
     * Default true; read through CardInfoModel.getHeaderIsShowIcon, which can still force false
     * regardless of this value.
     */
    private boolean showIcon = true;
    private String subtitle_color; //副标题颜色
    private int subtitle_size; //副标题字号

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public int getSubtitle_size() {
        return subtitle_size;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public void setSubtitle_size(int subtitle_size) {
        this.subtitle_size = subtitle_size;
    }

    public int getH() {
        return h;
    }

    public String getPd() {
        return pd;
    }

    public int getPd_b() {
        return pd_b;
    }

    public int getPd_l() {
        return pd_l;
    }

    public int getPd_r() {
        return pd_r;
    }

    public int getPd_t() {
        return pd_t;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setPd_b(int pd_b) {
        this.pd_b = pd_b;
    }

    public void setPd_l(int pd_l) {
        this.pd_l = pd_l;
    }

    public void setPd_r(int pd_r) {
        this.pd_r = pd_r;
    }

    public void setPd_t(int pd_t) {
        this.pd_t = pd_t;
    }

    public void setTip_size(int tip_size) {
        this.tip_size = tip_size;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public void setTitle_size(int title_size) {
        this.title_size = title_size;
    }

    public int getTip_size() {
        return tip_size;
    }

    public String getTitle_color() {
        return title_color;
    }

    public int getTitle_size() {
        return title_size;
    }

    /**
     * Subtitle colour and size, the pd string and the icon flag are left out of this text, so two
     * headers that differ only there print the same.
     */
    @Override
    public String toString() {
        return "CardHeader{" +
                "h=" + h +
                ", pd_l=" + pd_l +
                ", pd_r=" + pd_r +
                ", pd_t=" + pd_t +
                ", pd_b=" + pd_b +
                ", title_size=" + title_size +
                ", title_color='" + title_color + '\'' +
                ", tip_size=" + tip_size +
                '}';
    }

    /**
     * fastjson skips clone when serializing because of the annotation. super.clone copies every
     * field since Cloneable is implemented; the catch path would print the trace and return null.
     */
    @JSONField(serialize = false)
    @Override
    public CardHeader clone() {
        CardHeader cloneC = null;
        try {
            cloneC = (CardHeader) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneC;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean icon) {
        showIcon = icon;
    }
}
