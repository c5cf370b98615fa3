/*
 * Wraps a single android MediaPlayer that plays on the music stream with looping off and reports
 * prepared, error and buffering events to this object. start plays only while the prepared flag is
 * true, and onError clears that flag. On a server-died or unknown error, onError releases the
 * player and builds a fresh one.
 */
package com.bralazo.wonderland.lib.share.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.norlelor.video.lib.share.utils.LogUtils;

import java.util.Map;

public abstract class AudioPlayer implements AudioPlayerControl, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    protected MediaPlayer player;
    /**
     * Read by start and cleared by onError; while it is false, start does nothing.
     */
    protected volatile boolean prepared = false;

    public AudioPlayer() {
        initPlayer();
    }

    /**
     * Called by the constructor and again by onError after a release, so anything set on the old
     * instance, such as its data source, does not carry over to the new one.
     */
    private void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setLooping(false);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setExtraParams(Map<String, String> params) {

    }

    public void start() {
        LogUtils.d("XiaoqiAudioPlayer", "audioPlayer start");
        try {
            if (prepared) {
                player.start();
                // The completion listener is attached only after a successful start, so a player
                // rebuilt by onError gets it again on its next start.
                player.setOnCompletionListener(this);
            }
        } catch (Exception e) {
            LogUtils.d("XiaoqiAudioPlayer", "audioPlayer onStart exception, ", e.toString());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        LogUtils.d("XiaoqiAudioPlayer", "buffer percent = ", percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        LogUtils.d("XiaoqiAudioPlayer", "audioPlayer complete");
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        prepared = false;
        LogUtils.d("XiaoqiAudioPlayer","audioPlayer error,what =",what,"extra = ",extra);
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called.
        // Every other error code returns false and keeps the current player.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            try {
                player.release();
            } catch (Exception e) {
                LogUtils.e("XiaoqiAudioPlayer", "mCurrentMediaPlayer.release Exception:" + e.getMessage());
            }

            LogUtils.d("XiaoqiAudioPlayer","重新创建播放器实例");

            initPlayer();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reset() {
        LogUtils.d("XiaoqiAudioPlayer", "audioPlayer reset");
        try {
            player.reset();
        } catch (Exception e) {
            LogUtils.d("XiaoqiAudioPlayer", "audioPlayer reset", e.toString());
        }
    }
}
