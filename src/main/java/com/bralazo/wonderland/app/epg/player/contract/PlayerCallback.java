/*
 * Declares what a player reports back: that playback completed, a change between playing and
 * paused, progress with its time text, a switch of EPG item with its tab index, and a stream
 * change with its URL.
 */
package com.bralazo.wonderland.app.epg.player.contract;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

/**
 * 播放器回调
 */
public interface PlayerCallback {
    void onPlayCompleted();
    void onPlayingChanged(boolean isPlaying);
    void onProgress(long playTime, long totalTime, String playTimeString);
    void onEpgChanged(EPGData epgData, int tabIndex);
    void onStreamChanged(VideoStream videoStream, AudioStream audioStream, String sdpUrl);
}
