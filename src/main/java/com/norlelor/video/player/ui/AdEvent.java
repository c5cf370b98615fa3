/*
 * Carries one ad event: an action code (the EVENT_ constants), a major and minor ad type, an ad
 * id, a URL and an optional Bundle of extras. The constructor is private, so instances come only
 * from the obtain factories, and every field can still be changed later through the final setters.
 */
package com.norlelor.video.player.ui;

import android.os.Bundle;

public class AdEvent {

    /**
     * Action codes stored by setAction and read back by getAction; they run consecutively from 11
     * to 17.
     */
    public final static int EVENT_SHOW = 11;
    public final static int EVENT_HIDE = 12;
    public final static int EVENT_ERROR = 13;
    public final static int EVENT_OBJLOADING = 14;
    public final static int EVENT_OBJLOADED = 15;
    public final static int EVENT_SKIP = 16;
    public final static int EVENT_CLICK = 17;

    private int mAction;
    private int mAdMajorType;
    private int mAdMinorType;
    private int mAdId;
    private String mUrl;
    private Bundle mExtra;

    /**
     * Each call allocates a fresh instance and nothing is pooled or reused, so all fields start at
     * 0 or null.
     */
    public static AdEvent obtain() {
        return new AdEvent();
    }

    /**
     * Builds a new event and fills all six fields through the setters; a null Url or extra is
     * stored as given.
     */
    public static AdEvent obtain(int action, int adMajorType, int adMinorType, int adId, String Url, Bundle extra) {
        AdEvent adEvent = AdEvent.obtain();
        adEvent.setAction(action);
        adEvent.setAdMajorType(adMajorType);
        adEvent.setAdMinorType(adMinorType);
        adEvent.setAdId(adId);
        adEvent.setUrl(Url);
        adEvent.setExtra(extra);
        return adEvent;
    }

    private AdEvent() {
    }

    public final int getAction() {
        return mAction;
    }

    public final int getAdId() {
        return mAdId;
    }

    public final int getAdMajorType() {
        return mAdMajorType;
    }

    public final int getAdMinorType() {
        return mAdMinorType;
    }

    public final Bundle getExtra() {
        return mExtra;
    }

    public final String getUrl() {
        return mUrl;
    }

    public final void setAction(int mAction) {
        this.mAction = mAction;
    }

    public final void setAdId(int mAdId) {
        this.mAdId = mAdId;
    }

    public final void setAdMajorType(int mAdMajorType) {
        this.mAdMajorType = mAdMajorType;
    }

    public final void setAdMinorType(int mAdMinorType) {
        this.mAdMinorType = mAdMinorType;
    }

    public final void setExtra(Bundle extra) {
        this.mExtra = extra;
    }

    public final void setUrl(String mUrlString) {
        this.mUrl = mUrlString;
    }
}
