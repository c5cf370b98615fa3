package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

/** The script's base video (its file name is the tvId) and interact mode ("0" or "1"). */
public class InteractBaseInfoData {
    private final String mFileName;
    private final String mInteractMode;

    public InteractBaseInfoData(String fileName, String interactMode) {
        mFileName = fileName;
        mInteractMode = interactMode;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getInteractMode() {
        return mInteractMode;
    }
}
