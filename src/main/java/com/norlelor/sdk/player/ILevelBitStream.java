package com.norlelor.sdk.player;

/**
 * A merged stream level (MergeBitStreamManager) as the app sees it.
 */
public interface ILevelBitStream {
    int getId();

    int getLevel();
}
