/*
 * Callbacks the audio player fires when playback starts, finishes or fails, each passing the
 * player that raised it.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.audio;

import com.bralazo.wonderland.lib.share.audio.AudioPlayerControl;

public interface AudioPlaybackListener {
    void onAudioStart(AudioPlayerControl player);
    void onAudioFinished(AudioPlayerControl player);
    void onAudioError(AudioPlayerControl player);
}
