package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.IMedia;

/** Hears a part of an interactive video (main, insert, gasket) start and end. */
public interface OnInteractMediaPlayListener {
    void onInteractMediaStart(IMedia media, int mediaType);

    void onInteractMediaEnd(IMedia media, int mediaType);
}
