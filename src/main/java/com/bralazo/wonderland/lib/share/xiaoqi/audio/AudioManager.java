/*
 * Holds one process-wide AudioPlayer, created lazily by the first getPlayer call, and a playing
 * flag that the player sets through setPlaying when it broadcasts play or pause. isPlaying reports
 * true only when a player exists and that flag is set.
 */
package com.bralazo.wonderland.lib.share.xiaoqi.audio;

import com.bralazo.wonderland.lib.framework.core.utils.DeviceUtils;
import com.bralazo.wonderland.lib.share.audio.AudioPlayerControl;

public class AudioManager {
    private static final AudioManager instance = new AudioManager();
    private AudioPlayer player;
    private boolean playing = false;

    private AudioManager() { }

    public static AudioManager getInstance() {
        return instance;
    }

    public boolean isHimedia() {
        return "HIMEDIA".equalsIgnoreCase(DeviceUtils.getManufacturer());
    }

    public AudioPlayerControl getPlayer() {
        if (player == null) {
            player = new AudioPlayer();
        }
        return player;
    }

    public boolean isPlaying() {
        return player != null && playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
