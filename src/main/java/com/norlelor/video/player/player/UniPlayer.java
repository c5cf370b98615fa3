/*
 * Wraps an ISdkMediaPlayer in the AbsMediaPlayer base class. Control calls such as start, seekTo,
 * setRate and the bit stream switches are passed down to the SDK player. SDK events come back
 * through mPlayerCallback and are re-posted as Messages to an EventHandler, which turns each event
 * code into a notify call on the base class or hands it to the bit stream manager. The bit stream
 * manager is either a MergeBitStreamManager with level, language and view-scene listeners or a
 * DefaultBitStreamManager. A message barrier, raised and lowered through invokeOperation types
 * 4001 and 4002, holds most events in mBarrierMsgBuffer until it is lifted. While playback runs, a
 * self-rescheduling message refreshes mStoppedPosition every two seconds.
 */
package com.norlelor.video.player.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.ILanguage;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISdkMediaPlayer;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.SdkMediaPlayer;
import com.norlelor.sdk.player.SdkMediaPlayerCreator;
import com.norlelor.sdk.player.SdkMediaPlayerNotify;
import com.norlelor.sdk.player.SubtitleInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ads.PauseAdPresenter;
import com.norlelor.video.player.errorcode.ErrorCodeWrapper;
import com.norlelor.video.player.errorcode.IErrorCodeProvider;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.mergebitstream.AbsBitStreamManager;
import com.norlelor.video.player.mergebitstream.BitStreamConfigParse;
import com.norlelor.video.player.mergebitstream.DefaultBitStreamManager;
import com.norlelor.video.player.mergebitstream.ISwitchBitStreamHandler;
import com.norlelor.video.player.mergebitstream.LevelBitStream;
import com.norlelor.video.player.mergebitstream.LevelBitStreamUtils;
import com.norlelor.video.player.mergebitstream.MergeBitStreamManager;
import com.norlelor.video.player.mergebitstream.MixViewSceneInfo;
import com.norlelor.video.player.utils.PlayerTimelineRecorder;
import com.norlelor.video.player.utils.SwitchBitStreamSkipAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UniPlayer extends AbsMediaPlayer
{
    
    /**
     * Delay before the next refresh of mStoppedPosition. Each run of startCacheStoppedPosition
     * posts SPECIAL_EVENT_FLUSH_CACHED_POSITION again with this delay, so the cached position is
     * refreshed about every 2000 ms until stopCacheStoppedPosition removes the pending message.
     */
    private static final int CACHED_POSITION_FLUSH_INTERVAL_MS = 2000;
    /**
     * Bundle key under which every SDK event message, and the synthetic 901 and 902 messages,
     * carry their IMedia. handleMessage can then recover the media whatever obj holds.
     */
    private static final String MSG_KEY_MEDIA_OBJ = "key_media_obj";
    /**
     * What-code of the internal position refresh message. EventHandler maps it to
     * startCacheStoppedPosition, which posts it again, so the code keeps a periodic loop alive on
     * the handler's looper.
     */
    private static final int SPECIAL_EVENT_FLUSH_CACHED_POSITION = 10000;
    /**
     * Includes the hex identity hash of this instance, so log lines from several UniPlayer objects
     * can be told apart.
     */
    private final String TAG;
    /**
     * Assigned once in the constructor, before the SDK player is created. It owns start stream
     * matching, rate checks, switch requests and stream list handling, and is released in
     * release().
     */
    private AbsBitStreamManager mBitStreamManager;
    /**
     * Null only when neither the constructing thread nor the process has a looper. notifyEvent
     * then returns early and every SDK event is dropped.
     */
    private EventHandler mEventHandler;
    /**
     * The SDK player every control call is forwarded to. Each public method checks it for null
     * before use and falls back to a fixed default when it is absent.
     */
    private ISdkMediaPlayer mPlayer;
    /**
     * Looper the EventHandler was built on, handed out by getPlayerLooper. It is null in exactly
     * the case where mEventHandler is null.
     */
    private final Looper mPlayLooper;
    /**
     * Gate checked by seekTo. Ad info 301 clears it. Ad info 302, some AdItem types, ad end event
     * 106 and stop() set it again.
     */
    private boolean mSeekEnabled;
    
    /**
     * Last positive position read from the SDK player. It is -1 until one has been cached and is
     * reset to -1 on preparing event 101, so getStoppedPosition never reports the previous media's
     * position for a new one.
     */
    private long mStoppedPosition;
    /**
     * Events held back while the barrier is up, kept in arrival order. The list also serves as the
     * lock that makes the barrier check, buffering and flushing happen as one step.
     */
    private final List<Message> mBarrierMsgBuffer;
    /**
     * True while events other than the few pass-through codes in notifyEvent must wait in
     * mBarrierMsgBuffer. It is written under the buffer lock when lowered, but set without it when
     * raised.
     */
    private AtomicBoolean mHasBarrier;
    /**
     * Handed to createSdkMediaPlayer. It answers the SDK's URL, audio-type and bit stream
     * questions and funnels every SDK event into mEventHandler.
     */
    SdkMediaPlayer.PlayerCallback mPlayerCallback;
    
    /**
     * The order of setup matters. The callback must exist before createSdkMediaPlayer receives it.
     * The bit stream manager is built before the SDK player so callback queries can reach it. The
     * handler is created last, so any event the SDK reports during creation meets a null handler
     * and is dropped by notifyEvent.
     */
    public UniPlayer(Context context, Parameter parameter)
    {
        super(context, parameter);
        this.TAG = ("TvUniPlayer/UniPlayer@" + Integer.toHexString(super.hashCode()));
        
        // Seeking starts enabled; only ad information events turn it off.
        this.mSeekEnabled = true;
        
        // -1 marks that no stopped position has been cached yet.
        this.mStoppedPosition = -1L;
        
        this.mBarrierMsgBuffer = new ArrayList<Message>();
        this.mHasBarrier = new AtomicBoolean(false);
        this.mPlayerCallback = new SdkMediaPlayer.PlayerCallback()
        {
            // Resolves the play URL through doGetExternalPlayUrl, passing the media and URL the
            // SDK supplies unchanged.
            public String getExternalPlayUrl(IMedia media, String url)
            {
                return UniPlayer.this.doGetExternalPlayUrl(media, url);
            }
            
            // Returns 1 when there is no bit stream manager; otherwise the manager chooses the
            // audio type for the given video stream.
            public int getSupportedAudioType(VideoStream videoStream)
            {
                if (UniPlayer.this.mBitStreamManager != null) {
                    return UniPlayer.this.mBitStreamManager.getSupportedAudioType(videoStream);
                }
                return 1;
            }
            
            // Returns null without a manager; otherwise the manager picks a fallback bit stream
            // for the reported SdkError.
            public BitStream getSupportedBitStream(SdkError sdkError)
            {
                if (UniPlayer.this.mBitStreamManager != null) {
                    return UniPlayer.this.mBitStreamManager.getSupportedBitStream(sdkError);
                }
                return null;
            }
            
            // Runs on whatever thread the SDK calls from. It wraps the event in a handler Message,
            // runs doExtraActionsForMsg at once, then either queues the message or buffers it,
            // depending on the barrier.
            public void notifyEvent(IMedia media, int event, int arg1, int arg2, Object obj)
            {
                if (UniPlayer.this.mEventHandler == null) {
                    return;
                }
                LogUtils.i(UniPlayer.this.TAG, "player sdk event:" + event + ",hasBarrier:" + UniPlayer.this.mHasBarrier.get());
                
                // The media rides in the data bundle under MSG_KEY_MEDIA_OBJ. The handler reads it
                // back for every event.
                Message message = UniPlayer.this.mEventHandler.obtainMessage(event, arg1, arg2, obj);
                message.getData().putSerializable(MSG_KEY_MEDIA_OBJ, media);
                
                // Runs on the SDK thread at arrival time, before queuing. So the preparing (101)
                // and play-next (1201) info requests go out even while the barrier is holding the
                // message itself.
                UniPlayer.this.doExtraActionsForMsg(message, media);
                // The buffer lock makes the barrier check and the queue-or-buffer decision one
                // step with respect to removeMsgBarrier. Without it, an event could be buffered
                // just after a flush and never delivered.
                synchronized (UniPlayer.this.mBarrierMsgBuffer)
                {
                    if (UniPlayer.this.mHasBarrier.get()) {
                        // Event 401, which the handler turns into notifyVideoSizeChanged, is
                        // delivered twice. The original goes to the front of the queue now. The
                        // copy, which keeps what, arg1, arg2, obj and the data bundle, is replayed
                        // after the barrier lifts, so the size change is reported again in order
                        // with the buffered events.
                        if (message.what == 401)
                        {
                            // a copy waits behind the barrier while the original goes out first
                            Message copy = new Message();
                            copy.copyFrom(message);
                            UniPlayer.this.addMsgToBarrierBuffer(copy);
                            UniPlayer.this.mEventHandler.sendMessageAtFrontOfQueue(message);
                        }
                        else if (message.what == 1301)
                        {
                            // Event 1301, start of rendering, jumps the queue first and then lifts
                            // the barrier. Because it sits at the front, it is handled before the
                            // buffered events that the flush appends behind it.
                            UniPlayer.this.mEventHandler.sendMessageAtFrontOfQueue(message);
                            UniPlayer.this.removeMsgBarrier();
                        }
                        else if (message.what == 114)
                        {
                            // For event 114, the error, the barrier is lifted first, so every
                            // buffered event is queued ahead of the error message, which is
                            // handled last.
                            UniPlayer.this.removeMsgBarrier();
                            UniPlayer.this.mEventHandler.sendMessage(message);
                        }
                        else if (message.what == 801)
                        {
                            // Info event 801 with arg1 equal to 10 passes the barrier; every other
                            // 801 is held. For example, arg1 10 goes straight to the handler,
                            // while arg1 3 waits in the buffer.
                            if (message.arg1 == 10) {
                                UniPlayer.this.mEventHandler.sendMessage(message);
                            } else {
                                UniPlayer.this.addMsgToBarrierBuffer(message);
                            }
                        }
                        else {
                            // Any event code not listed above waits in the buffer until
                            // removeMsgBarrier, event 1301 or event 114 lifts the barrier.
                            UniPlayer.this.addMsgToBarrierBuffer(message);
                        }
                    }
                    else if (message.what == 1301) {
                        // Even without a barrier, start of rendering is put ahead of events
                        // already waiting in the handler queue.
                        UniPlayer.this.mEventHandler.sendMessageAtFrontOfQueue(message);
                    } else {
                        UniPlayer.this.mEventHandler.sendMessage(message);
                    }
                }
            }
        };
        // Marks UniPlayer creation on the shared playback timeline recorder; prepareAsync later
        // marks the prepare step the same way.
        PlayerTimelineRecorder.INSTANCE.recordTimeStamp("diy_tvunicre");
        // A non-empty preload tv id selects the createSdkMediaPlayer overload that also takes that
        // id. When StringUtils2.isEmpty reports it empty, the plain overload is used.
        String tvId = parameter.getString("s_mediapreload_tvid");
        // Level bit streams need both the BitStreamConfigParse switch and the
        // "support_level_bitstream" parameter, which defaults to true when absent. For example, if
        // the config is enabled and the parameter is false, DefaultBitStreamManager is used.
        boolean useLevelBitStream = ((BitStreamConfigParse.getEnableLevel()) && (parameter.getBoolean("support_level_bitstream", true)));
        if (useLevelBitStream) {
            // The merge manager receives five listeners, covering level bit stream info, level
            // changes, language changes, mixed view-scene info and view-scene changes. Each
            // listener forwards to a notify method on this player.
            this.mBitStreamManager = new MergeBitStreamManager(new MyOnLevelBitStreamInfoListener(), new MyOnLevelBitStreamChangedListener(), new MyOnLanguageChangedListener(), new MyOnMixViewSceneInfoListener(), new MyOnViewSceneChangedListener());
        } else {
            // The default manager only reports plain bit stream info and bit stream changes.
            this.mBitStreamManager = new DefaultBitStreamManager(new MyOnBitStreamInfoListener(), new MyOnBitStreamChangedListener());
        }
        if (!StringUtils2.isEmpty(tvId)) {
            this.mPlayer = SdkMediaPlayerCreator.createSdkMediaPlayer(this.mPlayerCallback, tvId);
        } else {
            this.mPlayer = SdkMediaPlayerCreator.createSdkMediaPlayer(this.mPlayerCallback);
        }
        LogUtils.i(this.TAG, "UniPlayer.<init>: SdkMediaPlayer=" + this.mPlayer + ", tvId=" + tvId + ", userLevelBitStream=" + useLevelBitStream);
        

        // The handler is bound to the constructing thread's looper, so every SDK event is handled
        // on that thread. The main looper is used when the constructing thread has none.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.mEventHandler = new EventHandler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                this.mEventHandler = new EventHandler(looper);
            } else {
                this.mEventHandler = null;
            }
        }
        // Stored whether or not a handler was built, so it stays null exactly when mEventHandler
        // is null.
        this.mPlayLooper = looper;
    }
    
    /**
     * Only raises the flag. Messages already in the handler queue still run, and events start
     * collecting in the buffer from the next notifyEvent call.
     */
    private void addMsgBarrier()
    {
        this.mHasBarrier.set(true);
    }
    
    /**
     * Re-checks the flag under the lock. If the barrier was lifted in the meantime, the message
     * goes straight to the handler instead of waiting in a buffer nobody will flush. The lock is
     * reentrant, so the nested call from notifyEvent does not block.
     */
    private void addMsgToBarrierBuffer(Message message)
    {
        synchronized (this.mBarrierMsgBuffer)
        {
            if (this.mHasBarrier.get()) {
                this.mBarrierMsgBuffer.add(message);
            } else {
                this.mEventHandler.sendMessage(message);
            }
        }
    }
    
    /**
     * Posts a synthetic event 902 with the given target stream as obj and the reason as arg1.
     * handleMessage hands it to mBitStreamManager.handleBitStreamChanged. It is sent directly, not
     * through the barrier buffer.
     */
    private void completeBitStreamChanged(IMedia media, BitStream fromBitStream, BitStream toBitStream, int reason)
    {
        Message message = this.mEventHandler.obtainMessage(902, reason, 0, toBitStream);
        message.getData().putSerializable(MSG_KEY_MEDIA_OBJ, media);
        this.mEventHandler.sendMessage(message);
    }
    
    /**
     * Packs the streams into a two-element list, with index 0 the source and index 1 the target.
     * Case 901 in handleMessage unpacks them by those indexes. Like the changed event, it is not
     * held by the barrier.
     */
    private void completeBitStreamChanging(IMedia media, BitStream fromBitStream, BitStream toBitStream, int reason)
    {
        ArrayList<BitStream> bitStreams = new ArrayList<BitStream>();
        bitStreams.add(fromBitStream);
        bitStreams.add(toBitStream);
        Message message = this.mEventHandler.obtainMessage(901, reason, 0, bitStreams);
        message.getData().putSerializable(MSG_KEY_MEDIA_OBJ, media);
        this.mEventHandler.sendMessage(message);
    }
    
    /**
     * Side work that must happen as soon as the SDK reports an event, not when the handler reaches
     * it. Preparing (101) requests the preparing info for the media. Play-next (1201) starts the
     * auto-play-next timing and requests the next media's info.
     */
    private void doExtraActionsForMsg(Message message, IMedia media)
    {
        int what = message.what;
        if (what == 101) {
            notifyPreparingNeedInfo(media);
        } else if (what == 1201) {
            PlayerTimelineRecorder.INSTANCE.startRecordAutoPlayNext();
            notifyPlayNextNeedInfo(media);
        }
    }
    
    /**
     * Defers start instead of running it now. It installs a one-shot transition callback on the
     * pause ad presenter, then dispatches ad event 3307 to it. The SDK player starts only when the
     * presenter reports that the transition has ended.
     */
    private void interceptStartForPauseAd()
    {
        final PauseAdPresenter presenter = (PauseAdPresenter)this.mAdView.getPauseAdView().getPresenter();
        presenter.setPauseAdTransitionsCallBack(new PauseAdPresenter.PauseAdTransitionsCallBack()
        {
            public void onPauseAdTransitionEnd()
            {
                LogUtils.d(UniPlayer.this.TAG, "onPauseAdTransitionEnd()");
                // The callback unregisters itself before starting playback, so a later transition
                // end cannot start the player a second time.
                presenter.setPauseAdTransitionsCallBack(null);
                UniPlayer.this.startOnPauseAdTransitionEnd();
            }
        });
        presenter.dispatchAdEvent(3307);
    }
    
    /**
     * Returns true only when several conditions all hold: the pause ad view has a
     * PauseAdPresenter, that view is shown or fading, the presenter's audio data is ready, and
     * AudioPlayManager supports an audio track. For example, if the view is shown and the audio is
     * ready but track support is false, the result is false and start goes straight to the SDK
     * player.
     */
    private boolean isNeedInterceptStartForPauseAd()
    {
        boolean needIntercept = false;
        if ((this.mAdView != null) && (this.mAdView.getPauseAdView() != null) && ((this.mAdView.getPauseAdView().getPresenter() instanceof PauseAdPresenter)))
        {
            PauseAdPresenter presenter = (PauseAdPresenter)this.mAdView.getPauseAdView().getPresenter();
            boolean isViewShown = presenter.getAdView().isShown();
            boolean isFading = presenter.getAdViewFading();
            boolean isAudioReady = presenter.checkAudioDataReady();
            boolean isAudioTrackSupported = AudioPlayManager.getInstance().isSupportAudioTrack();
            LogUtils.d(this.TAG, "onPauseAdTransitionEnd() isViewShow = " + isViewShown + "isFading = " + isFading + "isAudioReady = " + isAudioReady + "isWhiteSupported = " + isAudioTrackSupported);
            if ((((isViewShown) || (isFading)) && (isAudioReady)) && (isAudioTrackSupported)) {
                needIntercept = true;
            } else {
                needIntercept = false;
            }
        }
        return needIntercept;
    }
    
    /**
     * Sends the buffered messages to the handler in arrival order, then empties the list and
     * lowers the flag, all under the lock so notifyEvent cannot buffer anything in between. With
     * an empty buffer it only lowers the flag.
     */
    private void removeMsgBarrier()
    {
        synchronized (this.mBarrierMsgBuffer)
        {
            for (Message message : this.mBarrierMsgBuffer) {
                this.mEventHandler.sendMessage(message);
            }
            this.mBarrierMsgBuffer.clear();
            this.mHasBarrier.set(false);
        }
    }
    
    /**
     * The base class records the next media first. The SDK player then receives it together with
     * the scene, when a player exists.
     */
    private void setNextDataSourceInner(IMedia media, PlayerScene scene)
    {
        LogUtils.i(this.TAG, "setNextDataSource() scene=" + scene + ", media=" + media);
        super.setNextDataSource(media);
        if (this.mPlayer != null) {
            this.mPlayer.setNextVideo(media, scene);
        }
    }
    
    /**
     * Target of the pause ad transition callback. It starts the SDK player directly, so the
     * intercept check in start() is not repeated.
     */
    private void startOnPauseAdTransitionEnd()
    {
        if (this.mPlayer != null) {
            this.mPlayer.start();
        }
    }
    
    public void cancelBitStreamAutoDegrade()
    {
        LogUtils.i(this.TAG, "cancelBitStreamAutoDegrade()");
        if (this.mPlayer != null) {
            this.mPlayer.cancelBitStreamAutoDegrade();
        }
    }
    
    /**
     * Like the other position and time getters here, it returns -1 when there is no SDK player.
     */
    public int getAdCountDownTime()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getAdCountDownTime();
        }
        return -1;
    }
    
    public int getCachePercent()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getCachePercent();
        }
        return -1;
    }
    
    public long getCurrentAdPosition()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getCurrentAdPosition();
        }
        return -1L;
    }
    
    public long getCurrentPosition()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getCurrentPosition();
        }
        return -1L;
    }
    
    public long getDuration()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getDuration();
        }
        return -1L;
    }
    
    public String getMediaMetaData(int key)
    {
        LogUtils.i(this.TAG, "in getMediaMetaData");
        return this.mPlayer.getMediaMetaData(key);
    }
    
    /**
     * Returns the looper captured in the constructor, the one EventHandler runs on.
     */
    protected Looper getPlayerLooper()
    {
        return this.mPlayLooper;
    }
    
    /**
     * Returns an empty string when there is no SDK player.
     */
    public String getPlayerMode()
    {
        if (this.mPlayer != null) {
            return this.mPlayer.getPlayerMode();
        }
        return "";
    }
    
    /**
     * Returns 0 when there is no SDK player.
     */
    public int getPlayerType()
    {
        int playerType = 0;
        if (this.mPlayer != null) {
            playerType = this.mPlayer.getPlayerType();
        }
        LogUtils.i(this.TAG, "getPlayerType(), playerType=" + playerType);
        return playerType;
    }
    
    /**
     * Returns 100 when there is no SDK player. setRate and switchBitStream pass this value to the
     * bit stream manager as the current rate.
     */
    public int getRate()
    {
        int rate = 100;
        if (this.mPlayer != null) {
            rate = this.mPlayer.getRate();
        }
        LogUtils.i(this.TAG, "getRate() rate = " + rate);
        return rate;
    }
    
    /**
     * Returns -1 when nothing positive has been cached since the last preparing event.
     */
    public long getStoppedPosition()
    {
        LogUtils.i(this.TAG, "getStoppedPosition return " + this.mStoppedPosition);
        return this.mStoppedPosition;
    }
    
    /**
     * The base class sees the call first, with the caller's parameter, which may be null. A null
     * parameter is then replaced with an empty one. Some types do local work. Finally, the
     * possibly replaced parameter is stamped with the type and forwarded to the SDK player, so
     * every type, including the barrier ones, reaches the SDK when a player exists.
     */
    public void invokeOperation(int type, Parameter parameter)
    {
        super.invokeOperation(type, parameter);
        ISdkMediaPlayer player = this.mPlayer;
        if (parameter == null) {
            parameter = Parameter.createInstance();
        }
        switch (type)
        {
        // Types 79, 80 and 81 store the start view scene, language and level info in
        // LevelBitStreamUtils.
        case 79: 
            LevelBitStreamUtils.setStartViewSceneInfo(parameter);
            break;
        case 80: 
            LevelBitStreamUtils.setStartLanguageInfo(parameter);
            break;
        case 81: 
            LevelBitStreamUtils.setStartLevelInfo(parameter);
            break;
        case 2: 
            // For type 2 the forwarded parameter is the bit stream manager's match result, or an
            // empty one if matching yields null, not the caller's object.
            parameter = this.mBitStreamManager.matchStartBitStream(parameter);
            if (parameter == null) {
                parameter = Parameter.createInstance();
            }
            break;
        case 4001: 
            // 4001 and 4002 raise and lower the event barrier locally. The SDK player still
            // receives the same invoke type afterwards.
            addMsgBarrier();
            break;
        case 4002: 
            removeMsgBarrier();
            break;
        // 4003 asks the SDK player to preload resources, and then also forwards the operation
        // below.
        case 4003: 
            if (player != null) {
                player.preloadResource();
            }
            break;
        case 53: 
            // Type 53 sets the SDK rate straight from "i_lab_rate". It does not go through the bit
            // stream manager's rate check that setRate applies.
            if (player != null) {
                player.setRate(parameter.getInt32("i_lab_rate"));
            }
            break;
        }
        if (player != null)
        {
            // setInvokeType writes into the parameter object, which is the caller's own object for
            // every type except 2 and a null input.
            parameter.setInvokeType(type);
            player.invokeOperation(parameter);
        }
    }
    
    public boolean isAdPlaying()
    {
        boolean adPlaying = false;
        if (this.mPlayer != null) {
            adPlaying = this.mPlayer.isAdPlaying();
        }
        return adPlaying;
    }
    
    public boolean isPaused()
    {
        boolean paused = false;
        if (this.mPlayer != null) {
            paused = this.mPlayer.isPaused();
        }
        return paused;
    }
    
    public boolean isPlaying()
    {
        boolean playing = false;
        if (this.mPlayer != null) {
            playing = this.mPlayer.isPlaying();
        }
        return playing;
    }
    
    public boolean isSleeping()
    {
        boolean sleeping = false;
        if (this.mPlayer != null) {
            sleeping = this.mPlayer.isSleeping();
        }
        LogUtils.i(this.TAG, "isSleeping:" + sleeping);
        return sleeping;
    }
    
    public void notifyVideoStartRenderPostAction()
    {
        // Posted rather than run inline, so operation 72 with the loading-view-hidden flag runs
        // after the handler has finished the current message. In practice that is the rendering
        // event 1301 that called it.
        this.mEventHandler.post(new Runnable()
        {
            public void run()
            {
                LogUtils.i(UniPlayer.this.TAG, "notify video start render post!");
                Parameter parameter = Parameter.createInstance();
                parameter.setBoolean("b_event_loading_view_hidden", true);
                UniPlayer.this.invokeOperation(72, parameter);
            }
        });
    }
    
    public void pause()
    {
        LogUtils.i(this.TAG, "pause()");
        if (this.mPlayer != null) {
            this.mPlayer.pause();
        }
    }
    
    /**
     * For build type 1, when a parameter set and a current video exist, it first pushes operation
     * 15 with "b_skip_front_ad". That flag comes from SwitchBitStreamSkipAd, which the bit stream
     * switch handlers fill with the target stream and tv id, queried for the current tv id. Only
     * then does it prepare asynchronously.
     */
    public void prepareAsync()
    {
        LogUtils.i(this.TAG, "prepareAsync()");
        if (this.mPlayer != null)
        {
            if ((Build.getBuildType() == 1) && (this.mParameter != null) && (this.mCurrentVideo != null))
            {
                this.mParameter.setBoolean("b_skip_front_ad", SwitchBitStreamSkipAd.getInstance().isSkipAd(this.mCurrentVideo.getTvId()));
                invokeOperation(15, this.mParameter);
            }
            PlayerTimelineRecorder.INSTANCE.recordTimeStamp("diy_tvunipre");
            this.mPlayer.prepareAsync();
        }
    }
    
    /**
     * The order here matters. The base class is released first. The refresh loop is stopped so no
     * refresh message stays pending. The barrier is flushed so buffered events are delivered
     * instead of held. Finally, the SDK player and the bit stream manager are released.
     */
    public void release()
    {
        super.release();
        stopCacheStoppedPosition();
        removeMsgBarrier();
        if (this.mPlayer != null) {
            this.mPlayer.release();
        }
        if (this.mBitStreamManager != null) {
            this.mBitStreamManager.release();
        }
    }
    
    /**
     * The request is dropped without notice while mSeekEnabled is false, for example between ad
     * info 301 and ad info 302.
     */
    public void seekTo(long position)
    {
        LogUtils.i(this.TAG, "seekTo(" + position + ")");
        if ((this.mPlayer != null) && (this.mSeekEnabled)) {
            this.mPlayer.seekTo(position);
        }
    }
    
    /**
     * For build type 0, the matched start bit stream is sent to the SDK player as invoke type 2
     * before the video is set, so the player holds the start stream choice when it receives the
     * media. It is sent directly, bypassing invokeOperation, so the base class does not see it.
     */
    public void setDataSource(IMedia media)
    {
        ISdkMediaPlayer player = this.mPlayer;
        if (Build.getBuildType() == 0) {
            if (player != null)
            {
                // A null match is replaced with an empty parameter, so the SDK still receives an
                // invoke of type 2.
                Parameter parameter = this.mBitStreamManager.matchStartBitStream(LevelBitStreamUtils.getStartParameter());
                if (parameter == null) {
                    parameter = Parameter.createInstance();
                }
                parameter.setInvokeType(2);
                player.invokeOperation(parameter);
                LogUtils.i(this.TAG, "invoke dynamic_bitstream");
            }
            LogUtils.i(this.TAG, "invoke startParameter");
        }
        LogUtils.i(this.TAG, "setDataSource(), media=" + media);
        // The base class records the media before the SDK player gets it through setVideo.
        super.setDataSource(media);
        if (player != null) {
            player.setVideo(media);
        }
    }
    
    /**
     * A null surface detaches the frame layout. A non-null surface attaches the overlay's video
     * frame layout when an overlay exists, and otherwise leaves the layout as it was. The surface
     * is passed on even when it is null.
     */
    public void setDisplay(Surface surface)
    {
        LogUtils.i(this.TAG, "setDisplay(), surface=" + surface + ", mVideoOverlay=" + this.mVideoOverlay);
        if (this.mPlayer != null)
        {
            if (surface == null) {
                setFrameLayout(null);
            } else if (this.mVideoOverlay != null) {
                setFrameLayout(this.mVideoOverlay.getVideoFrameLayout());
            }
            this.mPlayer.setSurface(surface);
        }
    }
    
    protected void setDisplayRect(int[] rect1, int[] rect2)
    {
        if (this.mPlayer != null) {
            this.mPlayer.setDisplayRect(rect1, rect2);
        }
    }
    
    /**
     * Both the base class state and the SDK player are updated, base first.
     */
    public void setEnableSubtitle(boolean enable)
    {
        super.setEnableSubtitle(enable);
        if (this.mPlayer != null) {
            this.mPlayer.setEnableSubtitle(enable);
        }
    }
    
    public void setFrameLayout(FrameLayout frameLayout)
    {
        LogUtils.i(this.TAG, "setFrameLayout(), frameLayout=" + frameLayout);
        if (this.mPlayer != null) {
            this.mPlayer.setFrameLayout(frameLayout);
        }
    }
    
    public void setJustCareStarId(String id)
    {
        LogUtils.i(this.TAG, "setJustCareStarId(), id=" + id);
        if (this.mPlayer != null) {
            this.mPlayer.setJustCareStarId(id);
        }
    }
    
    /**
     * The next media is queued with PlayerScene.UNKNOWN; the two-argument overload lets the caller
     * name the scene.
     */
    public void setNextDataSource(IMedia media)
    {
        setNextDataSourceInner(media, PlayerScene.UNKNOWN);
    }
    
    /**
     * Reports every media as valid.
     */
    protected boolean mediaIsInvalid(IMedia media)
    {
        return false;
    }
    
    /**
     * Asks the bit stream manager whether moving from the current rate to the requested one is
     * supported. Only when unSupportedType is 0 is the SDK rate changed. The info is returned
     * either way, and null is returned when there is no player. For example, with the current rate
     * at 100 and 150 requested, a non-zero type leaves the rate at 100 and returns the info to
     * explain it.
     */
    public IPlayRateInfo setRate(int rate)
    {
        IPlayRateInfo rateInfo = null;
        if (this.mPlayer != null)
        {
            rateInfo = this.mBitStreamManager.getSetRateInfo(getRate(), rate);
            if (rateInfo.unSupportedType() == 0) {
                this.mPlayer.setRate(rate);
            }
        }
        LogUtils.i(this.TAG, "setRate() rate(" + rate + "), ret=" + rateInfo);
        return rateInfo;
    }
    
    public void setSkipHeadAndTail(boolean isSkip)
    {
        LogUtils.i(this.TAG, "setSkipHeadAndTail(), isSkip=" + isSkip);
        if (this.mPlayer != null) {
            this.mPlayer.setSkipHeadAndTail(isSkip);
        }
    }
    
    public void setSnapCapability(ISnapCapability capability)
    {
        if (this.mPlayer != null) {
            this.mPlayer.setSnapCapability(capability);
        }
    }
    
    /**
     * Mirrors setDisplay. A null holder detaches the frame layout, a non-null one attaches the
     * overlay's layout when there is an overlay, and the holder is always passed to the SDK
     * player.
     */
    protected void setSurfaceHolder(SurfaceHolder surfaceHolder)
    {
        LogUtils.i(this.TAG, "setSurfaceHolder(), surfaceHolder=" + surfaceHolder + ", mVideoOverlay=" + this.mVideoOverlay);
        if (this.mPlayer != null)
        {
            if (surfaceHolder == null) {
                setFrameLayout(null);
            } else if (this.mVideoOverlay != null) {
                setFrameLayout(this.mVideoOverlay.getVideoFrameLayout());
            }
            this.mPlayer.setSurfaceHolder(surfaceHolder);
        }
    }
    
    public void setVideoRatio(int ratio)
    {
        super.setVideoRatio(ratio);
        if (this.mPlayer != null) {
            this.mPlayer.setVideoRatio(ratio);
        }
    }
    
    public void setVolume(int volume)
    {
        LogUtils.d(this.TAG, "setVolume(), volume=" + volume);
        if (this.mPlayer != null) {
            this.mPlayer.setVolume(volume);
        }
    }
    
    public void skipAd(int adType, int adId, int skipAdOperation)
    {
        LogUtils.i(this.TAG, "skipAd(), adType=" + adType + ",adId=" + adId + ",skipAdOperation=" + skipAdOperation);
        if (this.mPlayer != null) {
            this.mPlayer.skipAd(adType, adId, skipAdOperation);
        }
    }
    
    public void sleep()
    {
        LogUtils.i(this.TAG, "sleep()");
        if (this.mPlayer != null) {
            this.mPlayer.sleep();
        }
    }
    
    /**
     * When a pause ad is visible or fading with its audio ready, start is deferred until the ad
     * transition ends. Otherwise the SDK player starts at once.
     */
    public void start()
    {
        LogUtils.i(this.TAG, "start()");
        if (this.mPlayer != null) {
            if (isNeedInterceptStartForPauseAd()) {
                interceptStartForPauseAd();
            } else {
                this.mPlayer.start();
            }
        }
    }
    
    /**
     * Cancels any pending refresh, schedules the next one in 2000 ms, then reads the SDK position
     * and keeps it only if it is above 0. For example, a reading of 0 right after a reset leaves
     * the previous value in place. Started by events 107 and 110 and by stop(). Stopped by events
     * 109, 112, 114 and 1504, and by release().
     */
    public void startCacheStoppedPosition()
    {
        stopCacheStoppedPosition();
        if (this.mEventHandler != null) {
            this.mEventHandler.sendEmptyMessageDelayed(SPECIAL_EVENT_FLUSH_CACHED_POSITION, CACHED_POSITION_FLUSH_INTERVAL_MS);
        }
        if (this.mPlayer != null)
        {
            long position = this.mPlayer.getCurrentPosition();
            if (position > 0L) {
                this.mStoppedPosition = position;
            }
        }
        LogUtils.d(this.TAG, "<< cacheStoppedPosition  = " + this.mStoppedPosition);
    }
    
    public void stop()
    {
        LogUtils.i(this.TAG, "stop()");
        // Seeking is re-enabled, so an ad that disabled it does not carry over to the next media.
        this.mSeekEnabled = true;
        ISdkMediaPlayer player = this.mPlayer;
        if (player != null)
        {
            // Push parameters are cleared on the SDK's current player, which may be a different
            // IMediaPlayer than this one.
            IMediaPlayer currentPlayer = PlayerSdk.getInstance().getCurrentPlayer();
            if (currentPlayer != null) {
                clearPushParameter(currentPlayer);
            }
            // The position is cached just before the SDK stop, so getStoppedPosition reflects
            // where playback was. This also re-arms the refresh loop, which runs until the
            // stopping event 112 cancels it.
            startCacheStoppedPosition();
            player.stop();
            LogUtils.d(this.TAG, "stop() stop position=" + this.mStoppedPosition);
        }
    }
    
    /**
     * Removes only the pending refresh message. mStoppedPosition keeps its last value.
     */
    public void stopCacheStoppedPosition()
    {
        if (this.mEventHandler != null) {
            this.mEventHandler.removeMessages(SPECIAL_EVENT_FLUSH_CACHED_POSITION);
        }
    }
    
    /**
     * The source stream and the current media are captured before the switch, so a failed switch
     * still reports against them even if mCurrentVideo changes later. The manager decides whether
     * and where to switch, calling the handler with the target. The returned info is whatever the
     * manager produced, and null is returned when there is no SDK player.
     */
    public ISwitchBitStreamInfo switchBitStream(BitStream bitStream)
    {
        final ISdkMediaPlayer player = this.mPlayer;
        if (player == null)
        {
            LogUtils.e(this.TAG, "switchBitStream player is null");
            return null;
        }
        final BitStream fromBitStream = this.mBitStreamManager.getCurrentBitStream();
        final IMedia currentMedia = this.mCurrentVideo;
        LogUtils.i(this.TAG, "switchBitStream(), bs=" + bitStream);
        ISwitchBitStreamInfo info = this.mBitStreamManager.switchBitStream(getRate(), bitStream, new ISwitchBitStreamHandler()
        {
            public boolean handleSwitchBitStream(final BitStream targetBitStream)
            {
                // On build type 1 with a current video, the target and tv id are recorded for the
                // later prepareAsync front-ad check. A target with benefit type 1 returns false
                // without asking the SDK player.
                if (Build.getBuildType() == 1) {
                    if (UniPlayer.this.mCurrentVideo != null)
                    {
                        SwitchBitStreamSkipAd.getInstance().saveSwitchBitstream(targetBitStream);
                        SwitchBitStreamSkipAd.getInstance().saveTvId(UniPlayer.this.mCurrentVideo.getTvId());
                        if (1 == targetBitStream.getBenefitType()) {
                            return false;
                        }
                    }
                }
                // The SDK switch reports its result asynchronously. A non-zero result is treated
                // as a failed switch: a changing event from the source to the target is posted,
                // followed by a changed event back to the source, so listeners end up on the
                // original stream.
                player.switchBitStream(targetBitStream, new SdkMediaPlayerNotify<Integer>()
                {
                    public void onResultNotify(Integer result)
                    {
                        if (result.intValue() != 0)
                        {
                            UniPlayer.this.completeBitStreamChanging(currentMedia, fromBitStream, targetBitStream, 0);
                            UniPlayer.this.completeBitStreamChanged(currentMedia, fromBitStream, fromBitStream, 0);
                        }
                    }
                });
                return true;
            }
        });
        LogUtils.i(this.TAG, "<< switchBitStream(), info=" + info);
        return info;
    }
    
    /**
     * Same asynchronous switch and roll-back as switchBitStream, but the manager picks the target
     * from the language id, and no front-ad bookkeeping is done.
     */
    public ISwitchBitStreamInfo switchLanguage(String languageId)
    {
        LogUtils.i(this.TAG, "switchLanguage(), languageId=" + languageId);
        final ISdkMediaPlayer player = this.mPlayer;
        if (player == null)
        {
            LogUtils.e(this.TAG, "switchLanguage() player is null");
            return null;
        }
        final BitStream fromBitStream = this.mBitStreamManager.getCurrentBitStream();
        final IMedia currentMedia = this.mCurrentVideo;
        ISwitchBitStreamInfo info = this.mBitStreamManager.switchLanguage(languageId, new ISwitchBitStreamHandler()
        {
            public boolean handleSwitchBitStream(final BitStream targetBitStream)
            {
                player.switchBitStream(targetBitStream, new SdkMediaPlayerNotify<Integer>()
                {
                    public void onResultNotify(Integer result)
                    {
                        if (result.intValue() != 0)
                        {
                            UniPlayer.this.completeBitStreamChanging(currentMedia, fromBitStream, targetBitStream, 0);
                            UniPlayer.this.completeBitStreamChanged(currentMedia, fromBitStream, fromBitStream, 0);
                        }
                    }
                });
                return true;
            }
        });
        LogUtils.i(this.TAG, "<< switchLanguage() Language , info=" + info);
        return info;
    }
    
    public void switchSubtitle(ISubtitle subtitle)
    {
        super.switchSubtitle(subtitle);
        if (this.mPlayer != null) {
            this.mPlayer.switchSubtitle(subtitle);
        }
    }
    
    /**
     * The manager maps the view scene id to a target stream. A non-zero SDK result rolls listeners
     * back to the captured source stream.
     */
    public ISwitchBitStreamInfo switchViewScene(int viewSceneId)
    {
        LogUtils.i(this.TAG, "switchViewScene() ViewSceneId=" + viewSceneId);
        final ISdkMediaPlayer player = this.mPlayer;
        if (player == null)
        {
            LogUtils.e(this.TAG, "switchViewScene player is null");
            return null;
        }
        final BitStream fromBitStream = this.mBitStreamManager.getCurrentBitStream();
        final IMedia currentMedia = this.mCurrentVideo;
        ISwitchBitStreamInfo info = this.mBitStreamManager.switchViewScene(viewSceneId, new ISwitchBitStreamHandler()
        {
            public boolean handleSwitchBitStream(final BitStream targetBitStream)
            {
                player.switchBitStream(targetBitStream, new SdkMediaPlayerNotify<Integer>()
                {
                    public void onResultNotify(Integer result)
                    {
                        if (result.intValue() != 0)
                        {
                            UniPlayer.this.completeBitStreamChanging(currentMedia, fromBitStream, targetBitStream, 0);
                            UniPlayer.this.completeBitStreamChanged(currentMedia, fromBitStream, fromBitStream, 0);
                        }
                    }
                });
                return true;
            }
        });
        LogUtils.i(this.TAG, "<< switchViewScene, info=" + info);
        return info;
    }
    
    /**
     * The manager picks the target stream for turning mixed view scenes on or off. Failure
     * handling is the same as in the other switches.
     */
    public ISwitchBitStreamInfo switchViewSceneMix(boolean isViewScene)
    {
        LogUtils.i(this.TAG, "switchViewSceneMix() isViewScene=" + isViewScene);
        
        final ISdkMediaPlayer player = this.mPlayer;
        if (player == null)
        {
            LogUtils.e(this.TAG, "switchViewSceneMix player is null");
            return null;
        }
        final BitStream fromBitStream = this.mBitStreamManager.getCurrentBitStream();
        final IMedia currentMedia = this.mCurrentVideo;
        ISwitchBitStreamInfo info = this.mBitStreamManager.switchViewSceneMix(isViewScene, new ISwitchBitStreamHandler()
        {
            public boolean handleSwitchBitStream(final BitStream targetBitStream)
            {
                player.switchBitStream(targetBitStream, new SdkMediaPlayerNotify<Integer>()
                {
                    public void onResultNotify(Integer result)
                    {
                        if (result.intValue() != 0)
                        {
                            UniPlayer.this.completeBitStreamChanging(currentMedia, fromBitStream, targetBitStream, 0);
                            UniPlayer.this.completeBitStreamChanged(currentMedia, fromBitStream, fromBitStream, 0);
                        }
                    }
                });
                return true;
            }
        });
        LogUtils.i(this.TAG, "<< switchViewSceneMix, info=" + info);
        return info;
    }
    
    public void wakeUp()
    {
        LogUtils.i(this.TAG, "wakeUp()");
        if (this.mPlayer != null) {
            this.mPlayer.wakeUp();
        }
    }
    
    /**
     * Same as setNextDataSource(IMedia), but with a caller-chosen scene.
     */
    public void setNextDataSource(IMedia media, PlayerScene scene)
    {
        setNextDataSourceInner(media, scene);
    }
    
    /**
     * Resolves the level to a LevelBitStream through the manager, then follows the same path as
     * switchBitStream(BitStream). Here the front-ad bookkeeping also requires a non-null target.
     */
    public ISwitchBitStreamInfo switchBitStream(int level)
    {
        final ISdkMediaPlayer player = this.mPlayer;
        if (player == null)
        {
            LogUtils.e(this.TAG, "switchLevelBitStream player is null");
            return null;
        }
        LevelBitStream targetLevelBitStream = this.mBitStreamManager.getTargetLevelBitStream(level);
        final BitStream fromBitStream = this.mBitStreamManager.getCurrentBitStream();
        final IMedia currentMedia = this.mCurrentVideo;
        LogUtils.i(this.TAG, "switchLevelBitStream() LevelBitStream , bs=" + targetLevelBitStream);
        ISwitchBitStreamInfo info = this.mBitStreamManager.switchBitStream(getRate(), targetLevelBitStream, new ISwitchBitStreamHandler()
        {
            public boolean handleSwitchBitStream(final BitStream targetBitStream)
            {
                if (Build.getBuildType() == 1) {
                    if ((UniPlayer.this.mCurrentVideo != null) && (targetBitStream != null))
                    {
                        SwitchBitStreamSkipAd.getInstance().saveSwitchBitstream(targetBitStream);
                        SwitchBitStreamSkipAd.getInstance().saveTvId(UniPlayer.this.mCurrentVideo.getTvId());
                        if (1 == targetBitStream.getBenefitType()) {
                            return false;
                        }
                    }
                }
                player.switchBitStream(targetBitStream, new SdkMediaPlayerNotify<Integer>()
                {
                    public void onResultNotify(Integer result)
                    {
                        if (result.intValue() != 0)
                        {
                            UniPlayer.this.completeBitStreamChanging(currentMedia, fromBitStream, targetBitStream, 0);
                            UniPlayer.this.completeBitStreamChanged(currentMedia, fromBitStream, fromBitStream, 0);
                        }
                    }
                });
                return true;
            }
        });
        LogUtils.i(this.TAG, "<< switchBitStream() LevelBitStream, info=" + info);
        return info;
    }
    
    /**
     * Runs on mPlayLooper, so every notify call and every manager update happens on that thread,
     * in queue order. The barrier logic in notifyEvent decides which order that is.
     */
    private class EventHandler extends Handler
    {
        public EventHandler(Looper looper)
        {
            super(looper);
        }
        
        public void handleMessage(Message message)
        {
            // Null for messages built without a media bundle, such as the refresh message and
            // event 155. Event 155 carries its media in SdkErrorWrapper instead.
            final IMedia media = (IMedia)message.getData().getSerializable(MSG_KEY_MEDIA_OBJ);
            
            LogUtils.i(UniPlayer.this.TAG, "in handleMessage event:" + message.what);
            switch (message.what)
            {
            case 155: 
                // Event 155 only comes from the build type 1 error path of case 114, after the
                // error code model has been resolved.
                if ((message.obj instanceof SdkErrorWrapper))
                {
                    LogUtils.i(UniPlayer.this.TAG, "msg.obj instanceof ISdkErrorWrapper");
                    SdkErrorWrapper wrapper = (SdkErrorWrapper)message.obj;
                    UniPlayer.this.notifyStateError(wrapper.mSdkError, wrapper.mIMedia);
                }
                break;
            case 301: 
                UniPlayer.this.notifyHeaderTailerInfoReady(message.arg1, message.arg2, media);
                break;
            case 401: 
                UniPlayer.this.notifyVideoSizeChanged(message.arg1, message.arg2, media);
                break;
            case 601: 
                // The preview info is passed as arg2, then arg1, then obj unboxed as an int, and
                // only when obj is non-null.
                if (message.obj != null)
                {
                    int value = ((Integer)message.obj).intValue();
                    UniPlayer.this.notifyPreviewInfoReady(message.arg2, message.arg1, value, media);
                }
                break;
            case 801: 
                UniPlayer.this.notifyInfo(message.arg1, message.obj, media);
                break;
            case 1001: 
            {
                // Ad info 301 disables seeking and 302 enables it again. Info 100 with an AdItem
                // enables seeking for item type 2 delivered as type 4 or 11, or for item type 10.
                // For example, item type 2 with deliver type 5 leaves the flag unchanged. Every ad
                // info is forwarded afterwards.
                int adInfoType = message.arg1;
                Object adInfo = message.obj;
                if (adInfoType == 301) {
                    UniPlayer.this.mSeekEnabled = false;
                } else if (adInfoType == 302) {
                    UniPlayer.this.mSeekEnabled = true;
                } else if (adInfoType == 100)
                {
                    AdItem item = (AdItem)adInfo;
                    if (((item.getType() == 2) && ((item.getAdDeliverType() == 4) || (item.getAdDeliverType() == 11))) || (item.getType() == 10)) {
                        UniPlayer.this.mSeekEnabled = true;
                    }
                }
                UniPlayer.this.notifyAdInfo(adInfoType, adInfo);
                break;
            }
            case 1201: 
                // The SDK has moved to the queued media, so it becomes the current video and the
                // next slot is cleared before listeners hear of it.
                UniPlayer.this.mCurrentVideo = media;
                UniPlayer.this.mNextVideo = null;
                UniPlayer.this.notifyPlayNext(media);
                break;
            case 1301: 
                // Rendering start is reported first. The post action then queues operation 72 to
                // run after this message.
                UniPlayer.this.notifyVideoStartRendering(media);
                UniPlayer.this.notifyVideoStartRenderPostAction();
                break;
            case 1401: 
                UniPlayer.this.notifyPlayRateSupported(message.arg1 != 0);
                break;
            case SPECIAL_EVENT_FLUSH_CACHED_POSITION: 
                // One tick of the refresh loop; startCacheStoppedPosition schedules the next tick.
                UniPlayer.this.startCacheStoppedPosition();
                break;
            case 701: 
                UniPlayer.this.notifyBufferStarted(media);
                break;
            case 702: 
            {
                Object obj = message.obj;
                // A null obj is passed on as a null BufferInfo.
                BufferInfo bufferInfo = obj != null ? (BufferInfo)obj : null;
                UniPlayer.this.notifyBufferEnd(bufferInfo, media);
                break;
            }
            case 901: 
            {
                // The list built by completeBitStreamChanging, with index 0 the source and index 1
                // the target stream.
                List bitStreams = (ArrayList)message.obj;
                UniPlayer.this.mBitStreamManager.handleBitStreamChanging(null, media, (BitStream)bitStreams.get(0), (BitStream)bitStreams.get(1), message.arg1);
                break;
            }
            case 902: 
                UniPlayer.this.mBitStreamManager.handleBitStreamChanged(null, media, (BitStream)message.obj, message.arg1);
                break;
            case 1101: 
                UniPlayer.this.notifySeekStarted(message.arg1, media);
                break;
            case 1102: 
                UniPlayer.this.notifySeekCompleted(message.arg1, media);
                break;
            case 1601: 
                UniPlayer.this.notifyAdaptiveStreamSupported(message.arg1 != 0);
                break;
            case 1602: 
                UniPlayer.this.notifyAdaptiveStreamSwitch((BitStream)message.obj);
                break;
            case 101: 
                UniPlayer.this.notifyStatePreparing(media);
                // The reset comes after the preparing notification, so the cache is clear for the
                // new media.
                UniPlayer.this.mStoppedPosition = -1L;
                break;
            case 102: 
                UniPlayer.this.notifyStatePrepared(media);
                break;
            case 103: 
                // Event 103 always reports ad type 1, with arg1 as a flag. Event 105 takes the ad
                // type from arg1 and always passes true.
                UniPlayer.this.notifyStateAdStarted(1, message.arg1 != 0, media);
                break;
            case 104: 
                UniPlayer.this.notifyStateAdEnd(1, media);
                break;
            case 105: 
                UniPlayer.this.notifyStateAdStarted(message.arg1, true, media);
                break;
            case 106: 
            {
                int adType = message.arg1;
                // The end of any ad lets seeking resume, whatever ad info 301 set earlier.
                UniPlayer.this.mSeekEnabled = true;
                UniPlayer.this.notifyStateAdEnd(adType, media);
                break;
            }
            case 107: 
                UniPlayer.this.notifyStateStarted(message.arg1 != 0, media);
                // Playback has started, so the periodic position refresh begins.
                UniPlayer.this.startCacheStoppedPosition();
                break;
            case 108: 
                UniPlayer.this.notifyStatePaused(media);
                break;
            case 109: 
                UniPlayer.this.notifyStateSleeped(media);
                // Sleep pauses the refresh loop; the wake-up event 110 resumes it.
                UniPlayer.this.stopCacheStoppedPosition();
                break;
            case 110: 
                UniPlayer.this.notifyStateWakeuped(media);
                UniPlayer.this.startCacheStoppedPosition();
                break;
            case 111: 
                UniPlayer.this.notifyStateCompleted(media);
                break;
            case 112: 
                UniPlayer.this.notifyStateStopping(media);
                UniPlayer.this.stopCacheStoppedPosition();
                break;
            case 113: 
                UniPlayer.this.notifyStateStopped(media);
                break;
            case 114: 
                // The refresh loop stops first. Then, on build type 1, the SdkError is resolved
                // through ErrorCodeWrapper. The resolved error is posted back as event 155 inside
                // an SdkErrorWrapper, because that new message has no media bundle. Other builds
                // report any ISdkError straight away.
                UniPlayer.this.stopCacheStoppedPosition();
                if (Build.getBuildType() == 1)
                {
                    // the error is resolved to an error code model first, then reported as event 155
                    if ((message.obj instanceof SdkError))
                    {
                        LogUtils.i(UniPlayer.this.TAG, "msg.obj instanceof SdkError");
                        SdkError sdkError = (SdkError)message.obj;
                        ErrorCodeWrapper.getInstance().sendGetErrorCodeModelMessage(sdkError, new IErrorCodeProvider.SdkErrorCallback()
                        {
                            public void onInfo(SdkError resolvedError)
                            {
                                Message errorMessage = Message.obtain();
                                UniPlayer.SdkErrorWrapper wrapper = new UniPlayer.SdkErrorWrapper();
                                wrapper.mIMedia = media;
                                wrapper.mSdkError = resolvedError;
                                errorMessage.obj = wrapper;
                                errorMessage.what = 155;
                                UniPlayer.this.mEventHandler.sendMessage(errorMessage);
                            }
                        });
                    }
                }
                else if ((message.obj instanceof ISdkError))
                {
                    LogUtils.i(UniPlayer.this.TAG, "msg.obj instanceof ISdkError");
                    ISdkError error = (ISdkError)message.obj;
                    UniPlayer.this.notifyStateError(error, media);
                }
                break;
            case 115: 
                UniPlayer.this.notifyReleased();
                break;
            case 116: 
                UniPlayer.this.notifyStateAdPaused(media);
                break;
            case 117: 
                UniPlayer.this.notifyStateAdResumed(media);
                break;
            case 200: 
                // Event 200 uses the manager's list-only overload; event 201 also passes the
                // media.
                if ((message.obj instanceof ArrayList)) {
                    UniPlayer.this.mBitStreamManager.handleVideoStreamListUpdate((ArrayList)message.obj);
                }
                break;
            case 201: 
                if ((message.obj instanceof ArrayList)) {
                    UniPlayer.this.mBitStreamManager.handleVideoStreamListUpdate(null, media, (ArrayList)message.obj);
                }
                break;
            case 202: 
                if ((message.obj instanceof BitStream)) {
                    UniPlayer.this.mBitStreamManager.handleBitStreamSelected(null, media, (BitStream)message.obj);
                }
                break;
            case 1501: 
                if ((message.obj instanceof ArrayList)) {
                    UniPlayer.this.notifyStarValuePointReady((ArrayList)message.obj, media);
                }
                break;
            case 1502: 
                if ((message.obj instanceof String))
                {
                    // arg1 is widened to a long playback time; the same applies in cases 1503 and
                    // 1504.
                    long time = message.arg1;
                    UniPlayer.this.notifyStarsCutPlaybackStarted((String)message.obj, time, media);
                }
                break;
            case 1503: 
                if ((message.obj instanceof String))
                {
                    long time = message.arg1;
                    UniPlayer.this.notifyStarsCutPlaybackStopped((String)message.obj, time, media);
                }
                break;
            case 1504: 
                // A completed stars-cut playback also ends the position refresh loop.
                UniPlayer.this.stopCacheStoppedPosition();
                if ((message.obj instanceof String))
                {
                    long time = message.arg1;
                    UniPlayer.this.notifyStarsCutPlaybackCompleted((String)message.obj, time, media);
                }
                break;
            case 1701: 
                if ((message.obj instanceof ArrayList)) {
                    UniPlayer.this.notifySubtitleListUpdate((ArrayList)message.obj);
                }
                break;
            case 1702: 
                if ((message.obj instanceof SubtitleInfo)) {
                    UniPlayer.this.notifySubtitleSelected((SubtitleInfo)message.obj);
                }
                break;
            case 1703: 
            {
                // The switching event carries only subtitle ids in arg1 and arg2, so placeholder
                // SubtitleInfo objects holding just those ids are built for the notification.
                SubtitleInfo fromSubtitle = new SubtitleInfo();
                fromSubtitle.setSubtitleId(message.arg1);
                SubtitleInfo toSubtitle = new SubtitleInfo();
                toSubtitle.setSubtitleId(message.arg2);
                UniPlayer.this.notifySubtitleSwitching(fromSubtitle, toSubtitle);
                break;
            }
            case 1704: 
                if ((message.obj instanceof SubtitleInfo)) {
                    UniPlayer.this.notifySubtitleSwitched((SubtitleInfo)message.obj);
                }
                break;
            case 1705: 
            {
                String subtitle = (String)message.obj;
                UniPlayer.this.notifyShowSubtitle(subtitle, message.arg1);
                break;
            }
            case 1706: 
            {
                InteractInfo interactInfo = (InteractInfo)message.obj;
                UniPlayer.this.notifyNotifyInteractInfo(media, interactInfo);
                break;
            }
            case 1707: 
            {
                InteractInfo interactInfo = (InteractInfo)message.obj;
                UniPlayer.this.notifyInteractURLReady(media, interactInfo);
                break;
            }
            case 1708: 
                if ((message.obj instanceof IMixViewSceneInfo)) {
                    UniPlayer.this.mBitStreamManager.handleViewSceneInfoUpdate(null, media, (MixViewSceneInfo)message.obj);
                }
                break;
            default: 
                break;
            }
        }
    }
    
    /**
     * Used by DefaultBitStreamManager. It forwards bit stream change events to the base notify
     * methods and drops the player argument.
     */
    private class MyOnBitStreamChangedListener
    implements IMediaPlayer.OnBitStreamChangedListener
    {
        private MyOnBitStreamChangedListener() {}
        
        public void OnBitStreamChanged(IMediaPlayer player, IMedia media, BitStream bitStream, int reason)
        {
            UniPlayer.this.notifyOnBitStreamChanged(bitStream, reason, media);
        }
        
        public void OnBitStreamChanging(IMediaPlayer player, IMedia media, BitStream fromBitStream, BitStream toBitStream, int reason)
        {
            UniPlayer.this.notifyOnBitStreamChanging(fromBitStream, toBitStream, reason, media);
        }
    }
    
    /**
     * Forwards audio stream list, video stream list and bit stream selection updates from
     * DefaultBitStreamManager, with the media, to the base class.
     */
    private class MyOnBitStreamInfoListener
    implements IMediaPlayer.OnBitStreamInfoListener
    {
        private MyOnBitStreamInfoListener() {}
        
        public void onAudioStreamListUpdated(IMediaPlayer player, IMedia media, List<AudioStream> audioStreams)
        {
            UniPlayer.this.notifyAudioStreamListUpdated(audioStreams, media);
        }
        
        public void onBitStreamSelected(IMediaPlayer player, IMedia media, BitStream bitStream)
        {
            UniPlayer.this.notifyBitStreamSelected(bitStream, media);
        }
        
        public void onVideoStreamListUpdated(IMediaPlayer player, IMedia media, List<VideoStream> videoStreams)
        {
            UniPlayer.this.notifyVideoStreamListUpdated(videoStreams, media);
        }
    }
    
    /**
     * Used by MergeBitStreamManager. It reports language switches, both in progress and completed,
     * with their reason.
     */
    private class MyOnLanguageChangedListener
    implements IMediaPlayer.OnLanguageChangedListener
    {
        private MyOnLanguageChangedListener() {}
        
        public void onLanguageChanged(IMediaPlayer player, IMedia media, ILanguage language, int reason)
        {
            UniPlayer.this.notifyOnLanguageChanged(language, reason, media);
        }
        
        public void onLanguageChanging(IMediaPlayer player, IMedia media, ILanguage fromLanguage, ILanguage toLanguage, int reason)
        {
            UniPlayer.this.notifyOnLanguageChanging(fromLanguage, toLanguage, reason, media);
        }
    }
    
    /**
     * Used by MergeBitStreamManager. It forwards level bit stream changing and changed events,
     * with their reason and media.
     */
    private class MyOnLevelBitStreamChangedListener
    implements IMediaPlayer.OnLevelBitStreamChangedListener
    {
        private MyOnLevelBitStreamChangedListener() {}
        
        public void onLevelBitStreamChanged(IMediaPlayer player, IMedia media, ILevelBitStream levelBitStream, int reason)
        {
            UniPlayer.this.notifyOnLevelBitStreamChanged(levelBitStream, reason, media);
        }
        
        public void onLevelBitStreamChanging(IMediaPlayer player, IMedia media, ILevelBitStream fromLevelBitStream, ILevelBitStream toLevelBitStream, int reason)
        {
            UniPlayer.this.notifyOnLevelBitStreamChanging(fromLevelBitStream, toLevelBitStream, reason, media);
        }
    }
    
    /**
     * Used by MergeBitStreamManager. It forwards language and level bit stream lists and
     * selections, and view scene selection, to the base notify methods.
     */
    private class MyOnLevelBitStreamInfoListener
    implements IMediaPlayer.OnLevelBitStreamInfoListener
    {
        private MyOnLevelBitStreamInfoListener() {}
        
        public void onLanguageListUpdated(IMediaPlayer player, IMedia media, List<ILanguage> languages)
        {
            UniPlayer.this.notifyLanguageListUpdated(languages, media);
        }
        
        public void onLanguageSelected(IMediaPlayer player, IMedia media, ILanguage language)
        {
            UniPlayer.this.notifyLanguageSelected(language, media);
        }
        
        public void onLevelBitStreamListUpdated(IMediaPlayer player, IMedia media, List<ILevelBitStream> levelBitStreams)
        {
            UniPlayer.this.notifyLevelBitStreamListUpdated(levelBitStreams, media);
        }
        
        public void onLevelBitStreamSelected(IMediaPlayer player, IMedia media, ILevelBitStream levelBitStream)
        {
            UniPlayer.this.notifyLevelBitStreamSelected(levelBitStream, media);
        }
        
        public void onViewSceneSelected(IMediaPlayer player, IMedia media, IViewScene viewScene, boolean selected)
        {
            UniPlayer.this.notifyViewSceneSelected(viewScene, selected, media);
        }
    }
    
    /**
     * Used by MergeBitStreamManager. It passes mixed view-scene info for a media on to the base
     * class.
     */
    private class MyOnMixViewSceneInfoListener
    implements IMediaPlayer.OnMixViewSceneInfoListener
    {
        private MyOnMixViewSceneInfoListener() {}
        
        public void onMixViewSceneInfo(IMediaPlayer player, IMedia media, IMixViewSceneInfo mixViewSceneInfo)
        {
            UniPlayer.this.notifyMixViewSceneInfoUpdated(mixViewSceneInfo, media);
        }
    }
    
    /**
     * Used by MergeBitStreamManager. Unlike the other listeners, it passes the player argument
     * through to the base notify methods.
     */
    private class MyOnViewSceneChangedListener
    implements IMediaPlayer.OnViewSceneChangedListener
    {
        private MyOnViewSceneChangedListener() {}
        
        public void onViewSceneChanged(IMediaPlayer player, IMedia media, IViewScene viewScene, int reason)
        {
            UniPlayer.this.notifyOnViewSceneChanged(player, media, viewScene, reason);
        }
        
        public void onViewSceneChanging(IMediaPlayer player, IMedia media, IViewScene fromViewScene, IViewScene toViewScene, int reason)
        {
            UniPlayer.this.notifyOnViewSceneChanging(player, media, fromViewScene, toViewScene, reason);
        }
        
        public void onViewSceneMixChanged(IMediaPlayer player, IMedia media, boolean isMix, int reason)
        {
            UniPlayer.this.notifyOnViewSceneMixChanged(player, media, isMix, reason);
        }
        
        public void onViewSceneMixChanging(IMediaPlayer player, IMedia media, boolean fromMix, boolean toMix, int reason)
        {
            UniPlayer.this.notifyOnViewSceneMixChanging(player, media, fromMix, toMix, reason);
        }
    }
    
    /**
     * Pairs a resolved error with its media for event 155, since that message is built with
     * Message.obtain and carries no media bundle.
     */
    private class SdkErrorWrapper
    {
        private SdkErrorWrapper() {}
        
        IMedia mIMedia;
        
        ISdkError mSdkError;
    }
}
