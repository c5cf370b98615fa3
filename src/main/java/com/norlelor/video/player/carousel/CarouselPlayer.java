/*
 * Wraps a raw IMediaPlayer. Most calls, including start, wakeUp, position, duration and all
 * listeners except two, go straight to it. Data source, next source, prepare, pause, seek, stop,
 * sleep, rate and release go through an IPlayerStrategy. setDataSource picks that strategy per
 * media: a CarouselPlayerStrategy for live media whose live type is 3, otherwise a
 * UniPlayerStrategy, both built on the same raw player. The state-changed and seek-preview
 * listeners are kept here and handed to every new strategy. setDataSource must come before any
 * strategy-routed call, because the strategy is null until then and again after release.
 */
package com.norlelor.video.player.carousel;

import android.view.Surface;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.utils.LogUtils;

import java.lang.ref.WeakReference;

public class CarouselPlayer implements IMediaPlayer {
    /**
     * The hex identity hash in the tag tells apart log lines from different wrapper instances.
     */
    private final String TAG = ("Carousel/CarouselPlayer@" + Integer
            .toHexString(hashCode()));
    /**
     * Replaced only in setDataSource and cleared in release. Every method that dereferences it
     * throws NullPointerException while it is null.
     */
    private IPlayerStrategy mCurrentPlayerStrategy;
    /**
     * The one player shared by this wrapper and every strategy it creates. A strategy and the
     * pass-through methods therefore act on the same underlying playback.
     */
    private final IMediaPlayer mRawPlayer;
    /**
     * Held weakly, so the wrapper does not keep the listener alive. It is stored so it can be
     * given to a strategy created later.
     */
    private WeakReference<OnStateChangedListener> mStateChangedListener;
    /**
     * Held strongly, unlike the state listener, and kept across release. A strategy created after
     * release still receives it.
     */
    private OnSeekPreviewListener mOnSeekPreviewListener;
    
    public CarouselPlayer(IMediaPlayer rawPlayer) {
        this.mRawPlayer = rawPlayer;
        LogUtils.d(TAG, "create carousel player");
    }
    
    public void cancelBitStreamAutoDegrade() {
        this.mRawPlayer.cancelBitStreamAutoDegrade();
    }
    
    public IAdController getAdController() {
        return this.mRawPlayer.getAdController();
    }
    
    public int getAdCountDownTime() {
        return this.mRawPlayer.getAdCountDownTime();
    }
    
    public int getCachePercent() {
        return this.mRawPlayer.getCachePercent();
    }
    
    /**
     * Read from the raw player, not the strategy, just like duration, rate and the playing and
     * paused flags.
     */
    public long getCurrentPosition() {
        return this.mRawPlayer.getCurrentPosition();
    }
    
    /**
     * Answered by the strategy, so it reflects the media last given to setDataSource through that
     * strategy.
     */
    public IMedia getDataSource() {
        return this.mCurrentPlayerStrategy.getDataSource();
    }
    
    public long getDuration() {
        return this.mRawPlayer.getDuration();
    }
    
    public String getMediaMetaData(int type) {
        return this.mRawPlayer.getMediaMetaData(type);
    }
    
    public IMedia getNextDataSource() {
        return this.mCurrentPlayerStrategy.getNextDataSource();
    }
    
    public String getPlayerMode() {
        return this.mRawPlayer.getPlayerMode();
    }
    
    public int getPlayerType() {
        return this.mRawPlayer.getPlayerType();
    }
    
    public int getRate() {
        return this.mRawPlayer.getRate();
    }
    
    public long getStoppedPosition() {
        return this.mRawPlayer.getStoppedPosition();
    }
    
    public void invokeOperation(int operate, Parameter parameter) {
        this.mRawPlayer.invokeOperation(operate, parameter);
    }
    
    public boolean isAdPlaying() {
        return this.mRawPlayer.isAdPlaying();
    }
    
    public boolean isPaused() {
        return this.mRawPlayer.isPaused();
    }
    
    public boolean isPlaying() {
        return this.mRawPlayer.isPlaying();
    }
    
    public boolean isSleeping() {
        return this.mRawPlayer.isSleeping();
    }
    
