package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One block of an interactive video as the history keeps it: the album and launch video, the
 * video (tvId) and block, when it was played, and whether it ends the story.
 */
public class IVHistoryBlockInfo implements Parcelable, Cloneable {
    private String mAlbumId = "";
    private String mLaunchTvid = "";
    private String mTvid = "";
    private String mBlockId = "";
    private String mCombineBlockId = "";
    private String mDes = "";
    private String mPlaytime = "";
    private String mType = "";
    private int mEndingStatus;
    private boolean mEndingBlock;

    public IVHistoryBlockInfo() {
    }

    public IVHistoryBlockInfo(String albumId, String launchTvid, String tvid) {
        mAlbumId = albumId;
        mLaunchTvid = launchTvid;
        mTvid = tvid;
    }

    /** The empty block (no video). */
    public static IVHistoryBlockInfo nullObject() {
        return new IVHistoryBlockInfo();
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }

    public String getLaunchTvid() {
        return mLaunchTvid;
    }

    public void setLaunchTvid(String launchTvid) {
        mLaunchTvid = launchTvid;
    }

    public String getTvid() {
        return mTvid;
    }

    public void setTvid(String tvid) {
        mTvid = tvid;
    }

    public String getBlockId() {
        return mBlockId;
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public String getCombineBlockId() {
        return mCombineBlockId;
    }

    public void setCombineBlockId(String combineBlockId) {
        mCombineBlockId = combineBlockId;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getPlaytime() {
        return mPlaytime;
    }

    public void setPlaytime(String playtime) {
        mPlaytime = playtime;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public int getEndingStatus() {
        return mEndingStatus;
    }

    public void setEndingStatus(int endingStatus) {
        mEndingStatus = endingStatus;
    }

    public boolean isEndingBlock() {
        return mEndingBlock;
    }

    public void setEndingBlock(boolean endingBlock) {
        mEndingBlock = endingBlock;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAlbumId);
        dest.writeString(mLaunchTvid);
        dest.writeString(mTvid);
        dest.writeString(mBlockId);
        dest.writeString(mCombineBlockId);
        dest.writeString(mDes);
        dest.writeString(mPlaytime);
        dest.writeString(mType);
        dest.writeInt(mEndingStatus);
        dest.writeInt(mEndingBlock ? 1 : 0);
    }

    public static final Creator<IVHistoryBlockInfo> CREATOR = new Creator<IVHistoryBlockInfo>() {
        @Override
        public IVHistoryBlockInfo createFromParcel(Parcel source) {
            IVHistoryBlockInfo info = new IVHistoryBlockInfo();
            info.mAlbumId = source.readString();
            info.mLaunchTvid = source.readString();
            info.mTvid = source.readString();
            info.mBlockId = source.readString();
            info.mCombineBlockId = source.readString();
            info.mDes = source.readString();
            info.mPlaytime = source.readString();
            info.mType = source.readString();
            info.mEndingStatus = source.readInt();
            info.mEndingBlock = source.readInt() == 1;
            return info;
        }

        @Override
        public IVHistoryBlockInfo[] newArray(int size) {
            return new IVHistoryBlockInfo[size];
        }
    };

    @Override
    public String toString() {
        return "IVHistoryBlockInfo{album=" + mAlbumId + ", launch=" + mLaunchTvid + ", tvid=" + mTvid + ", block=" + mBlockId + ", playtime=" + mPlaytime + "}";
    }
}
