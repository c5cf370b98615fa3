package com.norlelor.video.player.feature.interact.script.data;

import android.text.TextUtils;

import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;

/**
 * A play block of the script engine: one video (its file name is the tvId), where it is entered
 * (next play time, ms), where the current video jumps to it (insert-to time, ms; -1 at its end),
 * and what the player does then (1 play, 2 pause, 3 play end).
 */
public class ISEPlayBlock implements IISEBlock, ISEPreloadInfo, Cloneable {
    private final InteractPlayBlockData mPlayBlockData;
    private int mNextPlayTime;
    private int mInsertToTime = -1;
    private int mPlayerAction;
    private int mPreloadTime;
    private String mPreBlockId;

    public ISEPlayBlock(InteractPlayBlockData playBlockData) {
        mPlayBlockData = playBlockData;
    }

    private static int toInt(String value, int defaultValue) {
        try {
            return TextUtils.isEmpty(value) ? defaultValue : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getBlockType() {
        return 0;
    }

    public InteractPlayBlockData getPlayBlockData() {
        return mPlayBlockData;
    }

    public String getBlockId() {
        return mPlayBlockData.getBlockid();
    }

    public String getFileName() {
        return mPlayBlockData.getFileName();
    }

    public boolean isVip() {
        return !TextUtils.isEmpty(mPlayBlockData.getVipType()) && !"0".equals(mPlayBlockData.getVipType());
    }

    public int getNextPlayTime() {
        return mNextPlayTime;
    }

    public void setNextPlayTime(String nextPlayTime) {
        mNextPlayTime = toInt(nextPlayTime, 0);
    }

    public int getInsertToTime() {
        return mInsertToTime;
    }

    public void setInsertToTime(String insertToTime) {
        mInsertToTime = toInt(insertToTime, -1);
    }

    public int getPlayerAction() {
        return mPlayerAction;
    }

    public void setPlayerAction(int playerAction) {
        mPlayerAction = playerAction;
    }

    public int getPreloadTime() {
        return mPreloadTime;
    }

    public void setPreloadTime(String preloadTime) {
        mPreloadTime = toInt(preloadTime, 0);
    }

    public String getPreBlockId() {
        return mPreBlockId;
    }

    public void setPreBlockId(String preBlockId) {
        mPreBlockId = preBlockId;
    }

    @Override
    public ISEPlayBlock clone() {
        try {
            return (ISEPlayBlock) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ISEPlayBlock{" + getBlockId() + ", file=" + getFileName() + ", next=" + mNextPlayTime + ", insert=" + mInsertToTime
                + ", action=" + mPlayerAction + "}";
    }
}
