/*
 * Contract for anything that can start a naming ad request for an integer type.
 */
package com.norlelor.video.player.ui;

public interface INamingAdFetcher {
    void requestNamingAd(int type);
}
