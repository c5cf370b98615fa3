package com.norlelor.sdk.player;

/** Which ads an interactive video's next part plays with. */
public enum PlayerScene {
    UNKNOWN(0),
    INTERACT_NO_ALL_AD(1),
    INTERACT_NO_FRONT_AD(2);

    private final int mValue;

    PlayerScene(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
