package com.norlelor.sdk.player.interact;

/** A choice of a branch block. */
public interface InteractButtonInfo {
    String getId();

    String getText();

    String getMarkType();

    boolean isDefaultSelect();
}
