package com.norlelor.sdk.player;

/** The interactive script of a video: its type, whether it is on, and its URL. */
public class InteractInfo {
    private final int mType;
    private final int mEnable;
    private final String mUrl;

    public InteractInfo(int type, int enable, String url) {
        mType = type;
        mEnable = enable;
        mUrl = url;
    }

    public int getType() {
        return mType;
    }

    public int getEnable() {
        return mEnable;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "InteractInfo{type=" + mType + ", enable=" + mEnable + ", url=" + mUrl + "}";
    }
}