    /**
     * Pause goes through the strategy, while start at the matching pass-through below goes
     * directly to the raw player.
     */
    public void pause() {
        this.mCurrentPlayerStrategy.pause();
    }
    
    public void prepareAsync() {
        this.mCurrentPlayerStrategy.prepareAsync();
    }
    
    /**
     * Releases and drops the strategy, then clears the state listener reference. A state listener
     * must be set again before the next setDataSource if its events are still wanted. The
     * seek-preview listener is kept.
     */
    public void release() {
        this.mCurrentPlayerStrategy.release();
        this.mCurrentPlayerStrategy = null;
        if (this.mStateChangedListener != null) {
            this.mStateChangedListener.clear();
        }
        this.mStateChangedListener = null;
    }
    
    public void seekTo(long position) {
        this.mCurrentPlayerStrategy.seekTo(position);
    }
    
    public void setDataSource(IMedia videoInfo) {
        // A strategy is reused while it accepts the new media and replaced otherwise. For example,
        // after live type-3 media creates a CarouselPlayerStrategy, a non-live media that this
        // strategy rejects makes a UniPlayerStrategy, and the old reference is overwritten.
        if (this.mCurrentPlayerStrategy == null || !this.mCurrentPlayerStrategy.isCompatibleMedia(videoInfo)) {
            this.mCurrentPlayerStrategy = createPlayerStrategy(videoInfo);
        }
        // Runs for both a fresh and a reused strategy, so the media always reaches whichever
        // strategy is current.
        this.mCurrentPlayerStrategy.setDataSource(videoInfo);
    }
    
    /**
     * Builds a strategy over the shared raw player and attaches the remembered listeners before
     * returning it.
     */
    private IPlayerStrategy createPlayerStrategy(IMedia videoInfo) {
        LogUtils.d(TAG, "createPlayerStrategy(),media=" + videoInfo);
        IPlayerStrategy carouselPlayer;
        // A null media fails the first test and gets a UniPlayerStrategy. Live media with any
        // other live type also gets one.
        if (videoInfo != null && 
        		videoInfo.isLive() && 
        		videoInfo.getLiveType() == 3) {
            carouselPlayer = new CarouselPlayerStrategy(this.mRawPlayer);
        } else {
            carouselPlayer = new UniPlayerStrategy(this.mRawPlayer);
        }
        // Without this step, a strategy created after the listeners were set would never report
        // state or seek-preview events.
        resetCarouselPlayerListeners(carouselPlayer);
        return carouselPlayer;
    }
    
    private void resetCarouselPlayerListeners(IPlayerStrategy carouselPlayer) {
        // The weak reference may have been cleared by garbage collection. In that case no state
        // listener is attached to the new strategy.
        if (this.mStateChangedListener != null && this.mStateChangedListener.get() != null) {
            carouselPlayer.setOnStateChangedListener(this.mStateChangedListener.get());
        }
        // Reapplied to every newly created strategy, including one created after release.
        if (this.mOnSeekPreviewListener != null) {
            carouselPlayer.setOnSeekPreviewListener(this.mOnSeekPreviewListener);
        }
    }
    
    public void setDisplay(IVideoOverlay overlay) {
        this.mRawPlayer.setDisplay(overlay);
    }
    
    public void setEnableSubtitle(boolean flag) {
        this.mRawPlayer.setEnableSubtitle(flag);
    }
    
    /**
     * External URL providers are not supported. The provider is ignored and only a warning is
     * logged.
     */
    public void setExternalPlayUrlProvider(ExternalPlayUrlProvider provider) {
        LogUtils.w(this.TAG, "do not support external url");
    }
    
    public void setJustCareStarId(String starId) {
        this.mRawPlayer.setJustCareStarId(starId);
    }
    
    /**
     * Goes through the strategy, so setDataSource must already have run.
     */
    public void setNextDataSource(IMedia videoInfo) {
        this.mCurrentPlayerStrategy.setNextDataSource(videoInfo);
    }
    
    public void setOnAdInfoListener(OnAdInfoListener listener) {
        this.mRawPlayer.setOnAdInfoListener(listener);
    }
    
