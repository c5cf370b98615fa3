/*
 * Declares the contract for a video player that plays EPG items into a supplied ViewGroup. init
 * wires in the context, a PlayerListener for events and the starting VideoScreenMode. The other
 * methods cover stream and parameter setup, transport control (prepare, start, pause, resume,
 * seekTo, stop, reset, release), queries of position, duration, buffering and state, and access to
 * the small-window panel. Positions and durations are plain longs whose unit is left to
 * implementations, and ErrorType names the error categories that hasError can be asked about.
 */
package com.bralazo.wonderland.lib.share.player;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.VideoStream;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface IGalaVideoPlayer {
    public enum ErrorType {
        LOCK,
        LOGIN,
        BOSS,
        OTHER,
        NONE
    }

    long getCachePercent();

    long getCurrentPosition();

    int getDefinition();

    long getDuration();

    EPGData getEpgData();

    long getPlaybackTime();

    VideoScreenMode getScreenMode();

    ISmallWindowPanel getSmallWindowPanel();

    void init(Context context, PlayerListener listener, ViewGroup viewGroup,
            VideoScreenMode screenMode);

    void seekTo(long position);

    void setDisplaySize(int width, int height);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void prepare();

    void setScreenMode(VideoScreenMode videoScreenMode);

    void setStreams(VideoStream videoStream, AudioStream audioStream);

    void stop();

    void reset();

    void resume();

    void setViewSize(int width, int height);

    boolean isPaused();

    void pause();

    boolean isPlaying();

    void prepareEpgData(EPGData epgData, long position);

    boolean isReady();

    boolean hasError(ErrorType errorType);

    void setPlayParams(String channelId, String playSource, String videoSet);

    void playEpg(EPGData epgData, long position, boolean isFromStart);

    void start();

    void playNext();

    EPGData getAlbumEpgData();

    void release();
}
