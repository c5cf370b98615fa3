package com.norlelor.sdk.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.annotation.MainThread;

/**
 * The media core one UniPlayer drives (SdkMediaPlayer). Its events come back through the
 * SdkMediaPlayer.PlayerCallback given to setup. Methods marked {@link MainThread} touch views.
 */
public interface ISdkMediaPlayer {
    void cancelBitStreamAutoDegrade();

    int getAdCountDownTime();

    int getCachePercent();

    long getCurrentAdPosition();

    long getCurrentPosition();

    long getDuration();

    String getMediaMetaData(int key);

    String getPlayerLog();

    String getPlayerMode();

    int getPlayerType();

    int getRate();

    long getStoppedPosition();

    void invokeOperation(Parameter parameter);

    boolean isAdPlaying();

    boolean isInPlaybackState();

    boolean isPaused();

    boolean isPlaying();

    boolean isSleeping();

    void pause();

    void preloadResource();

    void prepareAsync();

    void release();

    void seekTo(long milliseconds);

    void setDisplayRect(int[] screenLocation, int[] size);

    void setEnableSubtitle(boolean enable);

    @MainThread
    void setFrameLayout(FrameLayout frameLayout);

    void setJustCareStarId(String id);

    void setNextVideo(IMedia media);

    void setNextVideo(IMedia media, PlayerScene scene);

    void setRate(int rate);

    void setSkipHeadAndTail(boolean skip);

    void setSnapCapability(ISnapCapability capability);

    @MainThread
    void setSurface(Surface surface);

    @MainThread
    void setSurfaceHolder(SurfaceHolder holder);

    void setVideo(IMedia media);

    void setVideoRatio(int ratio);

    void setVolume(int volume);

    void setup(SdkMediaPlayer.PlayerCallback callback, String tvId);

    void skipAd(int adType, int adId, int skipAdOperation);

    void sleep();

    void start();

    void stop();

    void switchBitStream(BitStream bitStream, SdkMediaPlayerNotify<Integer> notify);

    void switchSubtitle(ISubtitle subtitle);

    void wakeUp();
}