    public void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener) {
        this.mRawPlayer.setOnAdaptiveStreamListener(listener);
    }
    
    public void setOnBitStreamChangedListener(OnBitStreamChangedListener listener) {
        this.mRawPlayer.setOnBitStreamChangedListener(listener);
    }
    
    public void setOnBitStreamInfoListener(OnBitStreamInfoListener listener) {
        this.mRawPlayer.setOnBitStreamInfoListener(listener);
    }
    
    public void setOnBufferChangedListener(OnBufferChangedListener listener) {
        this.mRawPlayer.setOnBufferChangedListener(listener);
    }
    
    public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener) {
        this.mRawPlayer.setOnHeaderTailerInfoListener(listener);
    }
    
    public void setOnInfoListener(OnInfoListener listener) {
        this.mRawPlayer.setOnInfoListener(listener);
    }
    
    public void setOnInteractInfoListener(OnInteractInfoListener listener) {
        this.mRawPlayer.setOnInteractInfoListener(listener);
    }
    
    public void setOnLanguageChangedListener(OnLanguageChangedListener listener) {
        this.mRawPlayer.setOnLanguageChangedListener(listener);
    }
    
    public void setOnLevelBitStreamChangedListener(OnLevelBitStreamChangedListener listener) {
        this.mRawPlayer.setOnLevelBitStreamChangedListener(listener);
    }
    
    public void setOnLevelBitStreamInfoListener(OnLevelBitStreamInfoListener listener) {
        this.mRawPlayer.setOnLevelBitStreamInfoListener(listener);
    }
    
    public void setOnMixViewSceneInfoListener(OnMixViewSceneInfoListener listener) {
        this.mRawPlayer.setOnMixViewSceneInfoListener(listener);
    }
    
    public void setOnPlayNextListener(OnPlayNextListener listener) {
        this.mRawPlayer.setOnPlayNextListener(listener);
    }

    public void setOnPlayRateSupportedListener(OnPlayRateSupportedListener onPlayRateSupportedListener) {
        this.mRawPlayer.setOnPlayRateSupportedListener(onPlayRateSupportedListener);
    }
    
    public void setOnPreviewInfoListener(OnPreviewInfoListener listener) {
        this.mRawPlayer.setOnPreviewInfoListener(listener);
    }
    
    public void setOnSeekChangedListener(OnSeekChangedListener listener) {
        this.mRawPlayer.setOnSeekChangedListener(listener);
    }
    
    /**
     * Stored first so that a strategy created later gets the listener. It is also pushed to the
     * current strategy if there is one.
     */
    public void setOnSeekPreviewListener(OnSeekPreviewListener listener) {
        this.mOnSeekPreviewListener = listener;
        if (this.mCurrentPlayerStrategy != null) {
            this.mCurrentPlayerStrategy.setOnSeekPreviewListener(listener);
        }
    }
    
    public void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener) {
        this.mRawPlayer.setOnStarValuePointsInfoListener(listener);
    }
    
    public void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener listener) {
        this.mRawPlayer.setOnStarsCutPlaybackStateChangedListener(listener);
    }
    
    /**
     * Each call replaces the weak reference with a new one. The listener itself, not the
     * reference, is passed to the current strategy.
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.mStateChangedListener = new WeakReference<>(listener);
        if (this.mCurrentPlayerStrategy != null) {
            this.mCurrentPlayerStrategy.setOnStateChangedListener(listener);
        }
    }
    
    public void setOnStateReleasedListener(OnStateReleasedListener listener) {
        this.mRawPlayer.setOnStateReleasedListener(listener);
    }
    
    public void setOnSubtitleInfoListener(OnSubtitleInfoListener listener) {
        this.mRawPlayer.setOnSubtitleInfoListener(listener);
    }
    
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {
        this.mRawPlayer.setOnSubtitleUpdateListener(listener);
    }
    
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.mRawPlayer.setOnVideoSizeChangedListener(listener);
    }
    
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener) {
        this.mRawPlayer.setOnVideoStartRenderingListener(listener);
    }
    
    public void setOnViewSceneChangedListener(OnViewSceneChangedListener listener) {
        this.mRawPlayer.setOnViewSceneChangedListener(listener);
    }

    /**
     * Rate changes go through the strategy, while getRate reads the raw player directly.
     */
    public IPlayRateInfo setRate(int rate) {
        return this.mCurrentPlayerStrategy.setRate(rate);
    }
    
    public void setSkipHeadAndTail(boolean skip) {
        this.mRawPlayer.setSkipHeadAndTail(skip);
    }
    
    public void setSnapCapability(ISnapCapability capability) {
        // Guards against a null raw player, which the constructor stores without checking. No
        // other method here makes this check.
        if (this.mRawPlayer != null) {
            this.mRawPlayer.setSnapCapability(capability);
        }
    }
    
    public void setSubTitleTextSize(float size) {
        this.mRawPlayer.setSubTitleTextSize(size);
    }
    
    public void setVideoRatio(int ratio) {
        this.mRawPlayer.setVideoRatio(ratio);
    }
    
    public void setVolume(int volume) {
        this.mRawPlayer.setVolume(volume);
    }
    
    /**
     * Sleep is routed through the strategy, but wakeUp at the end of the pass-throughs calls the
     * raw player directly.
     */
    public void sleep() {
        this.mCurrentPlayerStrategy.sleep();
    }
    
    /**
     * Bypasses the strategy entirely, so starting playback does not depend on which strategy is
     * current.
     */
    public void start() {
        this.mRawPlayer.start();
    }
    
    public void stop() {
        this.mCurrentPlayerStrategy.stop();
    }
    
    public ISwitchBitStreamInfo switchBitStream(BitStream bitStream) {
        return this.mRawPlayer.switchBitStream(bitStream);
    }
    
    public ISwitchBitStreamInfo switchLanguage(String tvid) {
        return this.mRawPlayer.switchLanguage(tvid);
    }
    
    public void switchSubtitle(ISubtitle subtitle) {
        this.mRawPlayer.switchSubtitle(subtitle);
    }
    
    public ISwitchBitStreamInfo switchViewScene(int scene) {
        return this.mRawPlayer.switchViewScene(scene);
    }
    
    public ISwitchBitStreamInfo switchViewSceneMix(boolean isMix) {
        return this.mRawPlayer.switchViewSceneMix(isMix);
    }
    
    public void wakeUp() {
        this.mRawPlayer.wakeUp();
    }

    /**
     * A Surface overload beside the IVideoOverlay one. Both forward to the raw player.
     */
    public void setDisplay(Surface surface) {
        this.mRawPlayer.setDisplay(surface);
    }

    /**
     * An overload taking the info variant of the buffer listener, forwarded to the matching
     * raw-player method.
     */
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener) {
        this.mRawPlayer.setOnBufferChangedListener(listener);
    }

    public ISwitchBitStreamInfo switchBitStream(int bitStreamLevel) {
        return this.mRawPlayer.switchBitStream(bitStreamLevel);
    }
    
    /**
     * Accepts the layout and does nothing with it. The interaction features are not provided by
     * this wrapper.
     */
    public void setFrameLayout(FrameLayout interactActionLayout) {
    }

    /**
     * Always returns null, so callers must handle a missing interaction engine.
     */
    public InteractVideoEngine getInteractVideoEngine() {
    	return null;
    }

    /**
     * The right-click hint calls are accepted and ignored.
     */
    public void setRightClickHintVisible(boolean visible) {
    }

    public void setRightClickHintMarginProportion(float marginProportionX, float marginProportionY) {
    }

    /**
     * This listener is never stored or forwarded, so it receives no callbacks from this wrapper.
     */
    public void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener onPlayerNeedInfosListener) {
    }

    /**
     * Ignored, so no seek-range updates are delivered through this wrapper.
     */
    public void setOnSeekRangeUpdateListener(OnSeekRangeUpdateListener onSeekRangeUpdateListener) {
    }

    /**
     * Ignored as well, so live-info events are not delivered even for live media.
     */
    public void setOnLiveInfoListener(OnLiveInfoListener onLiveInfoListener) {
    }
}
