/*
 * Holds a card body's layout values: h plus the mg and pd groups, each as four per-side integers
 * (_l, _r, _t, _b) and a separate string form. Plain getters and setters carry the values. clone
 * gives a copy whose fields can be changed without touching the source, since every field is a
 * primitive or an immutable String.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CardBody implements Serializable, Cloneable {

    private static final long serialVersionUID = 916894673731371018L;
    private int h;
    private int mg_b;
    private int mg_l;
    private int mg_r;
    private int mg_t;
    private String mg;
    private int pd_b;
    private int pd_l;
    private int pd_r;
    private int pd_t;
    private String pd;

    public int getH() {
        return h;
    }

    public String getMg() {
        return mg;
    }

    public int getMg_b() {
        return mg_b;
    }

    public int getMg_l() {
        return mg_l;
    }

    public int getMg_r() {
        return mg_r;
    }

    public int getMg_t() {
        return mg_t;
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

    public void setMg(String mg) {
        this.mg = mg;
    }

    public void setMg_b(int mg_b) {
        this.mg_b = mg_b;
    }

    public void setMg_l(int mg_l) {
        this.mg_l = mg_l;
    }

    public void setMg_r(int mg_r) {
        this.mg_r = mg_r;
    }

    public void setMg_t(int mg_t) {
        this.mg_t = mg_t;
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

    /**
     * Prints h and the per-side integers only; the string forms mg and pd are not included in the
     * text.
     */
    @Override
    public String toString() {
        return "CardBody{" +
                "h=" + h +
                ", pd_l=" + pd_l +
                ", pd_r=" + pd_r +
                ", pd_t=" + pd_t +
                ", pd_b=" + pd_b +
                ", mg_l=" + mg_l +
                ", mg_r=" + mg_r +
                ", mg_t=" + mg_t +
                ", mg_b=" + mg_b +
                '}';
    }

    /**
     * The JSONField annotation keeps fastjson from treating clone as a property when serializing.
     * Because the class implements Cloneable, super.clone makes a field-by-field copy. If it did
     * throw, the stack trace is printed and null returned, so callers that use the result without
     * a check rely on the Cloneable declaration.
     */
    @JSONField(serialize = false)
    @Override
    public CardBody clone() {
        CardBody cloneC = null;
        try {
            cloneC = (CardBody) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneC;
    }
}
