package com.norlelor.sdk.player.interact;

/** Hears the gasket (filler) video between interactive parts start and stop. */
public interface OnInsertGasketPlayListener {
    void onInsertGasketPlayStart();

    void onInsertGasketPlayStop();
}
