package com.norlelor.sdk.player.interact;

/** One block of a story line. */
public interface StoryLineNode {
    String getBlockId();

    String getPreBlockId();

    String getNextBlockId();

    String getTvid();

    String getDes();

    boolean isEndingBlock();

    String getCurrenttime();

    String getType();
}
