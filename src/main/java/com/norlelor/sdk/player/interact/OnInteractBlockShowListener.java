package com.norlelor.sdk.player.interact;

/** Hears a branch block show. */
public interface OnInteractBlockShowListener {
    void onInteractBlockShow(String blockId);
}
