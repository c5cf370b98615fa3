package com.norlelor.video.player.feature.interact.player;

/**
 * What a clip of an interactive video is, and the interact type (0 insert, 1 branch) of the
 * script it belongs to.
 */
public enum InteractMediaType {
    INSERT_MAIN(0),
    INSERT(0),
    GASKET(0),
    BRANCH(1),
    UNKNOWN(-1);

    private final int mInteractType;

    InteractMediaType(int interactType) {
        mInteractType = interactType;
    }

    public int interactType() {
        return mInteractType;
    }
}
