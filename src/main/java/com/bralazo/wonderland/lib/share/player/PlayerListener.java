/*
 * Declares the events a player reports to its owner: preparation, start, buffering and loading,
 * progress and seeks, completion and stop, stream lists, bit-stream changes, the current EPG item
 * and errors. onError is the only method that returns a value, and its meaning is left to the
 * listener and the player that reads it.
 */
package com.bralazo.wonderland.lib.share.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface PlayerListener {
    void onAudioStreams(List<AudioStream> list);

    void onBitStreamChanged(BitStream bitStream);

    void onBitStreamSelected(BitStream bitStream);

    void onBuffering();

    void onComplete();

    void onEpgChanged(EPGData epgData);

    boolean onError(String message);

    void onLoading(boolean loading);

    void onLocationChanged(double x, double y);

    void onPrepared();

    void onProgress(int progress);

    void onSeekComplete(int position);

    void onStart();

    void onStopped();

    void onVideoStreams(List<VideoStream> list);
}
