package com.norlelor.sdk.player;

import android.view.Surface;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.interact.InteractVideoEngine;

import java.util.List;

/**
 * The player the SDK hands out (PlayerSdk.createPlayer): commands, state getters and the
 * listeners its events reach.
 */
public interface IMediaPlayer {
    void cancelBitStreamAutoDegrade();

    IAdController getAdController();

    int getAdCountDownTime();

    int getCachePercent();

    long getCurrentPosition();

    IMedia getDataSource();

    long getDuration();

    String getMediaMetaData(int type);

    IMedia getNextDataSource();

    String getPlayerMode();

    int getPlayerType();

    int getRate();

    long getStoppedPosition();

    void invokeOperation(int operate, Parameter parameter);

    boolean isAdPlaying();

    boolean isPaused();

    boolean isPlaying();

    boolean isSleeping();

    void pause();

    void prepareAsync();

    void release();

    void seekTo(long position);

    void setDataSource(IMedia media);

    void setDisplay(IVideoOverlay overlay);

    void setDisplay(Surface surface);

    void setEnableSubtitle(boolean flag);

    void setExternalPlayUrlProvider(ExternalPlayUrlProvider provider);

    void setJustCareStarId(String starId);

    void setNextDataSource(IMedia media);

    void setOnAdInfoListener(OnAdInfoListener listener);

