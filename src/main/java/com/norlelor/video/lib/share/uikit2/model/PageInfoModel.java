/*
 * Holds one page's description: a Base block of page-wide settings, the list of cards and pingback
 * data. The string getters guard against a missing base by returning an empty string, and the
 * scrolling flag then reports false.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;

import java.io.Serializable;
import java.util.List;

public class PageInfoModel implements Serializable {

    private static final long serialVersionUID = 5647107036296990396L;
    private Base base;
    private List<CardInfoModel> cards;
    private Pingback pingback;

    public Base getBase() {
        return base;
    }

    /**
     * Empty string rather than null when base is absent, so callers can compare the result without
     * a null check.
     */
    public String getBackground() {
        return (null == base ? "" : base.getBackground());
    }

    public String getSkinEndsWith() {
        return (null == base ? "" : base.getStyle_suffix());
    }

    public String getTheme() {
        return (null == base ? "" : base.getTheme());
    }

    /**
     * Whether the background picture is sliding or not
     */
    public boolean isDisappearBackgroundScrolling() {
        return (null != base && base.isBackgroundTurn());
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public List<CardInfoModel> getCards() {
        return cards;
    }

    public void setCards(List<CardInfoModel> cards) {
        this.cards = cards;
    }

    public Pingback getPingback() {
        return this.pingback;
    }

    public void setPingback(Pingback value) {
        this.pingback = value;
    }

    /**
     * Measures how long building the string takes, including each card's own toString, and logs
     * the elapsed milliseconds with the current thread; pingback is left out of the text.
     */
    @Override
    public String toString() {
        long timeBegin = System.currentTimeMillis();
        String str = "PageInfoModel{" +
                "base=" + base +
                ", cards=" + cards +
                '}';
        LogUtils.i("TAGGG", (System.currentTimeMillis() - timeBegin) + "_" + Thread.currentThread().toString());
        return str;
    }
}
