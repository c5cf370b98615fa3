package com.norlelor.sdk.player.interact;

/** Receives the branch block that is coming. */
public interface OnInteractBlockInfoListener {
    void onInteractBlockInfoReady(InteractBlockInfo interactBlockInfo);
}
