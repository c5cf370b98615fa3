package com.norlelor.video.player.feature.interact.model.bean;

/** The script's other settings: the gasket (cut) video played before an insert. */
public class InteractOtherInfo {
    private final String mCutAniPathForInsert;

    public InteractOtherInfo(String cutAniPathForInsert) {
        mCutAniPathForInsert = cutAniPathForInsert;
    }

    public String getCutAniPathForInsert() {
        return mCutAniPathForInsert;
    }
}
