/*
 * Playback history entry that pairs a block's details with the URL of the script that launched
 * playback. The play time and tvid are read through to the block info and fall back to "" when
 * there is no block. Only the block info goes through the parcel, so a bean rebuilt from a parcel
 * has a null script URL.
 */
package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放历史数据实体
 */
public class IVPlayBackHistoryBean implements Parcelable, IIVPlaybackHistory {

    private String mLaunchvideoScriptUrl;

    private IVHistoryBlockInfo mBlockInfo;

    public IVPlayBackHistoryBean() {
    }

    public IVHistoryBlockInfo getBlockInfo() {
        return mBlockInfo;
    }

    @Override
    public String getLaunchvideoScriptUrl() {
        return mLaunchvideoScriptUrl;
    }

    @Override
    public String getPlayTime() {
        // Returns "" rather than null when no block is set; getTvid below does the same.
        if (mBlockInfo == null) {
            return "";
        }
        return mBlockInfo.getPlaytime();
    }

    @Override
    public String getTvid() {
        if (mBlockInfo == null) {
            return "";
        }
        return mBlockInfo.getTvid();
    }

    public void setBlockInfo(IVHistoryBlockInfo blockInfo) {
        this.mBlockInfo = blockInfo;
    }

    /**
     * Returns the value just stored, so the setter can be used inline as an expression.
     */
    public String setLaunchvideoScriptUrl(String launchvideoScriptUrl) {
        this.mLaunchvideoScriptUrl = launchvideoScriptUrl;
        return launchvideoScriptUrl;
    }

    @Override
    public String toString() {
        return "IVPlayBackHistoryBean{" +
                " BlockInfo= " + mBlockInfo +
                " LaunchvideoScriptUrl= " + mLaunchvideoScriptUrl +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The launch script URL is not written, so it does not survive the parcel.
        dest.writeParcelable(this.mBlockInfo, flags);
    }

    protected IVPlayBackHistoryBean(Parcel in) {
        // Reads the one value that writeToParcel writes.
        this.mBlockInfo = in.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
    }

    public static final Creator<IVPlayBackHistoryBean> CREATOR = new Creator<IVPlayBackHistoryBean>() {
        @Override
        public IVPlayBackHistoryBean createFromParcel(Parcel source) {
            return new IVPlayBackHistoryBean(source);
        }

        @Override
        public IVPlayBackHistoryBean[] newArray(int size) {
            return new IVPlayBackHistoryBean[size];
        }
    };
}
