package com.norlelor.sdk.player.interact;

/** Hears that a branch block is about to come. */
public interface OnInteractBlockPredictionListener {
    void onInteractBlockPrediction();
}
