package com.norlelor.sdk.player;

/** A subtitle track, by id. */
public class SubtitleInfo implements ISubtitle {
    private int mSubtitleId;

    public int getSubtitleId() {
        return mSubtitleId;
    }

    public void setSubtitleId(int subtitleId) {
        mSubtitleId = subtitleId;
    }

    @Override
    public String toString() {
        return "SubtitleInfo{id=" + mSubtitleId + "}";
    }
}
