/*
 * Declares the playback contract: callback registration, getting and setting the source URL, reset
 * and stop.
 */
package com.bralazo.wonderland.lib.share.audio;

import com.bralazo.wonderland.lib.share.xiaoqi.audio.AudioPlaybackListener;

public interface AudioPlayerControl {

    void setCallback(AudioPlaybackListener callback);

    void setSource(String url);

    String getSource();

    void reset();

    void stop();
}
