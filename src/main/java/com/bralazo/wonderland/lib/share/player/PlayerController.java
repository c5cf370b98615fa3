/*
 * Drives one shared video player through the player SDK and binds it to an Android view panel and
 * a small-window overlay panel. Public calls such as seekTo, pause, setStreams, setPlayParams and
 * release do not act on the player directly. Each queues a PlayerAction runnable, and a 200 ms
 * timer posted to the main thread tries the head of that queue until the head's preconditions
 * hold. SDK callbacks are filtered to the current player instance; they update playerState,
 * errorType, preview data and the panel mode, write play records, and forward events to the
 * PlayerListener. init must run before playback, and playEpg or prepareEpgData must supply an
 * episode before a player can be created.
 */
package com.bralazo.wonderland.lib.share.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.Account;
import com.norlelor.sdk.player.AccountManager;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildUtil;
import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetStorage;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.fragment.AudioFocusUtils;
import com.bralazo.wonderland.lib.share.limits.MemoryLimits;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Process-wide singleton reached through getInstance; the constructor is private and starts the
 * tick timer right away.
 */
public class PlayerController
  implements IGalaVideoPlayer
{
  /**
   * Volatile so the double-checked locking in getInstance and destroyInstance sees a fully built
   * instance.
   */
  private static volatile PlayerController sInstance;
  /**
   * Pending work in arrival order; only the head is ever tried. enqueueAction drops or replaces
   * duplicates per action type before adding.
   */
  private LinkedList<PlayerAction> actionQueue;
  /**
   * Cookie of the last SDK login attempt, compared in the LOGIN action to decide whether to log
   * out first; starts as an empty string.
   */
  private String authCookie = "";
  private PlayerListener playerListener;
  /**
   * Small-window size recorded by setViewSize; used for the WINDOWED layout and for
   * calcSmallWindowRatio.
   */
  private long smallWindowHeight;

  private long smallWindowWidth;
  /**
   * True only after surfaceCreated has handed the surface to an existing player, and false again
   * after surfaceDestroyed; START actions wait for it.
   */
  private boolean hasSetSurface;
  private ISmallWindowPanel smallWindowPanel;
  /**
   * Video width divided by height, 16:9 until onVideoSizeChanged reports real dimensions.
   */
  private double originRatio;
  /**
   * Timer ticks since the last resetData; onTimerTick uses it modulo 150 and modulo 3 to space out
   * periodic work.
   */
  private long tickCount;

  /**
   * Panel margins copied from its layout params in setViewSize and reapplied for WINDOWED and
   * MIN_WINDOW layouts.
   */
  private long windowMarginLeft;
  private long windowMarginTop;
  /**
   * Size for MIN_WINDOW mode, supplied through setDisplaySize.
   */
  private long minVideoHeight;
  private long minVideoWidth;
  private IMediaPlayer player;
  private SurfaceView surfaceView;
  /**
   * Set when the surface is destroyed while a player exists, so that init rebuilds even when
   * called again with the same arguments; cleared by resetData.
   */
  private boolean surfaceDestroyed;
  private VideoScreenMode screenMode;
  private ViewGroup videoPanel;
  private AccountManager accountManager;
  private EPGData currentEpgData;
  private EPGData nextEpgData;
  private IMedia currentMedia;
  private Timer timer;
  /**
   * Definition used to create the player and checked against videoStreams before a
   * SWITCH_BITSTREAM action runs; 4 at start, and setStreams never stores 10 here.
   */
  private int bitStreamDefinition;
  private boolean episodeRepeat;
  /**
   * Set by stop and cleared by requestRelease; while set, applyDefaultBitStream replaces a stored
   * definition of 10 with 2.
   */
  private boolean forceBitStream;
  /**
   * Streams last reported by the SDK; resetData empties the list, so a pending bitstream switch
   * waits for the next report.
   */
  private List<VideoStream> videoStreams;
  private Context context;
  /**
   * Pending position in milliseconds, or -1 when none; consumed by updateDataSource, pause or the
   * START action.
   */
  private long targetPosition;
  /**
   * Read once at construction. When true the panel is visible, a player may be created in WINDOWED
   * mode, and setScreenMode neither releases nor creates.
   */
  private boolean isTvMode;
  /**
   * Preview type and time from the SDK, exposed through getDefinition and getPlaybackTime.
   */
  private int previewType;
  private int previewTime;
  /**
   * True from the first onStarted until resetData; picks LOADING_MODE over INIT_LOADING_MODE and
   * backs isReady.
   */
  private boolean hasStarted;
  /**
   * False from init until the panel's first global layout pass; CREATE_PLAYER actions wait on it.
   */
  private boolean layoutReady;
  /**
   * Holds the channelId given to playEpg; createPlayer passes it to buildPlayerPingback.
   */
  private long startTime;
  private PlayerState playerState;
  private PlayerSDKInitState sdkInitState;
  private IGalaVideoPlayer.ErrorType errorType;
  /**
   * The timer posts each tick here, so queue handling and view changes run on the main looper.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Stores the preview type and time; for type 2 the time is divided by 1000, for example 360000
   * becomes 360. It then notifies onPrepared and passes both values to the panel.
   */
  private final IMediaPlayer.OnPreviewInfoListener previewInfoListener = new IMediaPlayer.OnPreviewInfoListener()
  {
    @Override
    public void onPreviewInfoReady(IMediaPlayer mediaPlayer, IMedia media, int type, int time, int extra)
    {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onPreviewInfoReady: previewType=", type, ", previewTime=", time });
      PlayerController.this.previewType = type;
      PlayerController.this.previewTime = time;
      if (PlayerController.this.previewType == 2) {
        PlayerController.this.previewTime = time / 1000;
      }
      if (PlayerController.this.playerListener != null) {
        PlayerController.this.playerListener.onPrepared();
      }
      if (PlayerController.this.smallWindowPanel != null) {
        PlayerController.this.smallWindowPanel.setPosition(PlayerController.this.previewType, PlayerController.this.previewTime);
      }
    }
  };

  /**
   * Each callback that changes state first checks that mediaPlayer is the current player, so late
   * callbacks from a released player are ignored.
   */
  private final IMediaPlayer.OnStateChangedListener stateChangedListener = new IMediaPlayer.OnStateChangedListener() {
    // Episode captured in onStarted; completion and stop records are written to it even after
    // currentEpgData has moved on, for example through prepareEpgData for the next episode.
    private EPGData lastEpgData;

    @Override
    public void onAdEnd(IMediaPlayer mediaPlayer, IMedia media, int adType) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onAdEnd player:", mediaPlayer, ", mPlayer:", PlayerController.this.player, ", adType", adType });
      // The ad type is forwarded to onProgress only for the current player and only when a
      // listener is set.
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player) && 
        (PlayerController.this.playerListener != null))
        PlayerController.this.playerListener.onProgress(adType);
    }

    @Override
    public void onAdPaused(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onAdPaused player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
    }

    @Override
    public void onAdResumed(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onAdResumed player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
    }

    @Override
    public void onAdStarted(IMediaPlayer mediaPlayer, IMedia media, int adType, boolean adFlag) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onAdStarted player:", mediaPlayer, ", mPlayer:", PlayerController.this.player, ", adType", adType });
      // Any ad start hides the panel, but only ad types 1000 and 1001 are forwarded to the
      // listener, as onSeekComplete.
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player)) {
        if (PlayerController.this.smallWindowPanel != null) {
          PlayerController.this.smallWindowPanel.hide();
        }
        if (PlayerController.this.playerListener != null)
          switch (adType) {
          case 1000:
          case 1001:
            PlayerController.this.playerListener.onSeekComplete(adType);
            break;
          }
      }
    }

    @Override
    public void onCompleted(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onCompleted player=", mediaPlayer, ", media=", media, ", getPreviewType()=", PlayerController.this.getDefinition() });
      if ((PlayerController.this.player == null) || (mediaPlayer != PlayerController.this.player)) return;
      // With preview type 2 the end counts as a BOSS error: the panel switches to a buy mode and
      // the preview time is recorded. Otherwise -2 is recorded, the same value onStopping writes
      // when the stop position reaches the duration.
      if (PlayerController.this.getDefinition() == 2) {
        PlayerController.this.errorType = IGalaVideoPlayer.ErrorType.BOSS;
        if (PlayerController.this.smallWindowPanel != null) {
          PlayerController.this.smallWindowPanel.setMode(BuildUtil.isEduAlbum(PlayerController.this.currentEpgData) ? ISmallWindowPanel.Mode.EDU_BUY_MODE : ISmallWindowPanel.Mode.BUY_MODE);
        }
        PlayerControllerHelper.addPlayRecord(this.lastEpgData, PlayerController.this.getPlaybackTime());
      } else {
        PlayerControllerHelper.addPlayRecord(this.lastEpgData, -2L);
      }
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onComplete();
    }

    @Override
    public boolean onError(IMediaPlayer mediaPlayer, IMedia media, ISdkError error) {
      TidLogger.info("PlayerController", ">>callback onError: " + error);
      if ((PlayerController.this.player == null) || (mediaPlayer != PlayerController.this.player)) return false;
      // release queues a RELEASE action that enqueueAction runs synchronously, so the player is
      // already stopped and null when the error type is set below.
      PlayerController.this.release();
      PlayerController.this.errorType = IGalaVideoPlayer.ErrorType.OTHER;
      // Only the listed server codes become BOSS errors with a buy panel. A10001 leaves the panel
      // mode unchanged, and any other code shows ERROR_MODE. The callback returns false on every
      // path.
      if ((error.getServerCode().equals("Q00302")) || (error.getServerCode().equals("Q00304")) || (error.getServerCode().equals("Q00305")) || (error.getServerCode().equals("Q00310")) || (error.getServerCode().equals("Q00503")) || (error.getServerCode().equals("Q00505")))
      {
        PlayerController.this.errorType = IGalaVideoPlayer.ErrorType.BOSS;
        if (PlayerController.this.smallWindowPanel != null) {
          PlayerController.this.smallWindowPanel.setMode(BuildUtil.isEduAlbum(PlayerController.this.currentEpgData) ? ISmallWindowPanel.Mode.EDU_BUY_MODE : ISmallWindowPanel.Mode.BUY_MODE);
        }
      } else if (!error.getServerCode().equals("A10001"))
      {
        if (PlayerController.this.smallWindowPanel != null) {
          PlayerController.this.smallWindowPanel.setMode(ISmallWindowPanel.Mode.ERROR_MODE);
        }
      }
      // The qipuId is sent as "0" when no episode is set.
      QosPingbackUtils.sendQosDiy("player", "activityStart", "playError", "player", "activityStart", "playError", Long.toString(PlayerController.this.currentEpgData == null ? 0L : PlayerController.this.currentEpgData.qipuId), error.getServerCode(), error.getMessage(), error.getString(), error.getErrorInfo());
      if (PlayerController.this.playerListener != null) {
        PlayerController.this.playerListener.onError(error.getServerCode());
      }

      return false;
    }

    @Override
    public void onPaused(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onPaused player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer, IMedia media)
    {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onPrepared player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
      if ((PlayerController.this.player == null) || (mediaPlayer != PlayerController.this.player)) return;
      // Checked once the media is prepared: an episode that needs login, while no user is logged
      // in, sets a LOGIN error and reports it with an empty code. onBufferEnd then keeps that
      // prompt on screen.
      if ((BuildUtil.isNeedLogin(PlayerController.this.currentEpgData)) && (!UserManager.getInstance().isLoggedIn())) {
        PlayerController.this.errorType = IGalaVideoPlayer.ErrorType.LOGIN;
        if (PlayerController.this.smallWindowPanel != null) {
          PlayerController.this.smallWindowPanel.setMode(ISmallWindowPanel.Mode.LOGIN_MODE);
        }
        if (PlayerController.this.playerListener != null)
          PlayerController.this.playerListener.onError("");
        TidLogger.info("PlayerController", ">>callback onPrepared player: needLogin");
      }
    }

    @Override
    public void onPreparing(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onPreparing player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player)) {
        if (PlayerController.this.smallWindowPanel != null) {
          // The first load shows INIT_LOADING_MODE; any load after a start shows LOADING_MODE.
          PlayerController.this.smallWindowPanel.setMode(PlayerController.this.hasStarted ? ISmallWindowPanel.Mode.LOADING_MODE : ISmallWindowPanel.Mode.INIT_LOADING_MODE);
        }
        PlayerController.this.updateNetSpeed();
      }
    }

    @Override
    public void onSleeped(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.info("PlayerController", ">>callback onSleeped()");
    }

    @Override
    public void onStarted(IMediaPlayer mediaPlayer, IMedia media, boolean isFirstStart) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onStarted player:", mediaPlayer, ", isFirstStart:", isFirstStart, ", media: ", media });
      if ((PlayerController.this.player == null) || (mediaPlayer != PlayerController.this.player)) return;
      // lastEpgData is captured first, so the play record and the next-episode lookup both refer
      // to the episode that just started.
      this.lastEpgData = PlayerController.this.currentEpgData;
      PlayerController.this.hasStarted = true;
      PlayerController.this.setPlayerState(PlayerController.PlayerState.IS_PLAYING);
      PlayerControllerHelper.addPlayRecord(this.lastEpgData, PlayerController.this.getCurrentPosition());
      PlayerControllerHelper.checkLanguageMode();
      // The next episode is handed to the player in advance through setNextDataSource.
      PlayerController.this.updateNextEpg(PlayerControllerHelper.findNextEpgData(this.lastEpgData, PlayerController.this.episodeRepeat));
      PlayerController.this.resetSmallWindowMode();
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onLoading(isFirstStart);
    }

    @Override
    public void onStopped(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onStopped player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
    }

    @Override
    public void onStopping(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onStopping player:", mediaPlayer, ", mPlayer:", PlayerController.this.player, ", media:", media });
      if ((PlayerController.this.player == null) || (mediaPlayer != PlayerController.this.player)) return;
      // Preview playback (type 2) is not recorded here. Example: duration 1800000 ms and stop
      // position 1800000 ms give 1800 >= 1800 and record -2; a stop at 65400 ms records 65; a stop
      // under one second records nothing.
      if (PlayerController.this.getDefinition() != 2) {
        long stoppedSeconds = mediaPlayer.getStoppedPosition() / 1000L;
        if (stoppedSeconds > 0L)
          if ((stoppedSeconds >= mediaPlayer.getDuration() / 1000L) && (mediaPlayer.getDuration() > 0L))
            PlayerControllerHelper.addPlayRecord(this.lastEpgData, -2L);
          else
            PlayerControllerHelper.addPlayRecord(this.lastEpgData, stoppedSeconds);
      }
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onStopped();
    }

    @Override
    public void onWakeuped(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.info("PlayerController", ">>callback onWakeuped(), isPaused() = " + mediaPlayer.isPaused());
    }
  };
  /**
   * A play-next from the current player is reported to the listener as buffering.
   */
  private final IMediaPlayer.OnPlayNextListener playNextListener = new IMediaPlayer.OnPlayNextListener() {
    @Override
    public void onPlayNext(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onPlayNext player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player) && 
        (PlayerController.this.playerListener != null))
        PlayerController.this.playerListener.onBuffering();
    }
  };
  private final IMediaPlayer.OnSeekChangedListener seekChangedListener = new IMediaPlayer.OnSeekChangedListener() {
    @Override
    public void onSeekCompleted(IMediaPlayer mediaPlayer, IMedia media, int position) {
      TidLogger.info("PlayerController", ">>callback onSeekCompleted(player)(" + mediaPlayer + ", " + position + ")");

      // The seek target is recorded in seconds, for example 95000 becomes 95, against
      // currentEpgData; unlike the other callbacks, no player check is made here.
      PlayerControllerHelper.addPlayRecord(PlayerController.this.currentEpgData, position / 1000);
    }

    @Override
    public void onSeekStarted(IMediaPlayer mediaPlayer, IMedia media, int position) {
      TidLogger.info("PlayerController", ">>callback onSeekStarted(player)(" + mediaPlayer + ", " + position + ")");
    }
  };

  private final IMediaPlayer.OnBufferChangedListener bufferChangedListener = new IMediaPlayer.OnBufferChangedListener() {
    @Override
    public void onBufferEnd(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onBufferEnd player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player)) {
        // While a LOGIN error is active the panel mode is left alone, so the login prompt stays
        // visible after buffering ends.
        if (PlayerController.this.errorType == IGalaVideoPlayer.ErrorType.LOGIN) return;
        PlayerController.this.resetSmallWindowMode();
      }
    }

    @Override
    public void onBufferStarted(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onBufferStart player:", mediaPlayer, ", mPlayer:", PlayerController.this.player });
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player)) {
        if (PlayerController.this.smallWindowPanel != null) {
          // Same mode choice as onPreparing, followed by a refresh of the panel message.
          PlayerController.this.smallWindowPanel.setMode(PlayerController.this.hasStarted ? ISmallWindowPanel.Mode.LOADING_MODE : ISmallWindowPanel.Mode.INIT_LOADING_MODE);
        }
        PlayerController.this.updateNetSpeed();
      }
    }
  };
  private final IMediaPlayer.OnVideoStartRenderingListener renderingListener = new IMediaPlayer.OnVideoStartRenderingListener()
  {
    @Override
    public void onVideoStartRendering(IMediaPlayer mediaPlayer, IMedia media) {
      TidLogger.info("PlayerController", ">>callback onVideoStartRendering: player=" + mediaPlayer + ", media=" + media);
    }
  };

  private final IMediaPlayer.OnBitStreamChangedListener bitStreamChangedListener = new IMediaPlayer.OnBitStreamChangedListener() {
    @Override
    public void OnBitStreamChanged(IMediaPlayer mediaPlayer, IMedia media, BitStream toStream, int type) {
      TidLogger.info("PlayerController", ">>callback OnBitStreamChangedListener OnBitStreamChanged (to=" + toStream + ")");
      // A null target stream is not forwarded.
      if ((PlayerController.this.player != null) && (mediaPlayer == PlayerController.this.player) && (toStream != null) && (PlayerController.this.playerListener != null))
        PlayerController.this.playerListener.onBitStreamSelected(toStream);
    }

    @Override
    public void OnBitStreamChanging(IMediaPlayer mediaPlayer, IMedia media, BitStream fromStream, BitStream toStream, int type) {
      TidLogger.info("PlayerController", ">>callback OnBitStreamChangedListener OnBitStreamChanging ( from=" + fromStream + ", to=" + toStream + ", type=" + type + ")");
    }
  };

  /**
   * Adaptive stream callbacks are registered but ignored.
   */
  private IMediaPlayer.OnAdaptiveStreamListener adaptiveStreamListener = new IMediaPlayer.OnAdaptiveStreamListener() {
    @Override
    public void onAdaptiveStreamSupported(IMediaPlayer mediaPlayer, boolean supported) {
    }

    @Override
    public void onAdaptiveStreamSwitch(IMediaPlayer mediaPlayer, BitStream stream) {
    }

    @Override
    public void onAdaptiveStreamSwitch(IMediaPlayer mediaPlayer, ILevelBitStream stream)
    {
    }
  };

  private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener()
  {
    @Override
    public void onInfo(IMediaPlayer mediaPlayer, IMedia media, int what, Object extra) {
      TidLogger.info("PlayerController", ">>callback onInfo = " + what);
      // Toggle visibility to force the surface to be redrawn
      if ((what == 10) && 
        (PlayerController.this.surfaceView != null)) {
        PlayerController.this.surfaceView.setVisibility(View.GONE);
        PlayerController.this.surfaceView.setVisibility(View.VISIBLE);
      }
    }
  };

  private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener()
  {
    @Override
    public void onVideoSizeChanged(IMediaPlayer mediaPlayer, IMedia media, int width, int height) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback onVideoSizeChanged: width=", width, ", height=", height });
      // Example: 1920x1080 gives 1.777…; a zero dimension falls back to the small-window ratio,
      // itself 16:9 when no window size is known.
      if ((width != 0) && (height != 0))
        PlayerController.this.originRatio = 1.0D * width / height;
      else
        PlayerController.this.originRatio = PlayerController.this.calcSmallWindowRatio();
      if (PlayerController.this.playerListener != null) {
        PlayerController.this.playerListener.onLocationChanged(PlayerController.this.originRatio, PlayerController.this.calcSmallWindowRatio());
      }
      // The surface is laid out again for the current mode using the new ratio.
      PlayerController.this.updateSurfaceLayout(PlayerControllerHelper.calcDisplaySize(PlayerController.this.getSurfaceRect(PlayerController.this.screenMode), PlayerController.this.originRatio), PlayerController.this.screenMode);
    }
  };

  private IMediaPlayer.OnBitStreamInfoListener bitStreamInfoListener = new IMediaPlayer.OnBitStreamInfoListener() {
    @Override
    public void onAudioStreamListUpdated(IMediaPlayer mediaPlayer, IMedia media, List<AudioStream> streams) {
      StringBuilder builder = new StringBuilder();
      for (AudioStream stream : streams) {
        builder.append(stream);
        builder.append(", ");
      }
      TidLogger.info("PlayerController", ">>callback OnBitStreamInfoListener onAudioStreamListUpdated: " + builder);
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onAudioStreams(streams);
    }

    @Override
    public void onBitStreamSelected(IMediaPlayer mediaPlayer, IMedia media, BitStream bitStream) {
      TidLogger.info("PlayerController", ">>callback OnBitStreamInfoListener onBitStreamSelected: " + "media=" + media + " bitStream=" + bitStream);
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onBitStreamChanged(bitStream);
    }

    @Override
    public void onVideoStreamListUpdated(IMediaPlayer mediaPlayer, IMedia media, List<VideoStream> streams)
    {
      // Stored before logging so tryRunNextAction can check a pending bitstream switch against the
      // new list.
      PlayerController.this.videoStreams = streams;
      StringBuilder builder = new StringBuilder();
      for (VideoStream stream : streams) {
        builder.append(stream);
        builder.append(", ");
      }
      TidLogger.info("PlayerController", ">>callback OnBitStreamInfoListener onVideoStreamListUpdated: " + builder);
      if (PlayerController.this.playerListener != null)
        PlayerController.this.playerListener.onVideoStreams(streams);
    }
  };

  /**
   * The SDK init result gates the action queue: only RELEASE_PLAYER actions run until onSuccess
   * sets IS_INITED.
   */
  private PlayerSdk.OnInitializedListener sdkInitListener = new PlayerSdk.OnInitializedListener() {
    @Override
    public void onFailed(ISdkError error) {
      TidLogger.info("PlayerController", ">>callback OnInitializedListener onFailed");
      // Returning to IS_NOT_INITED lets the next initSdk call try again.
      PlayerController.this.sdkInitState = PlayerController.PlayerSDKInitState.IS_NOT_INITED;
    }

    @Override
    public void onSuccess() {
      PlayerController.this.sdkInitState = PlayerController.PlayerSDKInitState.IS_INITED;
      TidLogger.info("PlayerController", ">>callback OnInitializedListener onSuccess");
    }
  };

  private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
  {
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      TidLogger.info("PlayerController", ">>callback surfaceChanged(" + holder + ", " + format + ", " + width + ", " + height
        + ")");
      // Pins the surface buffer to the size the holder reports.
      holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
      TidLogger.info("PlayerController", ">>callback surfaceCreated surface: " + holder.getSurface());
      // The surface is only attached when a player exists; setting hasSetSurface here is what
      // unblocks START actions.
      if (PlayerController.this.player != null) {
        PlayerController.this.hasSetSurface = true;
        TidLogger.info("PlayerController", "setDisplay in surfaceCreated surface: " + holder.getSurface());
        PlayerController.this.player.setDisplay(holder.getSurface());
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      TidLogger.info("PlayerController", ">>callback surfaceDestroyed surface: " + holder.getSurface());
      if (PlayerController.this.player != null) {
        // The display is detached only if it was attached here, and surfaceDestroyed is flagged so
        // the next init rebuilds.
        if (PlayerController.this.hasSetSurface) {
          PlayerController.this.hasSetSurface = false;
          PlayerController.this.player.setDisplay((Surface) null);
        }
        PlayerController.this.surfaceDestroyed = true;
      }
    }
  };

  /**
   * Account events are only logged.
   */
  private AccountManager.AccountListener accountListener = new AccountManager.AccountListener()
  {
    @Override
    public void OnBenefitChanged(Account account, int benefit) {
      TidLogger.info("PlayerController", ">>callback AccountListener OnBenefitChanged: " + benefit);
    }

    @Override
    public void OnStateChanged(Account account, int code, boolean value) {
      TidLogger.infoArgs(new Object[] { "PlayerController", ">>callback AccountListener OnStateChanged: account=", account, ", code=", code, ", boolean=", value });
    }
  };
  private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
  {
    @Override
    public void onAudioFocusChange(int focusChange) {
      // Pause on transient or permanent loss of audio focus
      if (((focusChange == -2) || (focusChange == -1)) && (PlayerController.this.isPlaying()))
        PlayerController.this.pause();
    }
  };

  /**
   * Sets playback defaults: 16:9 ratio, no pending seek, stopped, SDK not initialised, no error,
   * definition 4. It then reads the TV-mode flag, registers with the helper and starts the tick
   * timer, so queue processing begins at once.
   */
  private PlayerController() { TidLogger.info("PlayerController", "<<PlayerController>>");
    this.actionQueue = new LinkedList<>();
    this.originRatio = 1.7777777777777777D;
    this.targetPosition = -1L;
    this.episodeRepeat = false;
    this.previewType = 0;
    this.previewTime = 0;
    this.playerState = PlayerState.IS_STOPPED;
    this.hasStarted = false;
    this.layoutReady = false;
    this.sdkInitState = PlayerSDKInitState.IS_NOT_INITED;
    this.errorType = IGalaVideoPlayer.ErrorType.NONE;
    this.bitStreamDefinition = 4;
    this.forceBitStream = false;
    resetData();
    this.isTvMode = PlayerControllerHelper.isFeatureEnabled();
    PlayerControllerHelper.initConfigValues();
    PlayerControllerHelper.setPlayerController(this);
    startTimer();
  }

  /**
   * Wraps the runnable in a typed PlayerAction; all queue rules are applied in enqueueAction.
   */
  private void addAction(PlayerActionType actionType, Runnable runnable)
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "createAction actionType=", actionType });
    PlayerAction playerAction = new PlayerAction(actionType);
    playerAction.action = runnable;
    enqueueAction(playerAction);
  }
  /**
   * Takes the stored stream definition and hands it to the player as a parameter of operation 81.
   * A stored value of 0 or less applies nothing. When forceBitStream is set, 10 is sent as 2.
   */
  private void applyDefaultBitStream() {
    Parameter parameter = Parameter.createInstance();
    int definition = PlaySetStorage.getCurrentVideoStream();
    if (definition <= 0) {
      return;
    }
    if ((this.forceBitStream) && (definition == 10)) {
      definition = 2;
    }
    parameter.setInt32("i_customer_bitstream_definition", definition);
    TidLogger.info("PlayerController", "invokeDefaultLevelBitstreamParams videoStreamType: " + definition);
    if (this.player != null)
      this.player.invokeOperation(81, parameter);
  }

  /**
   * Removes the surface from the panel when it is a direct child; otherwise the view two levels
   * above it is removed. The holder callback is detached so a later surfaceDestroyed no longer
   * reaches this controller.
   */
  private void clearSurfaceView()
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "clearSurfaceView mSurfaceView=", this.surfaceView, ", mVideoPanel=", this.videoPanel });
    if (this.surfaceView != null) {
      TidLogger.infoArgs(new Object[] { "PlayerController", "clearSurfaceView mSurfaceView.getParent() == mVideoPanel ", this.surfaceView.getParent() == this.videoPanel });
      if ((this.videoPanel != null) && (this.surfaceView.getParent() == this.videoPanel))
      {
        this.videoPanel.removeView(this.surfaceView);
      }
      else if ((this.videoPanel != null) && (this.surfaceView.getParent() != null))
        this.videoPanel.removeView((View) this.surfaceView.getParent().getParent());

      this.surfaceView.getHolder().removeCallback(this.surfaceCallback);
      this.surfaceView = null;
    }
  }

  /**
   * Returns early when a player exists. The CREATE_PLAYER action checks again when it runs,
   * because an earlier action may have created one in the meantime.
   */
  private void createPlayer()
  {
    if (this.player != null) {
      TidLogger.warn("PlayerController", "createPlayer mPlayer != null return: " + this.player);
      return;
    }

    addAction(PlayerActionType.CREATE_PLAYER, new Runnable()
    {
      @Override
      public void run()
      {
        PlayerController.this.setPlayerState(PlayerController.PlayerState.IS_STOPPED);

        if (PlayerController.this.player != null) {
          return;
        }

        long qipuId = PlayerController.this.currentEpgData == null ? 0L : PlayerController.this.currentEpgData.qipuId;
        PlayerSdkManager.getInstance().buildPlayerPingback(qipuId, PlayerController.this.startTime);
        // Listeners are registered before the surface view is built, so surface callbacks and the
        // overlay hookup find a ready player.
        PlayerController.this.player = PlayerSdkManager.getInstance().createPlayerForDefinition(PlayerController.this.bitStreamDefinition);
        PlayerController.this.player.setSkipHeadAndTail(true);
        PlayerController.this.registerListeners(PlayerController.this.player);
        PlayerController.this.createSurfaceView();
        PlayerController.this.updateSurfaceLayout(PlayerControllerHelper.calcDisplaySize(PlayerController.this.getSurfaceRect(PlayerController.this.screenMode), PlayerController.this.originRatio), PlayerController.this.screenMode);
      }
    });
  }

  /**
   * Uses the overlay's own surface view, sized to fill its parent, when the panel allows an
   * overlay; otherwise a plain SurfaceView is created. Either way surfaceCallback is added to its
   * holder.
   */
  private void createSurfaceView() {
    TidLogger.infoArgs(new Object[] { "PlayerController", "createSurfaceView: mSmallWindowWidth=", this.smallWindowWidth, ", mSmallWindowHeight=", this.smallWindowHeight, ", mWindowMarginLeft=", this.windowMarginLeft, ", mWindowMarginTop=", this.windowMarginTop, ", mOriginRatio=", this.originRatio });

    // The SDK's video overlay holds the surface view and the ad, subtitle and watermark views.
    IVideoOverlay overlay = (this.videoPanel != null) ? PlayerSdkManager.getInstance().createVideoOverlay(this.videoPanel) : null;
    this.surfaceView = (overlay != null) ? (SurfaceView) overlay.getVideoSurfaceView() : new SurfaceView(this.context);
    if (overlay != null)
      this.surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    SurfaceHolder holder = this.surfaceView.getHolder();

    holder.addCallback(this.surfaceCallback);

    // With an overlay the player's display is the overlay itself; without one the display is set
    // later in surfaceCreated.
    if (overlay != null)
      this.player.setDisplay(overlay);
  }

  /**
   * release runs its RELEASE action synchronously, so the player is stopped before the timer is
   * cancelled and the instance cleared; the next getInstance builds a fresh controller.
   */
  public static void destroyInstance()
  {
    TidLogger.info("PlayerController", "<<destroyInstance>>");
    if (sInstance != null)
      synchronized (PlayerController.class)
      {
        if (sInstance != null) {
          sInstance.release();
          PlayerControllerHelper.setPlayerController(null);
          sInstance.stopTimer();
          sInstance = null;
        }
      }
  }

  /**
   * Lists the queued action types, used only for logging.
   */
  private String dumpActionList()
  {
    StringBuilder builder = new StringBuilder();

    for (PlayerAction playerAction : this.actionQueue) {
      builder.append(playerAction.actionType);
      builder.append(", ");
    }
    return builder.toString();
  }
  /**
   * Returns a rect at the origin sized for the mode: the small window, the full display from
   * display metrics, or the MIN_WINDOW size. An unmatched mode gives 0x0.
   */
  private PlayerControllerHelper.Rect getSurfaceRect(VideoScreenMode mode) {
    int width = 0;
    int height = 0;

    if (mode == VideoScreenMode.WINDOWED)
    {
      width = (int)this.smallWindowWidth;
      height = (int)this.smallWindowHeight;
    }
    switch (mode) {
    case WINDOWED:
      width = (int)this.smallWindowWidth;
      height = (int)this.smallWindowHeight;
      break;
    case FULLSCREEN:
      width = this.context.getResources().getDisplayMetrics().widthPixels;
      height = this.context.getResources().getDisplayMetrics().heightPixels;

      break;
    case MIN_WINDOW:
      width = (int)this.minVideoWidth;
      height = (int)this.minVideoHeight;
      break;
    default:
      break;
    }

    return new PlayerControllerHelper.Rect(0, 0, width, height);
  }
  /**
   * Double-checked lazy creation on the class lock.
   */
  public static PlayerController getInstance() { if (sInstance == null)
      synchronized (PlayerController.class) {
        if (sInstance == null) {
          sInstance = new PlayerController();
        }
      }
    return sInstance;
  }
  /**
   * Example: 1280x720 gives 1.777…; any size that is zero or less falls back to 16:9.
   */
  private double calcSmallWindowRatio() {
    if ((this.smallWindowWidth > 0L) && (this.smallWindowHeight > 0L)) {
      return 1.0D * this.smallWindowWidth / this.smallWindowHeight;
    }
    return 1.7777777777777777D;
  }
  private boolean hasActionOfType(PlayerActionType actionType) {
    for (PlayerAction playerAction : this.actionQueue) {
      if (playerAction.getType() == actionType) {
        return true;
      }
    }
    return false;
  }

  /**
   * Starts SDK init only from IS_NOT_INITED; IS_INITING stops a second init while the first is
   * pending.
   */
  private void initSdk(Context sdkContext)
  {
    if (this.sdkInitState == PlayerSDKInitState.IS_NOT_INITED) {
      this.sdkInitState = PlayerSDKInitState.IS_INITING;
      PlayerSdkManager.getInstance().initPlayerSdk(sdkContext, this.sdkInitListener);
    }
  }

  /**
   * A non-negative positionMs is used as given; otherwise the player's current position is read
   * while playing, paused or sleeping, and its stopped position in other states. Example: a
   * pending 90500 ms gives 90; -1 with the player at 12345 ms gives 12; no player gives 0.
   */
  private long getPositionSeconds(IMediaPlayer mediaPlayer, long positionMs)
  {
    if (positionMs < 0L) {
      if (mediaPlayer != null) {
        if ((mediaPlayer.isPlaying()) || (mediaPlayer.isPaused()) || (mediaPlayer.isSleeping()))
          positionMs = mediaPlayer.getCurrentPosition();
        else
          positionMs = mediaPlayer.getStoppedPosition();
      }
      else {
        positionMs = 0L;
      }
    }
    return Math.max(0L, positionMs) / 1000L;
  }
  /**
   * Attaches every shared listener field to the given player.
   */
  private void registerListeners(IMediaPlayer mediaPlayer)
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "registerPlayer player:", mediaPlayer, ", mPlayer:", this.player });

    mediaPlayer.setOnAdaptiveStreamListener(this.adaptiveStreamListener);
    mediaPlayer.setOnVideoStartRenderingListener(this.renderingListener);
    mediaPlayer.setOnPlayNextListener(this.playNextListener);
    mediaPlayer.setOnSeekChangedListener(this.seekChangedListener);
    mediaPlayer.setOnBitStreamChangedListener(this.bitStreamChangedListener);
    mediaPlayer.setOnInfoListener(this.infoListener);
    mediaPlayer.setOnPreviewInfoListener(this.previewInfoListener);
    mediaPlayer.setOnVideoSizeChangedListener(this.videoSizeListener);
    mediaPlayer.setOnBufferChangedListener(this.bufferChangedListener);
    mediaPlayer.setOnBitStreamInfoListener(this.bitStreamInfoListener);
    mediaPlayer.setOnStateChangedListener(this.stateChangedListener);
  }
  /**
   * Drops every queued action of the type, using the iterator so removal during iteration is
   * allowed.
   */
  private void removeActionsOfType(PlayerActionType actionType)
  {
    Iterator<PlayerAction> iterator = this.actionQueue.iterator();
    while (iterator.hasNext())
      if (iterator.next().getType() == actionType)
        iterator.remove();
  }

  /**
   * The panel is shown at once, while the actual teardown runs as a RELEASE_PLAYER action that
   * clears the queue and runs immediately.
   */
  private void requestRelease() {
    if (this.smallWindowPanel != null) {
      this.smallWindowPanel.show();
    }
    this.forceBitStream = false;
    addAction(PlayerActionType.RELEASE_PLAYER, new Runnable()
    {
      @Override
      public void run()
      {
        // Stop the player, remove the surface, then give up audio focus, in that order.
        PlayerController.this.stopPlayerInternal();
        PlayerController.this.clearSurfaceView();
        AudioFocusUtils.releaseAudioFocus();
      }
    });
  }

  /**
   * Resets per-playback state; called at construction and whenever the player is stopped.
   */
  private void resetData()
  {
    TidLogger.info("PlayerController", "resetData");
    this.hasStarted = false;
    this.videoStreams = new ArrayList<>();
    this.tickCount = 0L;
    this.surfaceDestroyed = false;
    this.previewType = 0;
    this.previewTime = 0;
    this.currentMedia = null;
  }

  /**
   * Returns the panel to NORMAL_MODE when one exists.
   */
  private void resetSmallWindowMode() {
    TidLogger.infoArgs(new Object[] { "PlayerController", "resetSmallWindowMode: ", this.smallWindowPanel });
    if (this.smallWindowPanel != null)
      this.smallWindowPanel.setMode(ISmallWindowPanel.Mode.NORMAL_MODE);
  }

  private void setPlayerState(PlayerState state)
  {
    TidLogger.info("PlayerController", "setPlayerState currentState: " + this.playerState + ", set state: " + state);
    this.playerState = state;
  }

  /**
   * Ticks every 200 ms starting immediately. TimerTask runs on the Timer's own thread, so each
   * tick is posted to mainHandler.
   */
  private void startTimer()
  {
    if (this.timer == null) {
      this.timer = new Timer();
      this.timer.schedule(new TimerTask() {
        @Override
        public void run() {
          PlayerController.this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
              PlayerController.this.onTimerTick();
            }
          });
        }
      }
      , 0L, 200L);
    }
  }

  /**
   * Audio focus is requested when the start is queued, not when the START action finally runs.
   */
  private void queueStart()
  {
    AudioFocusUtils.setAudioFocusListener(this.audioFocusListener);
    AudioFocusUtils.requestAudioFocus();
    addAction(PlayerActionType.START, new Runnable()
    {
      @Override
      public void run()
      {
        TidLogger.infoArgs(new Object[] { "PlayerController", "startPlayer: mPlayer=", PlayerController.this.player, ", start from ", PlayerController.this.playerState });
        // From IS_STOPPED a fresh start sets the data source, prepares and starts. A paused player
        // with no data source takes the same path; any other state without a data source only
        // logs.
        if (PlayerController.this.checkPlayerState(PlayerController.PlayerState.IS_STOPPED)) {
          PlayerController.this.setPlayerState(PlayerController.PlayerState.IS_STARTING);
          PlayerController.this.updateDataSource();
          PlayerController.this.player.prepareAsync();
          PlayerController.this.player.start();
          return;
        }
        IMedia dataSource = PlayerController.this.player.getDataSource();
        if (dataSource == null) {
          TidLogger.info("PlayerController", "startPlayer getDataSource is null!");
          if (PlayerController.this.checkPlayerState(PlayerController.PlayerState.IS_PAUSED)) {
            PlayerController.this.setPlayerState(PlayerController.PlayerState.IS_STARTING);
            PlayerController.this.updateDataSource();
            PlayerController.this.player.prepareAsync();
            PlayerController.this.player.start();
          } else {
            TidLogger.warn("PlayerController", "startPlayer error, getDataSource is null!");
          }
        } else if (!dataSource.getTvId().equals(PlayerController.this.currentMedia.getTvId())) {
          // A different video is loaded: release it and start over with the current media
          PlayerController.this.release();
          // release runs synchronously, so start then finds no player, queues a CREATE_PLAYER and
          // queues a new START for currentMedia.
          PlayerController.this.start();
        } else {
          // Same video: apply a pending seek, clear it, and resume only if the state is IS_PAUSED.
          if (PlayerController.this.targetPosition >= 0L) {
            TidLogger.info("PlayerController", "seekTo: " + PlayerController.this.targetPosition);
            try {
              PlayerController.this.player.seekTo(PlayerController.this.targetPosition);
            } catch (Exception e) {
              e.printStackTrace();
            }
            PlayerController.this.targetPosition = -1L;
          }
          if (PlayerController.this.checkPlayerState(PlayerController.PlayerState.IS_PAUSED)) {
            PlayerController.this.player.start();
          }
        }
      }
    });
  }

  /**
   * Records the position only while playing, then stops, resets per-playback data, releases the
   * SDK player and clears the reference. The state becomes IS_STOPPED even when no player exists.
   */
  private void stopPlayerInternal() {
    setPlayerState(PlayerState.IS_STOPPED);

    if ((this.smallWindowPanel != null) && (this.smallWindowPanel.isShowing()))
    {
      resetSmallWindowMode();
    }

    if (this.player != null) {
      if (this.player.isPlaying()) {
        PlayerControllerHelper.addPlayRecord(this.currentEpgData, getCurrentPosition());
      }
      this.player.stop();
      resetData();
      PlayerSdkManager.getInstance().releasePlayer();
      this.player = null;
    }
  }

  /**
   * Cancels the tick timer; after this no queued action runs unless it is a RELEASE, PAUSE or
   * LOGIN that runs at enqueue time.
   */
  private void stopTimer() {
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }
  }

  /**
   * Tries only the head action and runs at most one per call. It is called on every tick and
   * directly after enqueueing RELEASE, PAUSE and LOGIN actions.
   */
  private void tryRunNextAction() {
    boolean canRun = true;
    PlayerAction playerAction = this.actionQueue.peek();
    if (playerAction == null) {
      return;
    }

    // Before the SDK reports success only RELEASE_PLAYER may run; anything else waits at the head.
    if ((this.sdkInitState != PlayerSDKInitState.IS_INITED) && (!playerAction.matchesType(PlayerActionType.RELEASE_PLAYER))) {
      return;
    }

    // Creation needs a finished layout, an episode, and either a non-WINDOWED mode or TV mode.
    // Starting needs a player, media and an attached surface.
    if (playerAction.matchesType(PlayerActionType.CREATE_PLAYER))
      canRun = (this.layoutReady) && ((this.screenMode != VideoScreenMode.WINDOWED) || (this.isTvMode)) && (this.currentEpgData != null);
    else if (playerAction.matchesType(PlayerActionType.START))
      canRun = (this.player != null) && (this.currentMedia != null) && (this.surfaceView != null) && (this.hasSetSurface);
    else if (!playerAction.matchesType(PlayerActionType.PAUSE))
    {
      canRun = true;

      if (playerAction.matchesType(PlayerActionType.SWITCH_BITSTREAM)) {
        canRun = PlayerControllerHelper.containsDefinition(this.videoStreams, this.bitStreamDefinition);
        // A switch stays in the queue until its definition appears in videoStreams; if it is the
        // only action it is retried on every tick.
        if (!canRun) {
          // Move the bitstream switch to the end of the queue until the definition is available
          this.actionQueue.poll();
          this.actionQueue.add(playerAction);
        }
      }
    } else if (!checkPlayerState(PlayerState.IS_PAUSED)) {
      canRun = true;
    } else {
      canRun = false;
      this.actionQueue.poll();
    }
    TidLogger.infoArgs(new Object[] { "PlayerController", "tryRunNextAction: action=", playerAction.getType(), ", checkCondition=", canRun, ", mCurrentScreenMode=", this.screenMode, ", mSurfaceView is null = ", this.surfaceView == null, ", mHasSetSurface=", this.hasSetSurface, ", mCurrentMedia=", this.currentMedia, ", mPlayer=", this.player });
    if (canRun) {
      this.actionQueue.poll();
      playerAction.action.run();
    }
  }
  /**
   * Applies the default bitstream, moves a pending seek into the media's start position (and
   * clears it), resets the preview data, then sets the data source; a failure there is only
   * logged.
   */
  private void updateDataSource() {
    if (this.player == null) {
      return;
    }

    applyDefaultBitStream();
    if ((this.currentMedia != null) && (this.targetPosition >= 0L)) {
      this.currentMedia.setStartPosition((int)this.targetPosition);
      this.targetPosition = -1L;
    }
    this.previewType = 0;
    this.previewTime = 0;
    TidLogger.infoArgs(new Object[] { "PlayerController", "updateDataSource: setDataSource=", this.currentMedia, ", mTargetPosition=", this.targetPosition });
    try
    {
      this.player.setDataSource(this.currentMedia);
    } catch (Exception e) {
      LogUtils.e("PlayerController", "updateDataSource Exception:" + e.getMessage());
    }
  }

  /**
   * Only in the two loading modes does the panel get a message, taken from
   * PlayerControllerHelper.getDeviceId, with the edu-album flag.
   */
  private void updateNetSpeed() {
    if ((this.smallWindowPanel != null) && ((this.smallWindowPanel.isMode(ISmallWindowPanel.Mode.LOADING_MODE)) || (this.smallWindowPanel.isMode(ISmallWindowPanel.Mode.INIT_LOADING_MODE))))
    {
      String speed = PlayerControllerHelper.getDeviceId();
      TidLogger.infoArgs(new Object[] { "PlayerController", "updateNetSpeed getFormatNetSpeed=", speed, ", mSmallWindowPanel=", this.smallWindowPanel });
      this.smallWindowPanel.showMessage(speed, BuildUtil.isEduAlbum(this.currentEpgData));
    }
  }

  /**
   * WINDOWED enlarges the rect and shifts it up and left. Example: a 400x225 rect at 0,0 becomes
   * 404x231 with margins -1,-1. MIN_WINDOW adds one pixel of height, and FULLSCREEN uses the rect
   * unchanged.
   */
  private void layoutSurfaceView(PlayerControllerHelper.Rect rect, VideoScreenMode mode, ViewGroup.MarginLayoutParams params)
  {
    switch (mode) {
    case WINDOWED:
      params.width = (rect.width + 4);
      params.height = (rect.height + 6);
      params.setMargins(rect.left - 1, rect.top - 1, 0, 0);
      break;
    case FULLSCREEN:
      params.width = rect.width;
      params.height = rect.height;
      params.setMargins(rect.left, rect.top, 0, 0);
      break;
    case MIN_WINDOW:
      params.width = rect.width;
      params.height = (rect.height + 1);
      params.setMargins(rect.left, rect.top, 0, 0);
      break;
    default:
      break;
    }
  }

  /**
   * MIN_WINDOW keeps the recorded left margin but uses a top margin of 0; FULLSCREEN uses the full
   * display with no margins.
   */
  private void layoutVideoPanel(VideoScreenMode mode, ViewGroup.MarginLayoutParams params)
  {
    switch (mode) {
    case WINDOWED:
      params.width = ((int)this.smallWindowWidth);
      params.height = ((int)this.smallWindowHeight);
      params.setMargins((int)this.windowMarginLeft, (int)this.windowMarginTop, 0, 0);

      break;
    case FULLSCREEN:
      params.width = this.context.getResources().getDisplayMetrics().widthPixels;
      params.height = this.context.getResources().getDisplayMetrics().heightPixels;
      params.setMargins(0, 0, 0, 0);
      break;
    case MIN_WINDOW:
      params.width = ((int)this.minVideoWidth);
      params.height = ((int)this.minVideoHeight);
      params.setMargins((int)this.windowMarginLeft, 0, 0, 0);
      break;
    default:
      break;
    }
  }

  /**
   * Queue rules by type. RELEASE empties the queue and runs now. PAUSE drops pending STARTs and
   * runs now. CREATE is added only if none is queued. SWITCH and LOGIN replace earlier ones of
   * their type, and LOGIN runs now. START drops pending PAUSEs and STARTs. "Run now" still tries
   * only the head, which may be an older action.
   */
  private void enqueueAction(PlayerAction playerAction)
  {
    boolean runNow = false;
    if (playerAction.matchesType(PlayerActionType.RELEASE_PLAYER)) {
      this.actionQueue.clear();
      this.actionQueue.add(playerAction);
      runNow = true;
    } else if (playerAction.matchesType(PlayerActionType.PAUSE)) {
      removeActionsOfType(PlayerActionType.START);
      this.actionQueue.add(playerAction);
      runNow = true;
    } else if (playerAction.matchesType(PlayerActionType.CREATE_PLAYER)) {
      if (!hasActionOfType(PlayerActionType.CREATE_PLAYER))
        this.actionQueue.add(playerAction);
    }
    else if (playerAction.matchesType(PlayerActionType.SWITCH_BITSTREAM)) {
      removeActionsOfType(PlayerActionType.SWITCH_BITSTREAM);
      this.actionQueue.add(playerAction);
    } else if (playerAction.matchesType(PlayerActionType.START)) {
      removeActionsOfType(PlayerActionType.PAUSE);
      removeActionsOfType(PlayerActionType.START);
      this.actionQueue.add(playerAction);
    } else if (playerAction.matchesType(PlayerActionType.LOGIN)) {
      removeActionsOfType(PlayerActionType.LOGIN);
      this.actionQueue.add(playerAction);
      runNow = true;
    } else {
      this.actionQueue.add(playerAction);
    }

    TidLogger.infoArgs(new Object[] { "PlayerController", "addToActionList list=", dumpActionList() });
    if (runNow)
      tryRunNextAction();
  }

  /**
   * At 200 ms per tick, a play record is written every 150 ticks (30 s) while playing, and the
   * time limit and net speed are checked every 3 ticks (600 ms).
   */
  private void onTimerTick()
  {
    if ((this.player != null) && (this.player.isPlaying())) {
      if (this.tickCount % 150L == 0L) {
        PlayerControllerHelper.addPlayRecord(this.currentEpgData, getCurrentPosition());
      }
      if ((this.tickCount % 3L == 0L) && (PlayerTimeManager.getInstance().hasTimeLimit())) {
        if (!PlayerTimeManager.getInstance().isTimeLocked())
        {
          // 600 matches the milliseconds elapsed over three ticks.
          PlayerTimeManager.getInstance().addPlayTime(600L);
        }
        // Fires once per lock, because setMuted(true) records the LOCK error; that only happens
        // while a small window panel exists.
        if ((PlayerTimeManager.getInstance().isTimeLocked()) && (!hasError(IGalaVideoPlayer.ErrorType.LOCK))) {
          PlayerControllerHelper.addPlayRecord(this.currentEpgData, getCurrentPosition());
          setMuted(true);
          if (this.playerListener != null) {
            this.playerListener.onError("");
          }
        }
      }
    }

    if (this.tickCount % 3L == 0L) {
      updateNetSpeed();
    }
    this.tickCount += 1L;

    // Runs after the periodic work, so each tick also retries the head of the queue.
    tryRunNextAction();
  }

  /**
   * A full episode is reported to the listener at once; otherwise the full data is fetched and
   * reported on success, and a failed fetch is ignored.
   */
  private void loadEpgData(EPGData epgData) {
    if (epgData == null) return;
    if (!epgData.isDataFull()) {
      PlayerControllerHelper.fetchEpgData(BuildUtil.isEduAlbum(epgData), epgData.qipuId, new PlayerControllerHelper.AlbumDataCallback() {
        @Override
        public void onFail(String message) {
        }

        @Override
        public void onSuccess(EPGData fullEpgData) {
          EPGData current = PlayerController.this.currentEpgData;
          if (PlayerController.this.playerListener != null)
            PlayerController.this.playerListener.onEpgChanged(fullEpgData);
        }
      });
    }
    else if (this.playerListener != null) {
      this.playerListener.onEpgChanged(epgData);
    }
  }

  /**
   * Compares the tracked state, which can differ from the SDK player's own state.
   */
  private boolean checkPlayerState(PlayerState state)
  {
    TidLogger.info("PlayerController", "checkPlayerState currentState: " + this.playerState + ", check state: " + state);
    return this.playerState == state;
  }

  /**
   * Drops the panel, listener and context; the player and queue are left alone.
   */
  public void clear() {
    TidLogger.info("PlayerController", "clear");
    if (this.smallWindowPanel != null) {
      this.smallWindowPanel.clear();
      this.smallWindowPanel = null;
    }
    this.playerListener = null;
    this.context = null;
  }

  public boolean isEpisodeRepeat() { return this.episodeRepeat; }

  /**
   * A missing privacy flag counts as "true" and blocks the screen saver. Otherwise it is allowed
   * with no player, or in the IS_PAUSED or IS_STOPPED state; IS_STARTING and IS_PLAYING block it.
   */
  public boolean canShowScreenSaver()
  {
    if (!MemoryLimits.getInstance().allowsAnimation()) {
      return false;
    }

    String privacyShowing = DynamicCache.get().getString("isPrivacyShowing", "true");
    if (StringUtils2.isEqual(privacyShowing, "true")) {
      return false;
    }
    if (this.player == null) {
      TidLogger.info("PlayerController", "canShowScreenSaver true, mPlayer is null");
      return true;
    }
    if (checkPlayerState(PlayerState.IS_PAUSED)) {
      TidLogger.info("PlayerController", "canShowScreenSaver true, PlayerState.IS_PAUSED");
      return true;
    }
    if (checkPlayerState(PlayerState.IS_STOPPED)) {
      TidLogger.info("PlayerController", "canShowScreenSaver true, PlayerState.IS_STOPPED");
      return true;
    }
    TidLogger.infoArgs(new Object[] { "PlayerController", "canShowScreenSaver false, mPlayer.isPlaying(): ", this.player.isPlaying() });
    return false;
  }


  /**
   * Hides the video panel; INVISIBLE keeps its layout space.
   */
  @Override
  public void reset() { TidLogger.info("PlayerController", "hideVideoPanel");
    if (this.videoPanel != null)
      this.videoPanel.setVisibility(View.INVISIBLE);
  }

  /**
   * Without a panel nothing changes, including errorType. true sets LOCK_MODE and the LOCK error;
   * false clears the error and shows NORMAL_MODE.
   */
  @Override
  public void setMuted(boolean locked)
  {
    if (this.smallWindowPanel == null) {
      return;
    }
    if (locked) {
      this.errorType = IGalaVideoPlayer.ErrorType.LOCK;
      this.smallWindowPanel.setMode(ISmallWindowPanel.Mode.LOCK_MODE);
    } else {
      this.errorType = IGalaVideoPlayer.ErrorType.NONE;
      this.smallWindowPanel.setMode(ISmallWindowPanel.Mode.NORMAL_MODE);
    }
  }

  /**
   * Only sets forceBitStream, which takes effect the next time applyDefaultBitStream runs.
   */
  @Override
  public void stop() {
    this.forceBitStream = true;
  }

  /**
   * A negative position keeps any pending target. The error is cleared, a player is created if
   * missing, and a START is queued; the seek itself happens when the START runs.
   */
  @Override
  public void seekTo(long positionMs)
  {
    TidLogger.info("PlayerController", "try start msec: " + positionMs);
    if (positionMs >= 0L) {
      this.targetPosition = positionMs;
    }

    if ((this.smallWindowPanel != null) && (!this.smallWindowPanel.isShowing())) {
      resetSmallWindowMode();
    }
    this.errorType = IGalaVideoPlayer.ErrorType.NONE;

    if (this.player == null) {
      createPlayer();
    }
    queueStart();
  }

  /**
   * Builds media with start position 0 for the next episode; with no next episode, null is passed
   * to the player.
   */
  public void updateNextEpg(EPGData nextData)
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "updatePlayerNextEPGData: ", nextData });

    IMedia nextMedia = nextData != null ? PlayerControllerHelper.createMedia(nextData.qipuId, nextData.parentId, 0L) : null;

    if (this.player != null) {
      this.player.setNextDataSource(nextMedia);
    }
    this.nextEpgData = nextData;
  }

  /**
   * Switches to the next episode found from currentEpgData, with recording enabled, and records -2
   * for it. Nothing happens when there is no next episode.
   */
  @Override
  public void resume()
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "showNextEpisode mCurrentEpgData: ", this.currentEpgData });
    EPGData nextData = PlayerControllerHelper.findNextEpgData(this.currentEpgData, this.episodeRepeat);

    if (nextData != null) {
      prepareEpgData(nextData, nextData.chnId);
      PlayerControllerHelper.addPlayRecord(nextData, -2L);
    }
  }

  /**
   * The stream and audio are wrapped into a BitStream only when the queued switch runs; a
   * definition of 10 leaves bitStreamDefinition unchanged.
   */
  @Override
  public void setStreams(final VideoStream stream, final AudioStream audio)
  {
    TidLogger.info("PlayerController", "switchBitStream: " + stream);

    if (stream.getDefinition() != 10) {
      this.bitStreamDefinition = stream.getDefinition();
    }
    addAction(PlayerActionType.SWITCH_BITSTREAM, new Runnable()
    {
      @Override
      public void run()
      {
        if (PlayerController.this.player == null) {
          return;
        }
        BitStream bitStream = new BitStream(stream, audio);
        TidLogger.info("PlayerController", "switchBitStream inner: " + String.valueOf(stream));
        PlayerController.this.player.switchBitStream(bitStream);
      }
    });
  }

  /**
   * Resets the panel only.
   */
  @Override
  public void prepare() {
    if (this.smallWindowPanel != null)
      this.smallWindowPanel.reset();
  }

  @Override
  public long getCachePercent()
  {
    return this.player != null ? this.player.getCachePercent() : 0L;
  }

  /**
   * A pending seek target is reported ahead of the player's real position.
   */
  @Override
  public long getCurrentPosition() {
    return getPositionSeconds(this.player, this.targetPosition);
  }

  /**
   * The player's duration, converted to seconds; 0 without a player.
   */
  @Override
  public long getDuration() {
    return this.player != null ? this.player.getDuration() / 1000L : 0L;
  }

  /**
   * Re-evaluates the next episode under the new repeat setting and hands it to the player.
   */
  @Override
  public void setLooping(boolean repeat) {
    TidLogger.info("PlayerController", "setEpisodeRepeat:" + repeat);
    this.episodeRepeat = repeat;
    updateNextEpg(PlayerControllerHelper.findNextEpgData(this.currentEpgData, repeat));
  }

  @Override
  public boolean hasError(IGalaVideoPlayer.ErrorType type) { return this.errorType == type; }

  @Override
  public boolean isPaused()
  {
    return (this.player != null) && (this.player.isPaused());
  }

  @Override
  public boolean isPlaying() {
    return (this.player != null) && (this.player.isPlaying());
  }

  /**
   * Returns the preview type, not a bitstream definition.
   */
  @Override
  public int getDefinition() { return this.previewType; }

  @Override
  public VideoScreenMode getScreenMode()
  {
    return this.screenMode;
  }

  /**
   * Pingback fields get "1" for WINDOWED and "0" otherwise. Outside TV mode, any non-fullscreen
   * mode releases the player, and fullscreen rebuilds media from the current episode and queues
   * create and start. The panel layout is updated in every case.
   */
  @Override
  public void setScreenMode(final VideoScreenMode mode)
  {
    TidLogger.infoArgs(new Object[] { "PlayerController", "changeScreenMode current mode=", this.screenMode, ", target mode=", mode });

    this.screenMode = mode;
    PlayerSdkManager.getInstance().updateSdkPingbackField("is_window", mode == VideoScreenMode.WINDOWED ? "1" : "0");
    PlayerSdkManager.getInstance().updateSdkBabelPingbackField("wint", mode == VideoScreenMode.WINDOWED ? "1" : "0");
    final boolean notFullscreen = mode != VideoScreenMode.FULLSCREEN;

    if (this.smallWindowPanel != null) {
      this.smallWindowPanel.onScreenModeChanged(mode);

      this.smallWindowPanel.reset();
    }
    if (!this.isTvMode) {
      if (notFullscreen) {
        release();
      } else {
        if (this.currentEpgData != null)
        {
          PlayerControllerHelper.collectEpgData(this.currentEpgData);
          this.currentMedia = PlayerControllerHelper.createMedia(this.currentEpgData.qipuId, this.currentEpgData.parentId, this.currentEpgData.mPlaytime);
        }
        createPlayer();
        queueStart();
      }
    }

    updateSurfaceLayout(PlayerControllerHelper.calcDisplaySize(getSurfaceRect(this.screenMode), this.originRatio), mode);
  }
  /**
   * Stored for MIN_WINDOW layout; nothing is laid out here.
   */
  @Override
  public void setDisplaySize(int width, int height) {
    TidLogger.infoArgs(new Object[] { "PlayerController", "minVideoWidth: ", width, "minVideoHeight", height });
    this.minVideoHeight = height;
    this.minVideoWidth = width;
  }

  @Override
  public EPGData getEpgData() { return this.currentEpgData; }

  /**
   * Shows the video panel only.
   */
  @Override
  public void playNext()
  {
    TidLogger.info("PlayerController", "showVideoPanel");
    if (this.videoPanel != null)
      this.videoPanel.setVisibility(View.VISIBLE);
  }

  /**
   * Ignored without a panel. Margins are read from the panel's params, or set to 0 when those are
   * not margin params.
   */
  @Override
  public void setViewSize(int width, int height)
  {
    if (this.videoPanel == null) return;

    ViewGroup.LayoutParams layoutParams = this.videoPanel.getLayoutParams();

    this.smallWindowWidth = width;
    this.smallWindowHeight = height;

    if ((layoutParams instanceof ViewGroup.MarginLayoutParams)) {
      ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
      this.windowMarginLeft = marginParams.leftMargin;
      this.windowMarginTop = marginParams.topMargin;
    } else {
      this.windowMarginLeft = 0L;
      this.windowMarginTop = 0L;
    }

    TidLogger.infoArgs(new Object[] { "PlayerController", "recordSmallWindowSize: mSmallWindowWidth=", this.smallWindowWidth, ", mSmallWindowHeight=", this.smallWindowHeight, ", mWindowMarginLeft=", this.windowMarginLeft, ", mWindowMarginTop=", this.windowMarginTop, ", mOriginRatio=", this.originRatio });
  }

  /**
   * Records the position only while playing. A seek stored while paused is applied right after
   * pausing and then cleared.
   */
  @Override
  public void pause()
  {
    addAction(PlayerActionType.PAUSE, new Runnable()
    {
      @Override
      public void run()
      {
        if (PlayerController.this.player == null) {
          return;
        }
        if (PlayerController.this.player.isPlaying()) {
          PlayerControllerHelper.addPlayRecord(PlayerController.this.currentEpgData, PlayerController.this.getCurrentPosition());
        }

        PlayerController.this.setPlayerState(PlayerController.PlayerState.IS_PAUSED);
        PlayerController.this.player.pause();

        if (PlayerController.this.targetPosition >= 0L) {
          TidLogger.info("PlayerController", "seekTo: " + PlayerController.this.targetPosition);
          try {
            PlayerController.this.player.seekTo(PlayerController.this.targetPosition);
          } catch (Exception e) {
            e.printStackTrace();
          }
          PlayerController.this.targetPosition = -1L;
        }
      }
    });
  }

  /**
   * Same as playEpg with recording enabled.
   */
  @Override
  public void prepareEpgData(EPGData epgData, long channelId)
  {
    TidLogger.info("PlayerController", "setPlayerEPGData: " + epgData);
    playEpg(epgData, channelId, false);
  }

  /**
   * Returns the preview time set by the preview callback.
   */
  @Override
  public long getPlaybackTime() { return this.previewTime; }

  @Override
  public void release()
  {
    requestRelease();
  }

  @Override
  public EPGData getAlbumEpgData() { return this.nextEpgData; }

  /**
   * Passing -1 starts without replacing any pending seek target.
   */
  @Override
  public void start()
  {
    seekTo(-1L);
  }

  /**
   * Skipped when context, panel and mode are unchanged and the surface was not destroyed.
   * Otherwise it releases, clears, starts SDK init, builds a new panel, and marks the layout not
   * ready until the panel's first global layout.
   */
  @Override
  public void init(Context newContext, PlayerListener listener, final ViewGroup panel, VideoScreenMode mode)
  {
    if ((newContext == this.context) && (panel == this.videoPanel) && (mode == this.screenMode) && (!this.surfaceDestroyed))
    {
      TidLogger.infoArgs(new Object[] { "PlayerController", "<init> skip: context=", newContext, ", videoPanel=", panel });

      return;
    }

    TidLogger.infoArgs(new Object[] { "PlayerController", "<init>: context=", newContext, ", videoPanel=", panel });

    // release shows the old panel before clear drops it, so it must come first.
    release();
    clear();
    initSdk(newContext);
    this.context = newContext;
    this.playerListener = listener;
    this.videoPanel = panel;
    this.screenMode = mode;
    this.smallWindowPanel = PlayerControllerHelper.createSmallWindowPanel(newContext, panel);

    this.smallWindowPanel.setVisible(this.isTvMode);
    this.smallWindowPanel.onScreenModeChanged(mode);
    this.smallWindowPanel.setCallback(new ISmallWindowPanel.Panel2Callback() {
      @Override
      public void onAction() {
        TidLogger.info("PlayerController", "onRetryPlayClick");
        if (PlayerController.this.playerListener != null)
          PlayerController.this.playerListener.onStart();
      }
    });
    if (this.isTvMode) {
      this.videoPanel.setBackgroundColor(Color.rgb(0, 0, 0));
    }
    this.layoutReady = false;
    // One-shot listener: it removes itself on the first layout, unblocks CREATE_PLAYER, and in
    // WINDOWED mode records the measured size.
    panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        PlayerController.this.layoutReady = true;
        panel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        TidLogger.infoArgs(new Object[] { "PlayerController", "<init> addOnGlobalLayoutListener: context=", panel.getContext(), ", videoPanel=", panel });
        if (PlayerController.this.screenMode == VideoScreenMode.WINDOWED)
          PlayerController.this.setViewSize(panel.getMeasuredWidth(), panel.getMeasuredHeight());
      }
    });
  }

  @Override
  public boolean isReady()
  {
    return this.hasStarted;
  }

  /**
   * Queued as a LOGIN that replaces earlier ones. When it runs, an SDK session under a different
   * cookie is logged out, a login is made only with a non-empty uid and cookie, and the pingback
   * user fields are refreshed.
   */
  @Override
  public void setPlayParams(final String uid, final String cookie, final String userType) {
    addAction(PlayerActionType.LOGIN, new Runnable()
    {
      @Override
      public void run() {
        // The account manager is fetched and given its listener once, on the first login action.
        if (PlayerController.this.accountManager == null) {
          PlayerController.this.accountManager = PlayerSdkManager.getInstance().getAccountManager();
          PlayerController.this.accountManager.addAccountListener(PlayerController.this.accountListener);
        }
        TidLogger.infoArgs(new Object[] { "PlayerController", "login: isLogin=", PlayerController.this.accountManager.isLogin(), ", cookie=", cookie == null ? null : "***", ", uid=", uid, ", mAuthCookie=", PlayerController.this.authCookie == null ? null : "***", ", userType=", userType });

        // Log out when the SDK session belongs to a different cookie
        if ((PlayerController.this.accountManager.isLogin()) && (PlayerController.this.authCookie != null) && (!PlayerController.this.authCookie.equals(cookie)))
        {
          PlayerController.this.accountManager.logout();
        }

        if (!PlayerController.this.accountManager.isLogin()) {
          PlayerController.this.authCookie = cookie;
          if ((!uid.isEmpty()) && (!cookie.isEmpty()))
            PlayerController.this.accountManager.login(Account.createSharedAccount(cookie, uid, userType));
        }
        PlayerSdkManager.getInstance().updateSdkBabelPingbackField("hu", UserManager.getInstance().getVipIdsJoined());
        PlayerSdkManager.getInstance().updateSdkBabelPingbackField("pu", UserManager.getInstance().getUid());
      }
    });
  }

  /**
   * Sets the episode and its media but does not start playback; a later start or seekTo queues
   * that. The channelId is stored in startTime for the player pingback.
   */
  @Override
  public void playEpg(EPGData epgData, long channelId, boolean recordDisabled) {
    PlayerControllerHelper.setRecordDisabled(recordDisabled);
    this.currentEpgData = epgData;
    this.startTime = channelId;

    PlayerSdkManager.getInstance().updateSdkPingbackField("r", String.valueOf(epgData.qipuId));
    this.currentMedia = PlayerControllerHelper.createMedia(epgData.qipuId, epgData.parentId, epgData.mPlaytime);
    loadEpgData(epgData);
    if (this.smallWindowPanel != null)
      this.smallWindowPanel.showEpg(epgData);
  }

  @Override
  public ISmallWindowPanel getSmallWindowPanel()
  {
    return this.smallWindowPanel;
  }

  /**
   * Non-margin params are replaced with new MarginLayoutParams so margins can be set. The panel is
   * laid out for the mode first, then the surface inside it.
   */
  private void updateSurfaceLayout(PlayerControllerHelper.Rect rect, VideoScreenMode mode) {
    if (this.videoPanel == null) {
      LogUtils.w("PlayerController", "videoPanel is null");
      return;
    }

    ViewGroup.LayoutParams layoutParams = this.videoPanel.getLayoutParams();

    ViewGroup.MarginLayoutParams panelParams = (layoutParams instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams)layoutParams : new ViewGroup.MarginLayoutParams(layoutParams);

    layoutVideoPanel(mode, panelParams);

    TidLogger.infoArgs(new Object[] { "PlayerController", "setSurfaceSize: context=", this.videoPanel.getContext(), ", mSmallWindowWidth=", this.smallWindowWidth, ", mSmallWindowHeight=", this.smallWindowHeight, ", mWindowMarginLeft=", this.windowMarginLeft, ", mWindowMarginTop=", this.windowMarginTop });

    this.videoPanel.setLayoutParams(panelParams);

    if (this.surfaceView != null) {
      layoutParams = this.surfaceView.getLayoutParams();

      ViewGroup.MarginLayoutParams surfaceParams = (layoutParams instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams)layoutParams : new ViewGroup.MarginLayoutParams(layoutParams);

      layoutSurfaceView(rect, mode, surfaceParams);

      TidLogger.infoArgs(new Object[] { "PlayerController", "setSurfaceSize mSurfaceView: context=", this.surfaceView.getContext(), ", offsetRect=", rect, ", width=", surfaceParams.width, ", height=", surfaceParams.height });

      this.surfaceView.setLayoutParams(surfaceParams);
      this.surfaceView.invalidate();
      this.surfaceView.requestLayout();
    }
    this.videoPanel.invalidate();
    this.videoPanel.requestLayout();
  }

  /**
   * Queue entry pairing an action type with the work to run; the type drives the queue rules.
   */
  private class PlayerAction {
    public Runnable action;
    PlayerActionType actionType;

    PlayerAction(PlayerActionType actionType) {
      this.actionType = actionType;
    }

    boolean matchesType(PlayerActionType type) {
      return this.actionType == type;
    }

    public PlayerActionType getType() {
      return this.actionType;
    }
  }

  /**
   * Listener whose methods do nothing; onError returns false.
   */
  public static class EmptyPlayerListener
    implements PlayerListener
  {
    @Override
    public void onLocationChanged(double videoRatio, double windowRatio)
    {
    }

    @Override
    public boolean onError(String code) {
      return false;
    }

    @Override
    public void onSeekComplete(int adType)
    {
    }

    @Override
    public void onPrepared()
    {
    }

    @Override
    public void onProgress(int adType)
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onBitStreamChanged(BitStream bitStream)
    {
    }

    @Override
    public void onVideoStreams(List<VideoStream> streams)
    {
    }

    @Override
    public void onAudioStreams(List<AudioStream> streams)
    {
    }

    @Override
    public void onLoading(boolean isFirstStart)
    {
    }

    @Override
    public void onBitStreamSelected(BitStream bitStream)
    {
    }

    @Override
    public void onEpgChanged(EPGData epgData)
    {
    }

    @Override
    public void onBuffering()
    {
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onStopped()
    {
    }
  }

  /**
   * Kinds of queued work; enqueueAction and tryRunNextAction apply per-type rules to each.
   */
  private static enum PlayerActionType
  {
    CREATE_PLAYER, START, SWITCH_BITSTREAM, PAUSE, RELEASE_PLAYER, LOGIN;
  }

  private static enum PlayerSDKInitState { IS_NOT_INITED, IS_INITING, IS_INITED;
  }

  private static enum PlayerState { IS_STARTING, IS_PLAYING, IS_PAUSED, IS_STOPPED;
  }
}
