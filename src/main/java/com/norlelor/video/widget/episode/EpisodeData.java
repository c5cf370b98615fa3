/*
 * Plain holder for one episode: an id, a play-order label, flags for paid, prevue, feature and
 * trailer content, and a focus text. Every field starts at null or false and is read back
 * unchanged through the getter that matches each setter.
 */
package com.norlelor.video.widget.episode;

public class EpisodeData {

    /**
     * Video tv id.
     */
    private String mTvid;

    /**
     * Kept as text, not a number; the episode paging code joins the first and last orders of a
     * page into titles such as "1-10".
     */
    private String mOrder;

    private boolean mNeedVip;

    private boolean mIsPrevue;

    private boolean mIsFeature;

    private boolean mIsTrailer;

    private String mFocus;

    public String getTvId() {
        return mTvid;
    }

    public String getPlayOrder() {
        return mOrder;
    }

    public boolean isVip() {
        return mNeedVip;
    }

    public boolean isPrevue() {
        return mIsPrevue;
    }

    public boolean isFeature() {
        return mIsFeature;
    }

    public boolean isTrailer() {
        return mIsTrailer;
    }

    public String getFocus() {
        return mFocus;
    }

    public void setTvId(String tvId) {
        this.mTvid = tvId;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    /**
     * Sets the flag that isVip returns.
     */
    public void setNeepVip(boolean isVip) {
        this.mNeedVip = isVip;
    }

    public void setPrevue(boolean isPrevue) {
        this.mIsPrevue = isPrevue;
    }

    public void setFeature(boolean isFeature) {
        this.mIsFeature = isFeature;
    }

    public void setTrailer(boolean mIsTrailer) {
        this.mIsTrailer = mIsTrailer;
    }

    public void setFocus(String focus) {
        this.mFocus = focus;
    }
}
