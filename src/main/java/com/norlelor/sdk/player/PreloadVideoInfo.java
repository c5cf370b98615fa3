package com.norlelor.sdk.player;

/** A video to preload: its tvId, whether it is VIP, where it starts and at which stream level. */
public class PreloadVideoInfo {
    private String mTvId;
    private boolean mIsVip;
    private long mStartTime;
    private int mBitStreamLevel;

    public String getTvId() {
        return mTvId;
    }

    public void setTvId(String tvId) {
        mTvId = tvId;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public void setVip(boolean isVip) {
        mIsVip = isVip;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public int getBitStreamLevel() {
        return mBitStreamLevel;
    }

    @Override
    public String toString() {
        return "PreloadVideoInfo{tvId=" + mTvId + ", vip=" + mIsVip + ", start=" + mStartTime + "}";
    }
}
