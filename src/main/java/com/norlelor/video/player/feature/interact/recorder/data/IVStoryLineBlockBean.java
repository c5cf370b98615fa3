/*
 * Flat record of one block on a story path, holding the block info plus the ids of the blocks
 * before and after it. It is the form in which the DAO stores and returns path rows. The
 * StoryLineNode getters read through to the block and return a default when it is null: "" for the
 * strings, "unknown" for the type and false for isEndingBlock. nullObject makes a placeholder that
 * keeps its neighbour ids around an empty block.
 */
package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.sdk.player.interact.StoryLineNode;

/**
 * 数据库存放的跳转轨迹数据bean
 */
public class IVStoryLineBlockBean implements Parcelable, StoryLineNode, Cloneable {

    private IVHistoryBlockInfo mPlaybackBlock;

    private String mPreBlockId;

    private String mNextBlockId;

    /**
     * Used for path nodes that have no block. The placeholder block keeps the read-through getters
     * returning its values rather than the null defaults.
     */
    public static IVStoryLineBlockBean nullObject(String preBlockId, String nextBlockId) {
        IVStoryLineBlockBean result = new IVStoryLineBlockBean();
        result.setPreBlockId(preBlockId);
        result.setNextBlockId(nextBlockId);
        result.setPlaybackBlock(IVHistoryBlockInfo.nullObject());
        return result;
    }

    /**
     * Deep-copies the block through its own clone, while the id strings are shared because strings
     * are immutable. The block must be non-null here, since it is cloned without a check.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        IVStoryLineBlockBean cloned = new IVStoryLineBlockBean();
        cloned.setPlaybackBlock((IVHistoryBlockInfo) mPlaybackBlock.clone());
        cloned.setPreBlockId(mPreBlockId);
        cloned.setNextBlockId(mNextBlockId);
        return cloned;
    }

    /**
     * get used block identifier in video script
     *
     * @return block id string
     */
    @Override
    public String getBlockId() {
        if (mPlaybackBlock == null) {
            return "";
        }
        return mPlaybackBlock.getBlockId();
    }

    /**
     * get the play time where the block appears in video
     *
     * @return the time that the block appears in video
     */
    @Override
    public String getCurrenttime() {
        if (mPlaybackBlock == null) {
            return "";
        }
        return mPlaybackBlock.getPlaytime();
    }

    /**
     * 返回标签文案
     */
    @Override
    public String getDes() {
        if (mPlaybackBlock == null) {
            return "";
        }
        return mPlaybackBlock.getDes();
    }

    public String getNextBlockId() {
        return mNextBlockId;
    }

    public IVHistoryBlockInfo getPlaybackBlock() {
        return mPlaybackBlock;
    }

    public String getPreBlockId() {
        return mPreBlockId;
    }

    /**
     * get the known video id numbers where the block exists in video
     *
     * @return video id string, default is empty string
     */
    @Override
    public String getTvid() {
        if (mPlaybackBlock == null) {
            return "";
        }
        return mPlaybackBlock.getTvid();
    }

    /**
     * get the used node type
     *
     * @return block type, "unknown" if there is no block
     */
    @Override
    public String getType() {
        // Without a block the type is "unknown" rather than the "" that the other getters return.
        if (mPlaybackBlock == null) {
            return "unknown";
        }
        return mPlaybackBlock.getType();
    }

    /**
     * 是否终结节点
     */
    @Override
    public boolean isEndingBlock() {
        if (mPlaybackBlock == null) {
            return false;
        }
        return mPlaybackBlock.isEndingBlock();
    }

    public void setNextBlockId(String nextBlockId) {
        this.mNextBlockId = nextBlockId;
    }

    public void setPlaybackBlock(IVHistoryBlockInfo playbackBlock) {
        this.mPlaybackBlock = playbackBlock;
    }

    public void setPreBlockId(String preBlockId) {
        this.mPreBlockId = preBlockId;
    }

    @Override
    public String toString() {
        return "IVStoryLineBlockBean{" +
                "playbackBlock=  " + mPlaybackBlock +
                ", preBlockId= " + mPreBlockId +
                ", nextBlockId= " + mNextBlockId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the block, then the previous id, then the next id; the Parcel constructor reads
        // them back in this same order.
        dest.writeParcelable(this.mPlaybackBlock, flags);
        dest.writeString(this.mPreBlockId);
        dest.writeString(this.mNextBlockId);
    }

    public IVStoryLineBlockBean() {
    }

    /**
     * Stores the given block by reference without copying it; generateStoryLineBeanList passes a
     * clone for that reason.
     */
    public IVStoryLineBlockBean(IVHistoryBlockInfo playbackBlock, String preBlockId, String nextBlockId) {
        this.mPlaybackBlock = playbackBlock;
        this.mPreBlockId = preBlockId;
        this.mNextBlockId = nextBlockId;
    }

    protected IVStoryLineBlockBean(Parcel in) {
        // The class loader is needed so the nested Parcelable can be recreated.
        this.mPlaybackBlock = in.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
        this.mPreBlockId = in.readString();
        this.mNextBlockId = in.readString();
    }

    public static final Creator<IVStoryLineBlockBean> CREATOR = new Creator<IVStoryLineBlockBean>() {
        @Override
        public IVStoryLineBlockBean createFromParcel(Parcel source) {
            return new IVStoryLineBlockBean(source);
        }

        @Override
        public IVStoryLineBlockBean[] newArray(int size) {
            return new IVStoryLineBlockBean[size];
        }
    };
}
