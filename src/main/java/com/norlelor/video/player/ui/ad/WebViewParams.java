package com.norlelor.video.player.ui.ad;

/** What the ad H5 page is told about where it was opened from. */
public class WebViewParams {
    private String mFrom;
    private String mEnterType;
    private String mEventId;
    private String mState;
    private String mAlbumJson;
    private String mPageType;

    public String getFrom() {
        return mFrom;
    }

    public String getEnterType() {
        return mEnterType;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getState() {
        return mState;
    }

    public String getAlbumJson() {
        return mAlbumJson;
    }

    public String getPageType() {
        return mPageType;
    }
}
