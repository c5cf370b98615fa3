package com.norlelor.sdk.player.interact;

import java.util.List;

/** A branch block: where the viewer chooses between buttons. */
public interface InteractBlockInfo {
    String getBlockId();

    String getDes();

    String getTitle();

    int getDuration();

    String getInteractUIType();

    List<InteractButtonInfo> getButtonList();
}