    void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener);

    void setOnBitStreamChangedListener(OnBitStreamChangedListener listener);

    void setOnBitStreamInfoListener(OnBitStreamInfoListener listener);

    void setOnBufferChangedListener(OnBufferChangedListener listener);

    void setOnBufferChangedListener(OnBufferChangedInfoListener listener);

    void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnInteractInfoListener(OnInteractInfoListener listener);

    void setOnLanguageChangedListener(OnLanguageChangedListener listener);

    void setOnLevelBitStreamChangedListener(OnLevelBitStreamChangedListener listener);

    void setOnLevelBitStreamInfoListener(OnLevelBitStreamInfoListener listener);

    void setOnMixViewSceneInfoListener(OnMixViewSceneInfoListener listener);

    void setOnPlayNextListener(OnPlayNextListener listener);

    void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener);

    void setOnPreviewInfoListener(OnPreviewInfoListener listener);

    void setOnSeekChangedListener(OnSeekChangedListener listener);

    void setOnSeekPreviewListener(OnSeekPreviewListener listener);

    void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener);

    void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnStateReleasedListener(OnStateReleasedListener listener);

    void setOnSubtitleInfoListener(OnSubtitleInfoListener listener);

    void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener);

    void setOnViewSceneChangedListener(OnViewSceneChangedListener listener);

    void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener listener);

    void setOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener);

    void setOnLiveInfoListener(OnLiveInfoListener listener);

    IPlayRateInfo setRate(int rate);

    void setSkipHeadAndTail(boolean skip);

    void setSnapCapability(ISnapCapability capability);

    void setSubTitleTextSize(float size);

    void setVideoRatio(int ratio);

    void setVolume(int volume);

    void sleep();

    void start();

    void stop();

    ISwitchBitStreamInfo switchBitStream(BitStream bitStream);

    ISwitchBitStreamInfo switchBitStream(int bitStreamLevel);

    ISwitchBitStreamInfo switchLanguage(String tvid);

    void switchSubtitle(ISubtitle subtitle);

    ISwitchBitStreamInfo switchViewScene(int scene);

    ISwitchBitStreamInfo switchViewSceneMix(boolean isMix);

    void wakeUp();

    void setFrameLayout(FrameLayout layout);

    InteractVideoEngine getInteractVideoEngine();

    void setRightClickHintVisible(boolean visible);

    void setRightClickHintMarginProportion(float marginProportionX, float marginProportionY);

    interface ExternalPlayUrlProvider {
        String getExternalPlayUrl(IMediaPlayer player, IMedia media, String playUrl);
    }

    interface OnStateChangedListener {
        void onPreparing(IMediaPlayer player, IMedia media);

        void onPrepared(IMediaPlayer player, IMedia media);

        void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart);

        void onPaused(IMediaPlayer player, IMedia media);

        void onCompleted(IMediaPlayer player, IMedia media);

        void onStopping(IMediaPlayer player, IMedia media);

        void onStopped(IMediaPlayer player, IMedia media);

        void onSleeped(IMediaPlayer player, IMedia media);

        void onWakeuped(IMediaPlayer player, IMedia media);

        void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean isFirstAd);

        void onAdEnd(IMediaPlayer player, IMedia media, int adType);

        void onAdPaused(IMediaPlayer player, IMedia media);

        void onAdResumed(IMediaPlayer player, IMedia media);

        boolean onError(IMediaPlayer player, IMedia media, ISdkError error);
    }

    interface OnBufferChangedListener {
        void onBufferStarted(IMediaPlayer player, IMedia media);

        void onBufferEnd(IMediaPlayer player, IMedia media);
    }

    interface OnBufferChangedInfoListener {
        void onBufferStarted(IMediaPlayer player, IMedia media);

        void onBufferEnd(IMediaPlayer player, IMedia media, BufferInfo bufferInfo);
    }

    interface OnSeekChangedListener {
        void onSeekStarted(IMediaPlayer player, IMedia media, int position);

        void onSeekCompleted(IMediaPlayer player, IMedia media, int position);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height);
    }

    interface OnVideoStartRenderingListener {
        void onVideoStartRendering(IMediaPlayer player, IMedia media);
    }

    interface OnPlayNextListener {
        void onPlayNext(IMediaPlayer player, IMedia media);
    }

    interface OnInfoListener {
        void onInfo(IMediaPlayer player, IMedia media, int what, Object extra);
    }

    interface OnPreviewInfoListener {
        void onPreviewInfoReady(IMediaPlayer player, IMedia media, int type, int time, int extra);
    }

    interface OnBitStreamChangedListener {
        void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream from, BitStream to, int reason);

        void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream bitStream, int reason);
    }

    interface OnBitStreamInfoListener {
        void onVideoStreamListUpdated(IMediaPlayer player, IMedia media, List<VideoStream> streams);

        void onAudioStreamListUpdated(IMediaPlayer player, IMedia media, List<AudioStream> streams);

        void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream);
    }

    interface OnAdaptiveStreamListener {
        void onAdaptiveStreamSupported(IMediaPlayer player, boolean supported);

        void onAdaptiveStreamSwitch(IMediaPlayer player, BitStream bitStream);

        void onAdaptiveStreamSwitch(IMediaPlayer player, ILevelBitStream bitStream);
    }

    interface OnLevelBitStreamInfoListener {
        void onLevelBitStreamListUpdated(IMediaPlayer player, IMedia media, List<ILevelBitStream> list);

        void onLanguageListUpdated(IMediaPlayer player, IMedia media, List<ILanguage> list);

        void onLevelBitStreamSelected(IMediaPlayer player, IMedia media, ILevelBitStream bitStream);

        void onLanguageSelected(IMediaPlayer player, IMedia media, ILanguage language);

        void onViewSceneSelected(IMediaPlayer player, IMedia media, IViewScene viewScene, boolean isApply);
    }

    interface OnLevelBitStreamChangedListener {
        void onLevelBitStreamChanging(IMediaPlayer player, IMedia media, ILevelBitStream to, ILevelBitStream from, int reason);

        void onLevelBitStreamChanged(IMediaPlayer player, IMedia media, ILevelBitStream bitStream, int reason);
    }

    interface OnLanguageChangedListener {
        void onLanguageChanging(IMediaPlayer player, IMedia media, ILanguage from, ILanguage to, int reason);

        void onLanguageChanged(IMediaPlayer player, IMedia media, ILanguage language, int reason);
    }

    interface OnViewSceneChangedListener {
        void onViewSceneChanging(IMediaPlayer player, IMedia media, IViewScene scene, IViewScene fromScene, int reason);

        void onViewSceneChanged(IMediaPlayer player, IMedia media, IViewScene scene, int reason);

        void onViewSceneMixChanging(IMediaPlayer player, IMedia media, boolean isMixTo, boolean isMixFrom, int reason);

        void onViewSceneMixChanged(IMediaPlayer player, IMedia media, boolean isMix, int reason);
    }

    interface OnMixViewSceneInfoListener {
        void onMixViewSceneInfo(IMediaPlayer player, IMedia media, IMixViewSceneInfo info);
    }

    interface OnSubtitleInfoListener {
        void onSubtitleListUpdated(IMediaPlayer player, List<ISubtitle> subtitles);

        void onSubtitleSelected(IMediaPlayer player, ISubtitle subtitle);

        void onSubtitleSwitching(IMediaPlayer player, ISubtitle from, ISubtitle to);

        void onSubtitleSwitched(IMediaPlayer player, ISubtitle subtitle);

        void onShowSubtitle(IMediaPlayer player, String subtitle, int type);
    }

    interface OnSubtitleUpdateListener {
    }

    interface OnSeekPreviewListener {
        void onSeekPreviewInfoFetched(String info);
    }

    interface OnAdInfoListener {
        void onAdInfo(IMediaPlayer player, int what, Object extra);
    }

    interface OnHeaderTailerInfoListener {
        void onHeaderTailerInfoReady(IMediaPlayer player, IMedia media, int headerMs, int tailerMs);
    }

    interface OnPlayRateSupportedListener {
        void onPlayRateSupported(IMediaPlayer player, boolean supported);
    }

    interface OnStateReleasedListener {
        void onReleased(IMediaPlayer player);
    }

    interface OnSeekRangeUpdateListener {
        void onSeekRangeUpdate(int duration, int timeshiftDuration, boolean forward, boolean forceReset);
    }

    interface OnPlayerNeedInfosListener {
        void onPreparingNeedInfo(IMediaPlayer player, IMedia media);

        void onPlayNextNeedInfo(IMediaPlayer player, IMedia media);
    }

    interface OnLiveInfoListener {
        void OnLiveEndTime(IMediaPlayer player, String endTime);
    }

    interface OnStarValuePointsInfoListener {
        void onStarValuePointsInfoReady(IMediaPlayer player, IMedia media, List<IStarValuePoint> points);
    }

    interface OnStarsCutPlaybackStateChangedListener {
        void onStarted(IMediaPlayer player, IMedia media, String uid, long startTime);

        void onCompleted(IMediaPlayer player, IMedia media, String uid, long startTime);

        void onStopped(IMediaPlayer player, IMedia media, String uid, long startTime);
    }

    interface OnInteractInfoListener {
        void onInteractInfo(IMediaPlayer player, IMedia media, InteractInfo info);
    }
}
