package com.norlelor.data.carousel;

/** A program of a carousel channel: its video and when it runs (server ms). */
public class CarouselProgram {
    private String mVodQid;
    private String mName;
    private long mBeginTime;
    private long mEndTime;

    public CarouselProgram(String vodQid, String name, long beginTime, long endTime) {
        mVodQid = vodQid;
        mName = name;
        mBeginTime = beginTime;
        mEndTime = endTime;
    }

    public String getVodQid() {
        return mVodQid;
    }

    public String getName() {
        return mName;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    @Override
    public String toString() {
        return "CarouselProgram{vodQid=" + mVodQid + ", name=" + mName + ", begin=" + mBeginTime + ", end=" + mEndTime + "}";
    }
}
