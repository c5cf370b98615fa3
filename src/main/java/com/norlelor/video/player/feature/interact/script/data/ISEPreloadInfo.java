package com.norlelor.video.player.feature.interact.script.data;

/** A video to preload (its file name is the tvId) and when, in ms. */
public interface ISEPreloadInfo {
    String getFileName();

    int getPreloadTime();
}
