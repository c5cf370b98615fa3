/*
 * Callback with one query: it asks an implementer whether audio is playing now.
 */
package com.norlelor.video.player.ads;

public interface IPauseAudioStateObserver {
    boolean isAudioPlaying();
}
