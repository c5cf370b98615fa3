package com.norlelor.video.player.feature.interact.recorder.data;

/** Where a viewer was in an interactive video: the video, the time and the script. */
public interface IIVPlaybackHistory {
    String getTvid();

    String getPlayTime();

    String getLaunchvideoScriptUrl();
}
