package com.norlelor.video.player.feature.interact.model.bean;

/** A variable of the script with its initial value. */
public class InteractGlobleVar {
    private final String mName;
    private final String mInitValue;

    public InteractGlobleVar(String name, String initValue) {
        mName = name;
        mInitValue = initValue;
    }

    public String getName() {
        return mName;
    }

    public String getInitValue() {
        return mInitValue;
    }
}
