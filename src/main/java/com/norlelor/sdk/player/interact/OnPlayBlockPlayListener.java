package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.IMedia;

/** Hears a block of an interactive video start and end. */
public interface OnPlayBlockPlayListener {
    void onPlayBlockPlayStart(IMedia media);

    void onPlayBlockPlayEnd(IMedia media);
}
