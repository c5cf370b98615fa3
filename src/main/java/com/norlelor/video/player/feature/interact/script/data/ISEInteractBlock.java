package com.norlelor.video.player.feature.interact.script.data;

import android.text.TextUtils;

import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam.InteractUIParamCtrls;

import java.util.ArrayList;
import java.util.List;

/**
 * An interactive (branch) block of the script engine: where in its play block it starts (ms), how
 * long the choice stays (ms), its UI (title, buttons, images, countdown) once filled from the
 * script package, and what the player does (2 pause).
 */
public class ISEInteractBlock implements IISEBlock, InteractBlockInfo {
    private final InteractInteractiveBlockData mBlockData;
    private final List<InteractButtonInfo> mButtonList = new ArrayList<>();
    private final List<ISEImgInfo> mImgList = new ArrayList<>();
    private InteractUIParamCtrls mCountDownCtrlsParams;
    private String mTitle;
    private boolean mUIInfoFilled;
    private int mPlayerAction;
    private int mCorrectDuration = -1;

    public ISEInteractBlock(InteractInteractiveBlockData blockData) {
        mBlockData = blockData;
    }

    private static int toInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getBlockType() {
        return 1;
    }

    public InteractInteractiveBlockData getInteractiveBlockData() {
        return mBlockData;
    }

    public String getBlockId() {
        return mBlockData.getBlockid();
    }

    public String getInPlayBlockId() {
        return mBlockData.getInPlayBlockid();
    }

    public String getDes() {
        return mBlockData.getDes();
    }

    public int getStartTime() {
        return toInt(mBlockData.getStartTime());
    }

    /** How long the choice stays (ms): the script's duration, less what had passed at its start. */
    public int getDuration() {
        return mCorrectDuration >= 0 ? mCorrectDuration : getOriginDuration();
    }

    public int getOriginDuration() {
        return toInt(mBlockData.getDuration());
    }

    public void setCorrectDuration(int duration) {
        mCorrectDuration = duration;
    }

    public String getPlayState() {
        return mBlockData.getPlayerState();
    }

    public String getInteractUIType() {
        return mBlockData.getUIInfo() == null ? "" : mBlockData.getUIInfo().getLuaid();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public List<InteractButtonInfo> getButtonList() {
        return mButtonList;
    }

    public List<ISEImgInfo> getImgList() {
        return mImgList;
    }

    public void setCountDownCtrlsParams(InteractUIParamCtrls params) {
        mCountDownCtrlsParams = params;
    }

    /** What happens when the countdown runs out without a choice. */
    public List<InteractAction> getCountDownActions() {
        return mCountDownCtrlsParams == null ? null : mCountDownCtrlsParams.getActions();
    }

    public boolean isUIInfoFilled() {
        return mUIInfoFilled;
    }

    public void setUIInfoFilled(boolean filled) {
        mUIInfoFilled = filled;
    }

    public int getPlayerAction() {
        return mPlayerAction;
    }

    public void setPlayerAction(int playerAction) {
        mPlayerAction = playerAction;
    }

    @Override
    public String toString() {
        return "ISEInteractBlock{" + getBlockId() + ", in=" + getInPlayBlockId() + ", start=" + getStartTime() + ", title=" + mTitle + "}";
    }
}
