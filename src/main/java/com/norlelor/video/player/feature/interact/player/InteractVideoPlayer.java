/*
 * Plays interactive videos, meaning story branches and inserted clips, by wrapping every media
 * handed to the base UniPlayer in an InteractMedia proxy that records its interactive type, its
 * origin media and an optional next link. Interactive-info callbacks start a
 * ScriptEngineController. The engine's listener sends play-block, preload, seek-range and gasket
 * information back, and setNextPlayBlock turns it into chains of proxies queued as the base
 * player's next source. The notify overrides swap each proxy for the media callers know. They also
 * hold back or reshape state events for proxies that are not in a full state cycle. While history
 * for a branch root is being fetched, start, prepareAsync and invokeOperation wait in
 * mPostPlayCommands until handleVideoInfoReady runs them on the player looper. stop, release and
 * completion tear down the engine, the preloader and the tvId-keyed proxy cache.
 */
package com.norlelor.video.player.feature.interact.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IAdCacheManager;
import com.norlelor.sdk.player.ILanguage;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerScene;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.PreloadVideoInfo;
import com.norlelor.sdk.player.SdkMedia;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.interact.InteractButtonInfo;
import com.norlelor.sdk.player.interact.InteractMediaCreator;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.interact.OnInsertGasketPlayListener;
import com.norlelor.sdk.player.interact.OnInteractBlockInfoListener;
import com.norlelor.sdk.player.interact.OnInteractBlockPredictionListener;
import com.norlelor.sdk.player.interact.OnInteractBlockShowListener;
import com.norlelor.sdk.player.interact.OnInteractMediaPlayListener;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.interact.StoryLineNode;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.utils.Observable;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.ITVMediaPlayerExt;
import com.norlelor.video.player.feature.interact.recorder.IIVHistoryRecorder;
import com.norlelor.video.player.feature.interact.recorder.IIVRecorderCallback;
import com.norlelor.video.player.feature.interact.recorder.IVHistoryRecorderManager;
import com.norlelor.video.player.feature.interact.recorder.data.IIVPlaybackHistory;
import com.norlelor.video.player.feature.interact.script.IInteractScriptEngineListener;
import com.norlelor.video.player.feature.interact.script.InteractScriptEngine;
import com.norlelor.video.player.feature.interact.script.data.ISEGasketBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEInteractBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPlayBlock;
import com.norlelor.video.player.feature.interact.script.data.ISEPreloadInfo;
import com.norlelor.video.player.player.UniPlayer;
import com.norlelor.video.player.utils.MediaProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Is itself the InteractVideoEngine handed out by getInteractVideoEngine, so engine-level calls
 * such as button selection, listeners and skipping an insert act on this player's current proxy
 * chain.
 */
public class InteractVideoPlayer extends UniPlayer implements InteractVideoEngine, ITVMediaPlayerExt {

    /**
     * The hex identity hash in the tag keeps log lines from several player instances apart.
     */
    private final String TAG = "TvUniPlayer/InteractPlayer@" + Integer.toHexString(hashCode());

    /**
     * Lifetime of a gasket cache item in seconds, 2592000 seconds being 30 days; makeCacheItem
     * adds it to the current server time to get the item's end time.
     */
    private static final long GASKET_CACHE_RELEASE_TIME_SECOND = 2592000L;

    /**
     * Script engine for the current interactive session. It is created or reused by
     * startEngineController, stopped by releaseInteract, and released by prepareAsync (which also
     * nulls it), release and a finished completion.
     */
    private ScriptEngineController mEngineController;
    /**
     * External creator set by setInteractMediaCreator; it is reached only through
     * InteractMediaCreatorProxy, which checks the player is still alive before using it.
     */
    private InteractMediaCreator mMediaCreator;
    /**
     * Proxy for the root media the caller last set, kept apart from whatever proxy the base player
     * is playing now. getDataSource falls back to it, notifyStateStopping re-caches it, and
     * setNextDataSource compares origins against it.
     */
    private InteractMedia mDataSource;
    /**
     * Proxy (type UNKNOWN) for the caller's own next media. notifyStatePreparing queues it after
     * the interactive chain whenever the playing proxy has no next link of its own.
     */
    private InteractMedia mNextDataSource;
    /**
     * Rate saved when a gasket forces normal speed (100). It is restored and reset to 100 by the
     * next non-gasket media or by the gasket-error path, so 100 means nothing is pending.
     */
    private int mBackPlayRate = 100;
    /**
     * False only while setOriginDataSource waits for a branch root's playback history; while
     * false, start, prepareAsync and invokeOperation are queued. It is volatile because the flag
     * is read from history and factory callbacks as well as caller calls.
     */
    private volatile boolean mVideoInfoReady = true;
    /**
     * FIFO of deferred commands drained by handleVideoInfoReady. stop and release clear it and
     * mark info ready, so commands never queue forever once playback is abandoned.
     */
    private final ConcurrentQueue<Runnable> mPostPlayCommands = new ConcurrentQueue<>();
    /**
     * Each observable fans one kind of interactive event out to the listeners added through the
     * matching add and remove methods; release clears all five.
     */
    private final OnInteractMediaPlayObservable mOnInteractMediaPlayObservable = new OnInteractMediaPlayObservable();
    private final OnInteractBlockInfoObservable mOnInteractBlockInfoObservable = new OnInteractBlockInfoObservable();
    private final OnInteractBlockShowObservable mOnInteractBlockShowObservable = new OnInteractBlockShowObservable();
    private final OnPlayBlockPlayObservable mOnPlayBlockPlayObservable = new OnPlayBlockPlayObservable();
    private final OnInsertGasketPlayObservable mOnInsertGasketPlayObservable = new OnInsertGasketPlayObservable();

    /**
     * Prediction interval given by setOnInteractBlockPredictionListener, -1 until then. It is
     * applied to the running engine and to every engine built later.
     */
    private int mInteractBlockPredictionTime = -1;
    /**
     * Remote .mp4 address from the engine's gasket info, used only as the key to look up the
     * locally cached file. A gasket playback error sets it to null, so later inserts go without a
     * gasket.
     */
    private String mGasketVideoUrl;
    /**
     * Preloader for upcoming script videos. It is replaced on each engine start and may be null
     * after completion or releaseInteract, so users check for null.
     */
    private VideoPreloader mVideoPreloader;
    private OnInteractBlockPredictionListener mOnInteractBlockPredictionListener;

    /**
     * Set by operation 4007. When a non-branch, non-insert-main media with the same album and tvId
     * as the failed insert is set again, setOriginDataSource plays that insert's origin as
     * INSERT_MAIN. setDataSource clears the flag only after setOriginDataSource has read it.
     */
    private boolean mErrorInsertToMain;

    /**
     * Insert proxy whose playback last failed, recorded in notifyStateError and cleared by
     * skipInsertMedia and by each non-null setDataSource.
     */
    private InteractMedia mErrorStatusInsertMedia;
    /**
     * Snapshot of the failed insert taken by operation 4006 while an insert plays;
     * setOriginDataSource resumes that proxy and its chain when the same album and tvId are set
     * again.
     */
    private InteractMedia mSavedErrorStatusInsertMedia;

    /**
     * Proxies keyed by tvId. Script file names are matched against these keys, so
     * onNextPlayBlockInfo can reuse an already built media and onPreLoadListInfo can skip names it
     * already has. ConcurrentHashMap rejects null keys and values.
     */
    private Map<String, InteractMedia> mMediaMap = new ConcurrentHashMap<>();

    /**
     * True from stopping or error until the next preparing. While set, setNextInteractVideo
     * restarts the player on the new proxy instead of queueing it, and onNextPlayBlockInfo never
     * seeks in place.
     */
    private boolean mEndStatus;
    /**
     * Set first thing in release and checked by every asynchronous callback so that late history,
     * creation and interactive-info results are dropped.
     */
    private volatile boolean mIsReleased;
    /**
     * Marks that an ad start was forwarded for a non-full-cycle proxy. The matching ad end and the
     * following restarted event are then forwarded too. Preparing, prepared and started reset it.
     */
    private boolean adDataComing;
    /**
     * True while a gasket or insert clip is playing; setDataSource and prepareAsync return early
     * while it is set, so a caller cannot replace the chain mid-insert.
     */
    private boolean mIsPlayingInsert;
    /**
     * Handler on the player looper (not necessarily the UI thread), used to move factory and
     * history results onto the thread that drives the base player.
     */
    private Handler mMainHandler;

    /**
     * The handler can only be built after super() because getPlayerLooper comes from the base
     * player.
     */
    public InteractVideoPlayer(Context context, Parameter parameter) {
        super(context, parameter);
        LogUtils.d(TAG, "new InteractVideoPlayer()");
        mMainHandler = new Handler(getPlayerLooper());
    }

    /**
     * Returns the caller's next media unwrapped from mNextDataSource, not whatever interactive
     * proxy the base player actually has queued.
     */
    @Override
    public IMedia getNextDataSource() {
        if (mNextDataSource != null) {
            return mNextDataSource.getMedia();
        }
        return null;
    }

    private void clearMediaCache() {
        LogUtils.d(TAG, "clearMediaCache");
        mMediaMap.clear();
    }

    /**
     * Wraps a freshly created media in a proxy sharing current's origin. The type follows
     * current's interactType: 0 gives INSERT with a full state cycle, 1 gives BRANCH without one
     * (its state events are filtered), and any other value gives UNKNOWN with a full cycle plus a
     * warning.
     */
    private InteractMedia createInteractMedia(InteractMedia current, IMedia media) {
        LogUtils.d(TAG, "createInteractMedia media="+media);
        InteractMediaType interactMediaType;
        boolean isFullStateCycle;
        switch (current.getInteractMediaType().interactType()) {
            case 0:
                interactMediaType = InteractMediaType.INSERT;
                isFullStateCycle = true;
                break;
            case 1:
                isFullStateCycle = false;
                interactMediaType = InteractMediaType.BRANCH;
                break;
            default:
                isFullStateCycle = true;
                LogUtils.w(TAG, "Waning: createInteractMedia unknown InteractMediaType! current="+current);
                interactMediaType = InteractMediaType.UNKNOWN;
                break;
        }
        InteractMedia interactMedia = new InteractMedia(media, current.getOriginMedia(), interactMediaType);
        interactMedia.setFullStateCycle(isFullStateCycle);
        return interactMedia;
    }

    /**
     * 获取当前媒体
     *
     * @return 当前媒体
     */
    private InteractMedia getCurrentInteractMedia() {
        // The base player only ever receives proxies from this class, and mediaIsInvalid flags
        // anything else, which is what makes this cast hold.
        IMedia media = super.getDataSource();
        return (InteractMedia) media;
    }

    /**
     * 获取下一个媒体
     *
     * @return 下一个媒体
     */
    private InteractMedia getNextInteractMedia() {
        IMedia media = super.getNextDataSource();
        return (InteractMedia) media;
    }

    @Override
    public ITVMediaPlayerExt.OnTvInteractInfoListener getTvInteractInfoListener() {
        return mOnTVInteractInfoListener;
    }

    /**
     * Forwards both interactive-info callbacks to weakly held listeners, skipping null references
     * and listeners already collected, so registration does not keep a listener alive.
     */
    class OnTVInteractInfoListenerDispatcher extends Observable<WeakReference<ITVMediaPlayerExt.OnTvInteractInfoListener>> implements ITVMediaPlayerExt.OnTvInteractInfoListener {

        @Override
        public void onInteractURLReady(final IMediaPlayer mp, final IMedia dataSource, final InteractInfo interactInfo) {
            for (WeakReference<ITVMediaPlayerExt.OnTvInteractInfoListener> listenerWeakReference : getListeners()) {
                if (listenerWeakReference == null) continue;
                ITVMediaPlayerExt.OnTvInteractInfoListener onTvInteractInfoListener = listenerWeakReference.get();
                if (onTvInteractInfoListener != null) {
                    onTvInteractInfoListener.onInteractURLReady(mp, dataSource, interactInfo);
                }
            }
        }

        @Override
        public void onNotifyInteractInfo(final IMediaPlayer mp, final IMedia dataSource, final InteractInfo interactInfo) {
            for (WeakReference<ITVMediaPlayerExt.OnTvInteractInfoListener> listenerWeakReference : getListeners()) {
                if (listenerWeakReference == null) continue;
                ITVMediaPlayerExt.OnTvInteractInfoListener onTvInteractInfoListener = listenerWeakReference.get();
                if (onTvInteractInfoListener != null) {
                    onTvInteractInfoListener.onNotifyInteractInfo(mp, dataSource, interactInfo);
                }
            }
        }
    }

    /**
     * Handles interactive info in two steps. onNotifyInteractInfo accepts a media, records it in
     * mInfoMedia and fixes its proxy type. onInteractURLReady then starts the engine only when it
     * names that same media.
     */
    private final ITVMediaPlayerExt.OnTvInteractInfoListener mOnTVInteractInfoListener = new ITVMediaPlayerExt.OnTvInteractInfoListener() {

        // Media accepted by the last onNotifyInteractInfo. It is reset to null at the start of
        // every notify, so a URL arriving for an earlier or rejected media is ignored.
        private IMedia mInfoMedia;

        @Override
        public void onInteractURLReady(final IMediaPlayer mp, final IMedia dataSource, final InteractInfo interactInfo) {
            LogUtils.i(TAG,
                       "onInteractURLReady enable=" + interactInfo.getEnable() + ", type=" + interactInfo.getType() + ", url=" + interactInfo
                               .getUrl());
            // The media comparison is by identity; for a released player or a changed media only
            // the fallback seek range is sent, and no engine starts.
            if (mIsReleased || mInfoMedia == null || mInfoMedia != dataSource) {
                LogUtils.i(TAG, "onInteractURLReady media changed");
                sendSeekEnableForUnNormalStatus(mp, dataSource, interactInfo);
                return;
            }
            LogUtils.d(TAG, "onInteractURLReady media="+dataSource);
            final InteractMedia interactMedia = (InteractMedia) dataSource;
            // A URL in the info starts the engine directly with the info's type. Without one,
            // branch and insert proxies fall back to the launch script URL stored in the origin
            // media's playback history.
            if (!StringUtils2.isEmpty(interactInfo.getUrl())) {
                startEngineController(mp, interactMedia, interactInfo.getType(), interactInfo.getUrl());
            } else if(interactMedia.getInteractMediaType() == InteractMediaType.BRANCH
                || interactMedia.getInteractMediaType() == InteractMediaType.INSERT){
                getStoryHistoryBean((IMedia) interactMedia.getOriginMedia().get(), new DataConsumer<IIVPlaybackHistory>() {
                    @Override
                    public void acceptData(IIVPlaybackHistory historyBean) {
                        LogUtils.d(TAG, "onInteractURLReady historyBean="+historyBean);
                        if (historyBean != null && !StringUtils2.isEmpty(historyBean.getLaunchvideoScriptUrl())) {
                            // Mirrors createInteractMedia's mapping, so a BRANCH proxy restarts
                            // the engine as type 1 and an INSERT proxy as type 0.
                            int interactType = interactMedia.getInteractMediaType() == InteractMediaType.BRANCH
                                ? 1
                                : 0;
                            startEngineController(mp, interactMedia, interactType, historyBean.getLaunchvideoScriptUrl());
                        }else {
                            sendSeekEnableForUnNormalStatus(mp, dataSource, interactInfo);
                            LogUtils.e(TAG, "onInteractURLReady invalid historyBean "+historyBean);
                        }
                    }
                });
            }else{
                sendSeekEnableForUnNormalStatus(mp, dataSource, interactInfo);
                LogUtils.w(TAG, "onInteractURLReady: Invalid state");
            }
        }

        // For branch content (info type 1 or a BRANCH proxy) with no engine, or a stopped one,
        // publishes the whole duration as seekable both forward and backward, replacing any range
        // an earlier engine set.
        private void sendSeekEnableForUnNormalStatus(IMediaPlayer mp, IMedia dataSource, InteractInfo interactInfo) {
            InteractMedia tempMedia = (InteractMedia) dataSource;
            if (interactInfo.getType() == 1 ||
                    tempMedia.getInteractMediaType() == InteractMediaType.BRANCH) {
                if (mEngineController == null || mEngineController.isStopped()) {
                    LogUtils.i(TAG,"interact branch no engine running,send seek range!");
                    notifySeekRangeUpdate(0, (int) getDuration(), true, true);
                }
            }
        }

        @Override
        public void onNotifyInteractInfo(final IMediaPlayer mp, final IMedia dataSource, final InteractInfo interactInfo) {
            LogUtils.d(TAG,
                       "onNotifyInteractInfo enable=" + interactInfo.getEnable() + ", type=" + interactInfo.getType() + ", url=" + interactInfo
                               .getUrl());
            // Cleared before any check, so each early return below leaves onInteractURLReady with
            // nothing to match.
            mInfoMedia = null;
            if (mIsReleased) {
                LogUtils.d(TAG, "player is released");
                return;
            }
            if (!(dataSource instanceof InteractMedia)) {
                LogUtils.w(TAG, "onNotifyInteractInfo media is invalid, media=" + dataSource);
                return;
            }
            // Continues when enable is 1, or when the type is -1 even if disabled; any other
            // disabled info is dropped.
            if (interactInfo.getEnable() != 1 && interactInfo.getType() != -1) {
                LogUtils.i(TAG, "onNotifyInteractInfo disabled");
                return;
            }
            // A running normal-mode engine keeps the session. A stopped engine, or one in
            // story-line-only mode, lets this media be accepted so the URL callback can replace
            // it.
            if (mEngineController != null && mEngineController.isNormalMode() && !mEngineController.isStopped()) {
                LogUtils.i(TAG, "engine is started");
                return;
            }
            mInfoMedia = dataSource;

            final InteractMedia interactMedia = (InteractMedia) mInfoMedia;

            LogUtils.d(TAG, "onNotifyInteractInfo media="+mInfoMedia);

            int interactType = interactInfo.getType();
            // Type -1 is resolved to 1 only for a proxy that is already BRANCH; otherwise the
            // media stays recorded but nothing else happens.
            if (interactInfo.getType() == -1) {
                if (interactMedia.getInteractMediaType() == InteractMediaType.BRANCH) {
                    interactType = 1;
                } else {
                    LogUtils.i(TAG, "onNotifyInteractInfo interactType unknown");
                    return;
                }
            }
            // Type 1 makes the proxy BRANCH and announces both the interactive start for the
            // origin and a play-block start for the wrapped clip. Type 0 makes it INSERT_MAIN and
            // announces only the interactive start. Other types change nothing.
            if (interactType == 1) {
                interactMedia.setInteractMediaType(InteractMediaType.BRANCH);
                mOnInteractMediaPlayObservable.onInteractMediaStart((IMedia) interactMedia.getOriginMedia().get(),
                                                                              interactType);
                mOnPlayBlockPlayObservable.onPlayBlockPlayStart(interactMedia.getMedia());
            } else if (interactType == 0) {
                interactMedia.setInteractMediaType(InteractMediaType.INSERT_MAIN);
                mOnInteractMediaPlayObservable.onInteractMediaStart((IMedia) interactMedia.getOriginMedia().get(),
                                                                              interactType);
            }
        }
    };

    /**
     * Looks up playback history by album and tvId asynchronously and hands the consumer the
     * history, or null on failure or when no recorder exists. The recorder is closed after each
     * answer, and results arriving after release never reach the consumer.
     */
    private void getStoryHistoryBean(IMedia media, final DataConsumer<IIVPlaybackHistory> dataConsumer) {
        LogUtils.d(TAG, "getStoryBranchHistory media="+media);
        IIVHistoryRecorder recorder = IVHistoryRecorderManager.getInstance().getRecorder();
        if(recorder !=null){
            recorder.getVideoHistoryAsync(media.getAlbumId(), media.getTvId(), new IIVRecorderCallback<IIVPlaybackHistory>() {
                @Override
                public void onSuccess(IIVPlaybackHistory historyBean) {
                    if (mIsReleased) {
                        return;
                    }
                    LogUtils.d(TAG, "getStoryBranchHistory onSuccess tvId="+historyBean.getTvid()
                            +", time="+historyBean.getPlayTime());
                    dataConsumer.acceptData(historyBean);
                    IVHistoryRecorderManager.getInstance().closeRecorder();
                }

                @Override
                public void onFail(int code, IIVPlaybackHistory historyBean) {
                    if (mIsReleased) {
                        return;
                    }
                    LogUtils.e(TAG, "getStoryBranchHistory onFailed code="+code);
                    dataConsumer.acceptData(null);
                    IVHistoryRecorderManager.getInstance().closeRecorder();
                }
            });
        }else{
            LogUtils.e(TAG, "getStoryBranchHistory recorder is null");
            dataConsumer.acceptData(null);
        }
    }

    /**
     * Receives the script engine's callbacks and turns them into player actions, cached proxies
     * and listener events.
     */
    private class InteractScriptEngineListener implements IInteractScriptEngineListener {

        @Override
        public void onInteractBlockPrevue(ISEInteractBlock interactBlock) {
            LogUtils.d(TAG, "onInteractBlockPrevue " + interactBlock);
            // Fired for a block preview; the interval this depends on was handed to the engine
            // through setInteractShowPredictionTime.
            if (mOnInteractBlockPredictionListener != null) {
                mOnInteractBlockPredictionListener.onInteractBlockPrediction();
            }
        }

        @Override
        public void onInteractBlockStart(ISEInteractBlock interactBlock) {
            LogUtils.d(TAG,
                       "onInteractBlockStart id=" + interactBlock.getBlockId() + ", des=" + interactBlock.getDes() + ", startTime=" +
                               interactBlock
                                       .getStartTime() + ", duration=" + interactBlock.getDuration());
            // player action 2: pause playback while the block is shown
            if (interactBlock.getPlayerAction() == 2) {
                InteractVideoPlayer.this.pause();
            }
            mOnInteractBlockShowObservable.onInteractBlockShow(interactBlock.getBlockId());
        }

        /**
         * Moves playback to the block the script chose. A proxy cached under the block's file name
         * is reused; otherwise one is created through MediaFactory and queued on the player looper
         * once it exists.
         */
        @Override
        public void onNextPlayBlockInfo(final ISEPlayBlock playBlock) {
            if (playBlock == null) {
                return;
            }
            LogUtils.d(TAG,
                       "onNextPlayBlockInfo id=" + playBlock.getBlockId() + ", fileName=" + playBlock.getFileName() + ", play action:" + playBlock
                               .getPlayerAction());
            final InteractMedia dataSource = mMediaMap.get(playBlock.getFileName());
            if (dataSource != null) {
                // Example: current tvId "A", block file "A", insertToTime 0 and not ended: the
                // player seeks within A to nextPlayTime. With insertToTime 5000, or a different
                // file, the proxy goes through setNextPlayBlock and is queued to follow.
                boolean needSeek = false;
                InteractMedia mediaProxy = getCurrentInteractMedia();
                if (mediaProxy != null && playBlock.getInsertToTime() == 0
                    && StringUtils2.equals(mediaProxy.getTvId(), dataSource.getTvId()) && !mEndStatus) {
                    needSeek = true;
                } else {
                    setNextPlayBlock(playBlock, dataSource);
                }
                // player action 1: resume playback
                if (playBlock.getPlayerAction() == 1) {
                    InteractVideoPlayer.this.start();
                }
                // The seek is issued after the optional start, so a paused block resumes and then
                // jumps.
                if(needSeek){
                    seekTo(playBlock.getNextPlayTime());
                }
            } else {
                final InteractMedia current = getCurrentInteractMedia();
                LogUtils.e(TAG, "onNextPlayBlockInfo no media, current=" + current);
                if (current != null) {
                    // Builds a single-name factory that uses the current proxy's origin and
                    // interact type, going through the creator proxy so a released player creates
                    // nothing.
                    MediaFactory mediaFactory = new MediaFactory(new InteractMediaCreatorProxy(InteractVideoPlayer.this),
                            Collections.singletonList(playBlock.getFileName()),
                            (IMedia) current.getOriginMedia().get(),
                            current.getInteractType());
                    mediaFactory.createMedia(new Observer<IMedia>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(final IMedia media) {
                            if (media != null) {
                                final InteractMedia newMedia = createInteractMedia(current, media);
                                LogUtils.d(TAG, "onNextPlayBlockInfo create media=" + newMedia);
                                // Posting puts start and queueing on the player looper, the same
                                // thread that runs handleVideoInfoReady and the base player's
                                // commands.
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (playBlock.getPlayerAction() == 1) {
                                            InteractVideoPlayer.this.start();
                                        }
                                        setNextPlayBlock(playBlock, newMedia);
                                    }
                                });
                            } else {
                                LogUtils.e(TAG, "onNextPlayBlockInfo create media failed");
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onDefaultPlayBlockPrepared(final ISEPlayBlock playBlock) {
        }

        @Override
        public void onInteractBlockInfo(final ISEInteractBlock interactBlock) {
            LogUtils.d(TAG,
                       "onInteractBlockInfo id=" + interactBlock.getBlockId() + ", des=" + interactBlock.getDes() + ", startTime=" +
                               interactBlock.getStartTime() + ", duration=" + interactBlock.getDuration());
            mOnInteractBlockInfoObservable.onInteractBlockInfoReady(interactBlock);
        }

        /**
         * Builds proxies for preload names not yet cached, caches them by tvId and registers each
         * with the preloader. Names already in the cache are skipped, and nothing happens after
         * release or with no current proxy.
         */
        @Override
        public void onPreLoadListInfo(final List<ISEPreloadInfo> preloadInfoList) {
            LogUtils.d(TAG, "onPreLoadListInfo " + preloadInfoList);
            if (mIsReleased) {
                return;
            }
            final InteractMedia current = getCurrentInteractMedia();
            LogUtils.d(TAG, "onPreLoadListInfo current="+current);
            if (current == null) {
                return;
            }
            List<String> names = new ArrayList<>();
            for (ISEPreloadInfo info : preloadInfoList) {
                if (!mMediaMap.containsKey(info.getFileName())) {
                    names.add(info.getFileName());
                }
            }
            LogUtils.d(TAG, "onPreLoadListInfo preload list size="+names.size());
            if (names.size() > 0) {
                MediaFactory mediaFactory = new MediaFactory(new InteractMediaCreatorProxy(InteractVideoPlayer.this), names,
                        (IMedia) current.getOriginMedia().get(),
                        current.getInteractType());
                mediaFactory.createMedia(new Observer<IMedia>() {
                    @Override
                    public void onComplete() {
                        LogUtils.d(TAG, "onPreLoadListInfo complete");
                    }

                    @Override
                    public void onNext(IMedia media) {
                        LogUtils.d(TAG, "onPreLoadListInfo onNext "+media);
                        if (media != null) {
                            final InteractMedia newMedia = createInteractMedia(current, media);
                            LogUtils.d(TAG, "onPreLoadListInfo acceptData media="+newMedia);
                            PreloadVideoInfo preloadVideoInfo = new PreloadVideoInfo();
                            preloadVideoInfo.setTvId(media.getTvId());
                            preloadVideoInfo.setVip(media.isVip());
                            // Cached before preloading, so a later onNextPlayBlockInfo for the
                            // same file finds the proxy instead of creating it again.
                            putMediaToCache(media.getTvId(),newMedia);
                            // The preload start time comes from the entry whose file name equals
                            // the created media's tvId; with no match it is left unset.
                            for (ISEPreloadInfo info : preloadInfoList) {
                                if (StringUtils2.equals(info.getFileName(), media.getTvId())) {
                                    preloadVideoInfo.setStartTime(info.getPreloadTime());
                                    break;
                                }
                            }
                            if (mVideoPreloader != null) {
                                mVideoPreloader.addPreLoadVideo(preloadVideoInfo);
                            }
                        }
                    }
                });

            }
        }

        @Override
        public void onSeekRangeInfo(final int startTime, final int endTime, final boolean isCanForward, final boolean isCanBackward) {
            LogUtils.d(TAG,
                       "onSeekRangeInfo start=" + startTime + ", end=" + endTime + ", enableForward=" + isCanForward + ", enableBackward=" + isCanBackward);
            notifySeekRangeUpdate(startTime, endTime, isCanForward, isCanBackward);
        }

        /**
         * Stores the engine's current block on the playing proxy; notifyStateStarted and
         * notifyStateCompleted read it back to report start and completion to the engine.
         */
        @Override
        public void onCurrentPlayBlock(ISEPlayBlock playBlock) {
            InteractMedia current = getCurrentInteractMedia();
            if (current != null) {
                current.setISEPlayBlock(playBlock);
            }
        }

        /**
         * Only a non-empty URL ending in ".mp4" is kept. Its download is started at once, but
         * setNextPlayBlock uses a gasket only after the cache reports the file as present.
         */
        @Override
        public void onGasketVideoInfo(ISEGasketBlock gasketBlock) {
            LogUtils.d(TAG, "onGasketVideoInfo " + gasketBlock.getUrl());
            String url = gasketBlock.getUrl();
            if (!StringUtils2.isEmpty(url) && url.endsWith(".mp4")) {
                mGasketVideoUrl = url;
                startGasketCacheTask(mGasketVideoUrl);
            }
        }
    }

    /**
     * Links the target proxy into the play order according to its type, storing the block on it
     * first. A BRANCH target starts at nextPlayTime and cuts the current clip at insertToTime. An
     * INSERT target builds a chain that returns to the current proxy, and an INSERT_MAIN target
     * repoints or appends a return link.
     */
    private void setNextPlayBlock(ISEPlayBlock playBlock, InteractMedia newMedia) {
        newMedia.setISEPlayBlock(playBlock);
        LogUtils.d(TAG, "setNextPlayBlock media="+newMedia);
        if (newMedia.getInteractMediaType() == InteractMediaType.BRANCH) {
            newMedia.setStartPosition(playBlock.getNextPlayTime());
            newMedia.setFullStateCycle(false);
            setNextInteractVideo(newMedia, playBlock.getInsertToTime());
        } else if (newMedia.getInteractMediaType() == InteractMediaType.INSERT) {
            InteractMedia current = getCurrentInteractMedia();
            // The current proxy remembers where it is, so when the chain comes back to it playback
            // resumes from this position.
            current.setStartPosition((int) getCurrentPosition());
            // With the flag false, notifyPlayNext swallows the next play-next for this proxy (if
            // it is INSERT_MAIN) and only forwards the one after.
            current.setNotifyOnPlayNext(false);
            String gasketVideoUrl = getGasketCachedUrl(mGasketVideoUrl);
            if (!StringUtils2.isEmpty(gasketVideoUrl)) {
                LogUtils.d(TAG, "setNextPlayBlock gasket local url=[" + gasketVideoUrl + "]");
                // Gasket media has an empty tvId and plays the local cached file through a direct
                // URL; empty tvId also keeps it from matching any script file name.
                IMedia gasketMedia = new SdkMedia();
                gasketMedia.setTvId("");
                gasketMedia.setMediaSource(2);
                gasketMedia.setDirectUrl(gasketVideoUrl);
                // Two separate gasket proxies are needed because each link holds its own next
                // pointer. The order is gasket, insert, gasket, current: the first gasket leads
                // into the insert and the second leads back.
                InteractMedia dataSource = new InteractMedia(gasketMedia, newMedia.getOriginMedia(),
                        InteractMediaType.GASKET);
                dataSource.setFullStateCycle(false);
                InteractMedia next = new InteractMedia(gasketMedia, newMedia.getOriginMedia(),
                        InteractMediaType.GASKET);
                next.setFullStateCycle(false);
                dataSource.setNextMedia(newMedia);
                newMedia.setNextMedia(next);
                newMedia.setStartPosition(playBlock.getNextPlayTime());
                next.setNextMedia(current);
                setNextInteractVideo(dataSource, 0);
            } else {
                // Without a cached gasket the insert links straight back to the current proxy, and
                // only the insert is queued.
                newMedia.setNextMedia(current);
                newMedia.setStartPosition(playBlock.getNextPlayTime());
                setNextInteractVideo(newMedia, 0);
            }
        } else if (newMedia.getInteractMediaType() == InteractMediaType.INSERT_MAIN) {

            // INSERT_MAIN target: when the current proxy already has a chain, walk it for the link
            // whose tvId equals the block's file name and give that link the new start position.
            InteractMedia currentMedia = getCurrentInteractMedia();
            if(currentMedia != null) {
                InteractMedia back = currentMedia.getNextMedia();
                LogUtils.d(TAG, "setNextPlayBlock getNextMedia="+back);

                if (back != null) {
                    // Example: chain gasket, insert, gasket, main "M"; block file "M" with
                    // nextPlayTime 120000 sets M's start to 120000. The walk stops at the first
                    // match, and the method returns whether or not one was found.
                    while (back != null) {
                        if (StringUtils2.equals(playBlock.getFileName(), back.getTvId())) {
                            back.setStartPosition(playBlock.getNextPlayTime());
                            MediaProxy backProxy = getNextInteractMedia();
                            if (backProxy != null && StringUtils2.equals(backProxy.getTvId(), back.getTvId())) {
                                // Only when the matched link is the one already queued is it
                                // re-queued: null with -1 drops the queued entry, then the same
                                // proxy goes back with the block's insert time.
                                setNextInteractVideo(null, -1);
                                setNextInteractVideo(back, playBlock.getInsertToTime());
                            }
                            LogUtils.d(TAG, "setNextPlayBlock setNextMedia"+ playBlock.getFileName()+", "+ playBlock
                                    .getNextPlayTime());
                            break;
                        }
                        back = back.getNextMedia();
                        LogUtils.d(TAG, "setNextPlayBlock getNextMedia="+back);
                    }

                    return;
                }
                
                // With no chain yet, only an INSERT current gets a return link: gasket then the
                // new main when a gasket is cached, else the new main directly, each queued at
                // insertToTime.
                if (currentMedia.getInteractMediaType() == InteractMediaType.INSERT) {
                    currentMedia.setNotifyOnPlayNext(false);
                    String gasketVideoUrl = getGasketCachedUrl(mGasketVideoUrl);
                    if (!StringUtils2.isEmpty(gasketVideoUrl)) {
                        IMedia gasketMedia = new SdkMedia();
                        gasketMedia.setTvId("");
                        gasketMedia.setMediaSource(2);
                        gasketMedia.setDirectUrl(gasketVideoUrl);
                        InteractMedia gasketMediaProxy = new InteractMedia(gasketMedia, newMedia.getOriginMedia(), InteractMediaType.GASKET);
                        gasketMediaProxy.setFullStateCycle(false);

                        currentMedia.setNextMedia(gasketMediaProxy);
                        gasketMediaProxy.setNextMedia(newMedia);

                        newMedia.setStartPosition(playBlock.getNextPlayTime());

                        setNextInteractVideo(null, -1);
                        setNextInteractVideo(gasketMediaProxy, playBlock.getInsertToTime());
                    } else {

                        currentMedia.setNextMedia(newMedia);

                        newMedia.setStartPosition(playBlock.getNextPlayTime());

                        setNextInteractVideo(null, -1);
                        setNextInteractVideo(newMedia, playBlock.getInsertToTime());
                    }
                }
            }else {
                LogUtils.w(TAG, "setNextPlayBlock current media is null");

            }
        }
    }


    /**
     * After an end (mEndStatus) the player is stopped and restarted on the proxy with a full state
     * cycle, so every event of that playback reaches callers. Otherwise the proxy is queued as
     * next with its scene, and a time of 0 or more sets the current clip's end time; -1 leaves it
     * unchanged.
     */
    private void setNextInteractVideo(InteractMedia media, int time) {
        LogUtils.d(TAG, "setNextInteractVideo current_end_time=" + time+", "+media);
        if (mEndStatus) {
            // The ad scene for the proxy's type is handed to the SDK before stop and the new data
            // source are applied.
            invokeAdScene(getPlayerScene(media));
            media.setFullStateCycle(true);
            super.stop();
            super.setDataSource(media);
            super.prepareAsync();
            super.start();
        } else {
            super.setNextDataSource(media, getPlayerScene(media));
            if(time >= 0) {
                setCurrentEndTime(time);
            }
        }
    }

    /**
     * Sends the scene's value under "i_play_scene" through the SDK-wide invokeParams call, so it
     * is set globally rather than on this player.
     */
    private static void invokeAdScene(PlayerScene playerScene) {
        Parameter parameter = Parameter.createInstance();
        parameter.setInt32("i_play_scene", playerScene.value());
        PlayerSdk.getInstance().invokeParams(34, parameter);
    }

    /**
     * INSERT_MAIN, and a BRANCH whose tvId equals its origin's (the root video), get the
     * no-front-ad scene. Other branches, inserts and gaskets get the no-ad scene, and null gets
     * UNKNOWN. Example: root "R", branch "B", so B plays with no ads at all.
     */
    private PlayerScene getPlayerScene(InteractMedia media) {
        if (media == null){
            return PlayerScene.UNKNOWN;
        }
        switch (media.getInteractMediaType()){
            case INSERT_MAIN:
                return PlayerScene.INTERACT_NO_FRONT_AD;
            case BRANCH:
                IMedia originMedia = (IMedia) media.getOriginMedia().get();
                if(originMedia != null && TextUtils.equals(originMedia.getTvId(), media.getTvId())){
                    return PlayerScene.INTERACT_NO_FRONT_AD;
                }else {
                    return PlayerScene.INTERACT_NO_ALL_AD;
                }
            case INSERT:
            case GASKET:
                return PlayerScene.INTERACT_NO_ALL_AD;
        }
        return PlayerScene.UNKNOWN;
    }

    /**
     * Goes through this class's invokeOperation, so an end time set before video info is ready
     * waits in the queue like any other operation.
     */
    private void setCurrentEndTime(int time) {
        Parameter param = Parameter.createInstance();
        param.setInt64("current_end_time", time);
        invokeOperation(47, param);
    }

    /**
     * Adds a download task only when the SDK's ad cache does not already report the item as
     * cached.
     */
    private void startGasketCacheTask(String url) {
        LogUtils.d(TAG, "startGasketCacheTask url="+url);
        if (!StringUtils2.isEmpty(url)) {
            IAdCacheManager adCacheManager = PlayerSdk.getInstance().getAdCacheManager();
            IAdCacheManager.AdCacheTaskInfo taskInfo = makeCacheItem(url);
            if (!adCacheManager.isCached(taskInfo)) {
                adCacheManager.addTask(taskInfo);
            }
        }
    }

    /**
     * Returns the local file path of the cached gasket, or null when the URL is empty or the file
     * is not cached yet; callers treat null as "play without a gasket".
     */
    private String getGasketCachedUrl(String url) {
        LogUtils.d(TAG, "getGasketCachedUrl url="+url);
        if (!StringUtils2.isEmpty(url)) {
            IAdCacheManager adCacheManager = PlayerSdk.getInstance().getAdCacheManager();
            IAdCacheManager.AdCacheTaskInfo taskInfo = makeCacheItem(url);
            if (adCacheManager.isCached(taskInfo)) {
                String cacheFilePath = adCacheManager.getCacheFilePath(taskInfo);
                LogUtils.d(TAG, "getGasketCachedUrl cache url="+cacheFilePath);
                return cacheFilePath;
            }else {
                LogUtils.w(TAG, "getGasketCachedUrl not cached");
            }
        }
        return null;
    }

    /**
     * Builds a new cache descriptor on each call. Start is the server time in whole seconds and
     * end is start plus the release time; for example, 1700000000000 ms gives start 1700000000 and
     * end 1702592000.
     */
    private IAdCacheManager.AdCacheTaskInfo makeCacheItem(String url) {
        Long startTime = UniPlayerSdk.getInstance().getServerTimeMillis() / 1000L;
        Long endTime = startTime + GASKET_CACHE_RELEASE_TIME_SECOND;
        IAdCacheManager.AdCacheTaskInfo item = new IAdCacheManager.AdCacheTaskInfo();
        item.setUrl(url);
        item.setAdCacheType(8);
        item.setStartTimeSecond(startTime);
        item.setEndTimeSecond(endTime);
        return item;
    }

    /**
     * The add and remove pairs below only register with their observables; nothing is replayed to
     * a listener added mid-session.
     */
    @Override
    public void addOnInteractMediaPlayListener(OnInteractMediaPlayListener listener) {
        mOnInteractMediaPlayObservable.addListener(listener);
    }

    @Override
    public void removeOnInteractMediaPlayListener(OnInteractMediaPlayListener listener) {
        mOnInteractMediaPlayObservable.removeListener(listener);
    }

    @Override
    public void addOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        mOnInteractBlockInfoObservable.addListener(listener);
    }

    @Override
    public void removeOnInteractBlockInfoListener(OnInteractBlockInfoListener listener) {
        mOnInteractBlockInfoObservable.removeListener(listener);
    }

    @Override
    public void addOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        mOnInteractBlockShowObservable.addListener(listener);
    }

    @Override
    public void removeOnInteractBlockShowListener(OnInteractBlockShowListener listener) {
        mOnInteractBlockShowObservable.removeListener(listener);
    }

    @Override
    public void addOnPlayBlockPlayListener(OnPlayBlockPlayListener listener) {
        mOnPlayBlockPlayObservable.addListener(listener);
    }

    @Override
    public void removeOnPlayBlockPlayListener(OnPlayBlockPlayListener listener) {
        mOnPlayBlockPlayObservable.removeListener(listener);
    }

    @Override
    public void addOnInsertGasketPlayListener(OnInsertGasketPlayListener listener) {
        mOnInsertGasketPlayObservable.addListener(listener);
    }

    @Override
    public void removeOnInsertGasketPlayListener(OnInsertGasketPlayListener listener) {
        mOnInsertGasketPlayObservable.removeListener(listener);
    }

    /**
     * The interval is stored for engines built later and pushed to a running one right away; the
     * listener is the one onInteractBlockPrevue calls.
     */
    @Override
    public void setOnInteractBlockPredictionListener(int interval, OnInteractBlockPredictionListener onInteractBlockPredictionListener) {
        mInteractBlockPredictionTime = interval;
        mOnInteractBlockPredictionListener = onInteractBlockPredictionListener;
        if (mEngineController != null) {
            mEngineController.setInteractShowPredictionTime(interval);
        }
    }

    /**
     * Asks the SDK's story-line recorder using the root media's album and tvId. Without a root
     * media the consumer is never called.
     */
    @Override
    public void getActiveStoryLine(DataConsumer<List<StoryLineNode>> consumer) {
        if (mDataSource != null) {
            PlayerSdk.getInstance().getInteractStoryLineRecorder()
                    .getActiveStoryLine(mDataSource.getAlbumId(), mDataSource.getTvId(), consumer);
        } else {
            LogUtils.e(TAG, "getActiveStoryLine media is null");
        }
    }

    @Override
    public void setInteractButtonSelected(InteractButtonInfo info) {
        LogUtils.d(TAG, "setInteractButtonSelected " + info);
        if (mEngineController != null) {
            mEngineController.setInteractButtonSelected(info);
        }
    }

    @Override
    public void setInteractMediaCreator(InteractMediaCreator mediaCreator) {
        LogUtils.d(TAG, "setInteractMediaCreator " + mediaCreator);
        mMediaCreator = mediaCreator;
    }

    /**
     * Forwards created media only while the player is still reachable and not released. The weak
     * reference keeps a slow creation from holding the player.
     */
    private static class MediaCreatorConsumerProxy implements DataConsumer<IMedia> {

        private final WeakReference<InteractVideoPlayer> mPlayerWeakReference;
        private final DataConsumer<IMedia> mMediaDataConsumer;
        private static final String TAG = "MediaCreatorConsumerProxy";

        MediaCreatorConsumerProxy(WeakReference<InteractVideoPlayer> playerRef,
                                  DataConsumer<IMedia> consumer) {
            mPlayerWeakReference = playerRef;
            mMediaDataConsumer = consumer;
        }

        @Override
        public void acceptData(final IMedia media) {
            LogUtils.d(TAG, "acceptData media="+media);
            InteractVideoPlayer interactVideoPlayer = mPlayerWeakReference.get();
            if (interactVideoPlayer != null && !interactVideoPlayer.mIsReleased) {
                if (mMediaDataConsumer != null) {
                    mMediaDataConsumer.acceptData(media);
                }
            }
        }
    }

    /**
     * Resolves the player on every call. If it is gone or released the request is dropped without
     * answering the consumer. If no creator is set the consumer gets null at once, which factory
     * observers treat as a failed creation.
     */
    private static class InteractMediaCreatorProxy implements InteractMediaCreator {

        private static final String TAG = "InteractMediaCreatorProxy";
        private final WeakReference<InteractVideoPlayer> mPlayerWeakReference;

        InteractMediaCreatorProxy(InteractVideoPlayer interactVideoPlayer) {
            mPlayerWeakReference = new WeakReference<>(interactVideoPlayer);
        }

        @Override
        public void createInteractiveMedia(final String tvid, int type, final IMedia rootMedia,
                                           final DataConsumer<IMedia> dataConsumer) {
            InteractVideoPlayer interactVideoPlayer = mPlayerWeakReference.get();
            if (interactVideoPlayer == null || interactVideoPlayer.mIsReleased) {
                LogUtils.i(TAG, "createInteractiveMedia player released");
                return;
            }
            InteractMediaCreator creator = interactVideoPlayer.mMediaCreator;
            if (creator == null) {
                LogUtils.w(TAG, "createInteractiveMedia mediaCreator is null");
                dataConsumer.acceptData(null);
                return;
            }
            LogUtils.d(TAG, "createInteractiveMedia tvId="+tvid);
            creator.createInteractiveMedia(tvid, type, rootMedia, new MediaCreatorConsumerProxy(mPlayerWeakReference,
                                                                                                dataConsumer));
        }


    }

    /**
     * Resolves the play URL for the external media, meaning the insert clip itself or else the
     * origin, instead of the proxy; a null media yields an empty string.
     */
    @Override
    protected String doGetExternalPlayUrl(IMedia media, String currentStream) {
        LogUtils.d(TAG, "doGetExternalPlayUrl media="+media+" stream="+currentStream);
        if(media == null){
            LogUtils.e(TAG, "doGetExternalPlayUrl media is null");
            return "";
        }
        media = getExternalMedia((InteractMedia) media);
        return super.doGetExternalPlayUrl(media, currentStream);
    }

    /**
     * Wraps a caller's media according to its interact type. Type 1 becomes a BRANCH root whose
     * data source is deferred until playback history decides where to start. Type 0 becomes an
     * INSERT_MAIN root set at once. Anything else tries to resume a failed insert and otherwise
     * plays as UNKNOWN.
     */
    private void setOriginDataSource(IMedia media) {
        LogUtils.d(TAG, "setOriginDataSource InteractType=" + media.getInteractType());
        if (media.getInteractType() == 1) {
            final InteractMedia mediaProxy = new InteractMedia(media, media, InteractMediaType.BRANCH);
            mDataSource = mediaProxy;

            putMediaToCache(media.getTvId(), mediaProxy);

            // The container and the URL are filled by the history callback and read later by the
            // queued command, which runs only after handleVideoInfoReady.
            final Container<InteractMedia> container = new Container<>();
            final AtomicReference<String> url = new AtomicReference<>();

            // The command that sets the base data source is queued first. Any prepareAsync, start
            // or operation the caller issues meanwhile queues behind it and runs in the right
            // order.
            mVideoInfoReady = false;
            mPostPlayCommands.clear();
            mPostPlayCommands.offer(new Runnable() {
                @Override
                public void run() {
                    final InteractMedia interactMediaProxy = container.get();
                    // When history resumes a branch other than the root, ads are switched off for
                    // that playback.
                    if(interactMediaProxy != null && !StringUtils2.equals(interactMediaProxy.getTvId(), media.getTvId())){
                        invokeAdScene(PlayerScene.INTERACT_NO_ALL_AD);
                    }
                    LogUtils.i(TAG, "start engine for story line,url:" + url.get());
                    // A story-line-only engine is started only when a script URL came from history
                    // and no engine exists.
                    if (!TextUtils.isEmpty(url.get()) && mEngineController == null) {
                        startEngineController(InteractVideoPlayer.this, interactMediaProxy,
                                1, url.get(), InteractScriptEngine.MODE_STORY_LINE_ONLY);
                    }
                    superSetDataSource(interactMediaProxy);
                }
            });

            getStoryHistoryBean(mediaProxy, new DataConsumer<IIVPlaybackHistory>() {
                @Override
                public void acceptData(final IIVPlaybackHistory historyBean) {
                    LogUtils.d(TAG, "setOriginDataSource historyBean=" + historyBean);
                    if(mIsReleased){
                        return;
                    }
                    // No history, or history for the root itself, plays the root at the saved time
                    // (0 without history). History for another tvId creates that branch and plays
                    // it at its saved time instead.
                    if (historyBean == null || StringUtils2.equals(media.getTvId(), historyBean.getTvid())) {
                        if (historyBean != null) {
                            url.set(historyBean.getLaunchvideoScriptUrl());
                            mediaProxy.setStartPosition(StringUtils2.parseInt(historyBean.getPlayTime()));
                        } else {
                            mediaProxy.setStartPosition(0);
                        }
                        container.set(mediaProxy);
                        handleVideoInfoReady();
                    } else {
                        // Example: root "R", history tvId "B" with play time "90000". B is created
                        // as a BRANCH starting at 90000, cached under its tvId, and later set as
                        // data source with ads off because B differs from R.
                        MediaFactory mediaFactory = new MediaFactory(new InteractMediaCreatorProxy(InteractVideoPlayer.this), Collections.singletonList(historyBean.getTvid()), media,
                                1
                        );

                        mediaFactory.createMedia(new Observer<IMedia>() {
                            private InteractMedia tempMedia;

                            @Override
                            public void onNext(IMedia newMedia) {
                                LogUtils.d(TAG, "setOriginDataSource create media="+newMedia);
                                if (newMedia != null) {
                                    tempMedia = new InteractMedia(newMedia, media, InteractMediaType.BRANCH);
                                    tempMedia.setStartPosition(StringUtils2.parseInt(historyBean.getPlayTime()));
                                    putMediaToCache(newMedia.getTvId(), tempMedia);

                                    mediaProxy.setFullStateCycle(false);
                                } else {
                                    // If the branch cannot be created, the root proxy is played
                                    // instead, still with the history's script URL.
                                    tempMedia = mediaProxy;
                                }
                                url.set(historyBean.getLaunchvideoScriptUrl());
                                container.set(tempMedia);

                                handleVideoInfoReady();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                    }
                }
            });
        } else if (media.getInteractType() == 0) {
            // Insert-type roots need no history lookup, so the data source is set directly and
            // nothing is deferred.
            InteractMedia mediaProxy = new InteractMedia(media, media, InteractMediaType.INSERT_MAIN);
            mDataSource = mediaProxy;
            putMediaToCache(media.getTvId(), mediaProxy);
            superSetDataSource(mediaProxy);
        } else {
            InteractMedia mediaProxy = null;

            LogUtils.i(TAG, "mSavedErrorStatusInsertMedia:" + mSavedErrorStatusInsertMedia);

            // The same album and tvId as a snapshot failed insert resume that proxy and its chain
            // without ads. The link that returns to the origin is cached under the origin's tvId
            // so script blocks can find it.
            if (mSavedErrorStatusInsertMedia != null
                && TextUtils.equals(mSavedErrorStatusInsertMedia.getAlbumId(), media.getAlbumId())
                && TextUtils.equals(mSavedErrorStatusInsertMedia.getTvId(), media.getTvId())) {

                mediaProxy = mSavedErrorStatusInsertMedia;
                InteractMedia backMedia = mediaProxy.getNextMedia();
                invokeAdScene(PlayerScene.INTERACT_NO_ALL_AD);
                IMedia originMedia = (IMedia) mSavedErrorStatusInsertMedia.getOriginMedia().get();
                LogUtils.i(TAG, "orign:" + originMedia.getTvId());
                while (backMedia != null) {
                    LogUtils.i(TAG, "next:" + backMedia.getTvId());
                    if (TextUtils.equals(originMedia.getTvId(), backMedia.getTvId())) {
                        putMediaToCache(originMedia.getTvId(), backMedia);
                        break;
                    }
                    backMedia = backMedia.getNextMedia();
                }
            } else if (mErrorInsertToMain
                && mErrorStatusInsertMedia != null
                && TextUtils.equals(mErrorStatusInsertMedia.getAlbumId(), media.getAlbumId())
                && TextUtils.equals(mErrorStatusInsertMedia.getTvId(), media.getTvId())) {
                IMedia originMedia = (IMedia) mErrorStatusInsertMedia.getOriginMedia().get();
                mediaProxy = new InteractMedia(originMedia, originMedia, InteractMediaType.INSERT_MAIN);
            }
            if (mediaProxy == null) {
                mediaProxy = new InteractMedia(media, media, InteractMediaType.UNKNOWN);
            }
            mDataSource = mediaProxy;
            putMediaToCache(mediaProxy.getTvId(), mediaProxy);
            superSetDataSource(mediaProxy);
        }
    }

    private void putMediaToCache(String tvid, InteractMedia media) {
        LogUtils.d(TAG, "putMediaToCache tvId="+tvid+", media="+media);
        mMediaMap.put(tvid, media);
    }


    /**
     * Starts the engine in normal mode.
     */
    private void startEngineController(IMediaPlayer mp, InteractMedia media, int type, String url) {
        startEngineController(mp, media, type, url, InteractScriptEngine.MODE_NORMAL);
    }

    /**
     * Reuses a running engine booted for the same album, tvId and script URL by switching its
     * mode. Otherwise it releases the old engine and builds one with the prediction interval,
     * current proxy and duration. In both cases the preloader is cleared and replaced.
     */
    private void startEngineController(IMediaPlayer mp, InteractMedia media, int type, String url, int mode) {
        IMedia data = (IMedia) media.getOriginMedia().get();

        if (mEngineController != null) {

            if (TextUtils.equals(data.getAlbumId(), mEngineController.getBootAlbumId())
                && TextUtils.equals(data.getTvId(), mEngineController.getBootTvId())
                && TextUtils.equals(url, mEngineController.getScriptUrl())
                && !mEngineController.isStopped())
            {
                LogUtils.i(TAG, "reuse engine!");

                mEngineController.changeMode(mode);

                if (mVideoPreloader != null) {
                    mVideoPreloader.clearAllVideos();
                }
                mVideoPreloader = new VideoPreloader();
                return;
            }
            mEngineController.release();
        }
        mEngineController = new ScriptEngineController(mAppContext, mp, (IMedia) media.getOriginMedia().get(), type, url, new InteractScriptEngineListener(), mode);
        mEngineController.setInteractShowPredictionTime(mInteractBlockPredictionTime);
        mEngineController.setCurrentMedia(media);
        mEngineController.setDuration(getDuration());
        mEngineController.start();
        if (mVideoPreloader != null) {
            mVideoPreloader.clearAllVideos();
        }
        mVideoPreloader = new VideoPreloader();
    }

    /**
     * Proxies with a full state cycle pass every state event unchanged; the others are filtered by
     * the state notifications below.
     */
    private boolean notifyExternalEvent(InteractMedia interactMediaProxy) {
        return interactMediaProxy.isFullStateCycle();
    }

    @Override
    protected void notifyInfo(int type, Object object, IMedia dataSource) {
        super.notifyInfo(type, object, getExternalMedia((InteractMedia) dataSource));
    }

    /**
     * A gasket saves the current rate, forces 100 and marks an insert as playing, without
     * forwarding. Any other proxy restores the saved rate and forwards its wrapped media. Example:
     * rate 150, so the gasket saves 150 and plays at 100, and the insert then restores 150.
     */
    @Override
    protected void notifyPlayNextNeedInfo(IMedia dataSource) {
        LogUtils.d(TAG, "notifyPlayNextNeedInfo "+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyPlayNextNeedInfo media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        if (media.getInteractMediaType() == InteractMediaType.GASKET) {

            mBackPlayRate = super.getRate();
            if (mBackPlayRate != 100) {
                LogUtils.d(TAG, "notifyPlayNextNeedInfo close rate "+mBackPlayRate);
                super.setRate(100);
            }
            mIsPlayingInsert = true;

        } else {

            if (mBackPlayRate != 100) {
                super.setRate(mBackPlayRate);
                mBackPlayRate = 100;
            }
            // Only INSERT keeps the insert flag on; branches and mains clear it, which re-enables
            // setDataSource and prepareAsync.
            mIsPlayingInsert = media.getInteractMediaType() == InteractMediaType.INSERT;
            super.notifyPlayNextNeedInfo((IMedia) media.getMedia());
        }
    }

    /**
     * An insert is reported as its own clip; every other proxy is reported as its origin, so
     * callers see one continuous root video across branches and gaskets.
     */
    private IMedia getExternalMedia(InteractMedia media) {
        if(media != null){
            if(media.getInteractMediaType() == InteractMediaType.INSERT){
                return media.getMedia();
            }
            return (IMedia) media.getOriginMedia().get();
        }
        return null;
    }

    /**
     * This and the pass-through overrides below only replace the proxy with getExternalMedia's
     * result before calling the base notification.
     */
    @Override
    protected void notifyBufferEnd(BufferInfo bufferInfo, IMedia dataSource) {
        super.notifyBufferEnd(bufferInfo, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyBufferStarted(IMedia dataSource) {
        super.notifyBufferStarted(getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyVideoSizeChanged(int width, int height, IMedia dataSource) {
        super.notifyVideoSizeChanged(width, height, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStarValuePointReady(List<IStarValuePoint> starValuePointList, IMedia dataSource) {
        super.notifyStarValuePointReady(starValuePointList, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStarsCutPlaybackStarted(String tvid, long offset, IMedia dataSource) {
        super.notifyStarsCutPlaybackStarted(tvid, offset, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStarsCutPlaybackStopped(String tvid, long offset, IMedia dataSource) {
        super.notifyStarsCutPlaybackStopped(tvid, offset, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStarsCutPlaybackCompleted(String tvid, long offset, IMedia dataSource) {
        super.notifyStarsCutPlaybackCompleted(tvid, offset, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnLanguageChanging(ILanguage oldLanguage, ILanguage newLanguage, int errorCode, IMedia dataSource) {
        super.notifyOnLanguageChanging(oldLanguage, newLanguage, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnLanguageChanged(ILanguage language, int errorCode, IMedia dataSource) {
        super.notifyOnLanguageChanged(language, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnBitStreamChanging(BitStream oldVideoStream, BitStream newVideoStream, int errorCode, IMedia dataSource) {
        super.notifyOnBitStreamChanging(oldVideoStream, newVideoStream, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnBitStreamChanged(BitStream videoStream, int errorCode, IMedia dataSource) {
        super.notifyOnBitStreamChanged(videoStream, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyLanguageSelected(ILanguage language, IMedia dataSource) {
        super.notifyLanguageSelected(language, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyBitStreamSelected(BitStream bitStream, IMedia dataSource) {
        super.notifyBitStreamSelected(bitStream, getExternalMedia((InteractMedia) dataSource));
    }

    /**
     * Stream lists reported while an insert clip plays are withheld, leaving callers with the
     * lists last reported for non-insert media.
     */
    @Override
    protected void notifyVideoStreamListUpdated(List<VideoStream> videoStreamList, IMedia dataSource) {
        LogUtils.i(TAG, "notifyVideoStreamListUpdated media=" + dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyVideoStreamListUpdated media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        if (media.getInteractMediaType() != InteractMediaType.INSERT) {
            super.notifyVideoStreamListUpdated(videoStreamList, getExternalMedia(media));
        }
    }

    @Override
    protected void notifyAudioStreamListUpdated(List<AudioStream> audioStreamList, IMedia dataSource) {
        LogUtils.i(TAG, "notifyAudioStreamListUpdated media="+dataSource);

        if(dataSource == null){
            LogUtils.e(TAG, "notifyAudioStreamListUpdated media is null");
            return;
        }

        final InteractMedia interactMediaProxy = (InteractMedia) dataSource;
        if (interactMediaProxy.getInteractMediaType() != InteractMediaType.INSERT) {
            super.notifyAudioStreamListUpdated(audioStreamList, getExternalMedia(interactMediaProxy));
        }
    }

    @Override
    protected void notifyLanguageListUpdated(List<ILanguage> languageList, IMedia dataSource) {
        super.notifyLanguageListUpdated(languageList, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnViewSceneChanged(IMediaPlayer mp, IMedia dataSource, IViewScene ViewScene, int errorCode) {
        super.notifyOnViewSceneChanged(mp, getExternalMedia((InteractMedia) dataSource), ViewScene, errorCode);
    }

    @Override
    protected void notifyOnViewSceneMixChanged(IMediaPlayer mp, IMedia dataSource, boolean newMixView, int errorCode) {
        super.notifyOnViewSceneMixChanged(mp, getExternalMedia((InteractMedia) dataSource), newMixView, errorCode);
    }

    @Override
    protected void notifyOnViewSceneMixChanging(IMediaPlayer mp, IMedia dataSource, boolean oldIsMixView, boolean newIsMixView, int errorCode) {
        super.notifyOnViewSceneMixChanging(mp, getExternalMedia((InteractMedia) dataSource), oldIsMixView, newIsMixView, errorCode);
    }

    @Override
    protected void notifySeekStarted(int timeMillis, IMedia dataSource) {
        super.notifySeekStarted(timeMillis, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifySeekCompleted(int timeMillis, IMedia dataSource) {
        super.notifySeekCompleted(timeMillis, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyReleased() {
        LogUtils.d(TAG, "notifyReleased");
        super.notifyReleased();
    }

    @Override
    protected void notifyHeaderTailerInfoReady(int headTime, int endTime, IMedia dataSource) {
        super.notifyHeaderTailerInfoReady(headTime, endTime, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyLevelBitStreamListUpdated(List<ILevelBitStream> levelBitStreamList, IMedia dataSource) {
        super.notifyLevelBitStreamListUpdated(levelBitStreamList, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyLevelBitStreamSelected(ILevelBitStream levelBitStream, IMedia dataSource) {
        super.notifyLevelBitStreamSelected(levelBitStream, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyMixViewSceneInfoUpdated(IMixViewSceneInfo mixViewSceneInfo, IMedia dataSource) {
        super.notifyMixViewSceneInfoUpdated(mixViewSceneInfo, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnLevelBitStreamChanging(ILevelBitStream oldLevelBitStream, ILevelBitStream newLevelBitStream, int errorCode, IMedia dataSource) {
        super.notifyOnLevelBitStreamChanging(oldLevelBitStream, newLevelBitStream, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyOnLevelBitStreamChanged(ILevelBitStream levelBitStream, int errorCode, IMedia dataSource) {
        super.notifyOnLevelBitStreamChanged(levelBitStream, errorCode, getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyViewSceneSelected(IViewScene viewScene, boolean isMixed, IMedia dataSource) {
        super.notifyViewSceneSelected(viewScene, isMixed, getExternalMedia((InteractMedia) dataSource));
    }

    /**
     * Preview info is not forwarded for gaskets; for all other proxies it is reported against the
     * external media.
     */
    @Override
    protected void notifyPreviewInfoReady(int previewTime, int headTime, int endTime, IMedia dataSource) {
        final InteractMedia interactMedia = (InteractMedia) dataSource;
        if (interactMedia.getInteractMediaType() != InteractMediaType.GASKET) {
            super.notifyPreviewInfoReady(previewTime, headTime, endTime, getExternalMedia(interactMedia));
        }
    }

    /**
     * Gaskets ask for no preparing info; other proxies forward their wrapped clip rather than the
     * origin.
     */
    @Override
    protected void notifyPreparingNeedInfo(IMedia dataSource) {
        LogUtils.d(TAG, "notifyPreparingNeedInfo "+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyPreparingNeedInfo media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        if (media.getInteractMediaType() != InteractMediaType.GASKET) {
            super.notifyPreparingNeedInfo((IMedia) media.getMedia());
        }
    }

    /**
     * Anything that is not a proxy counts as invalid to the base player, which keeps the casts in
     * this class valid.
     */
    @Override
    protected boolean mediaIsInvalid(IMedia dataSource) {
        return !(dataSource instanceof InteractMedia);
    }

    /**
     * Resyncs the engine with the proxy and duration and resumes it, then decides what to forward.
     * Full-cycle proxies pass as is. Others forward isReStart false as false, and forward
     * isReStart true only after a forwarded ad, reported as false.
     */
    @Override
    protected void notifyStateStarted(boolean isReStart, IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateStarted first="+isReStart+", media="+dataSource);

        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateStarted media is null");
            adDataComing = false;
            return;
        }

        final InteractMedia media = (InteractMedia) dataSource;
        if (mEngineController != null) {
            mEngineController.setCurrentMedia(media);
            mEngineController.setDuration(getDuration());
            mEngineController.resume();
        }

        if (notifyExternalEvent(media)) {
            super.notifyStateStarted(isReStart, getExternalMedia(media));
        } else if (!isReStart) {
            super.notifyStateStarted(false, getExternalMedia(media));
        } else if (adDataComing) {
            super.notifyStateStarted(false, getExternalMedia(media));
        }

        // Reset after each started event, so a forwarded ad lets only one restarted event through.
        adDataComing = false;

        // Only restarted events announce a play-block start (and tell the engine) for inserts and
        // branches, or a gasket start.
        if (isReStart) {
            switch (media.getInteractMediaType()) {
                case INSERT:
                case BRANCH:
                    mOnPlayBlockPlayObservable.onPlayBlockPlayStart(media.getMedia());
                    if (mEngineController != null) {
                        mEngineController.setPlayBlockStarted(media.getISEPlayBlock());
                    }
                    break;
                case GASKET:
                    mOnInsertGasketPlayObservable.onInsertGasketPlayStart();
                    break;
                case INSERT_MAIN:
                case UNKNOWN:
                default:
                    break;
            }
        }
    }

    @Override
    protected void notifyOnViewSceneChanging(IMediaPlayer mp, IMedia dataSource, IViewScene oldViewScene, IViewScene newViewScene, int errorCode) {
        super.notifyOnViewSceneChanging(mp, getExternalMedia((InteractMedia) dataSource), oldViewScene, newViewScene, errorCode);
    }

    /**
     * Paused, sleeped, wakeuped, ad-paused and ad-resumed keep the engine's clock in step with
     * playback before forwarding the external media.
     */
    @Override
    protected void notifyStatePaused(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStatePaused media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStatePaused media is null");
            return;
        }
        if (mEngineController != null) {
            mEngineController.pause();
        }
        super.notifyStatePaused(getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStateSleeped(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateSleeped media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateSleeped media is null");
            return;
        }
        if (mEngineController != null) {
            mEngineController.pause();
        }
        super.notifyStateSleeped(getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStateWakeuped(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateWakeuped media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateWakeuped media is null");
            return;
        }
        if (mEngineController != null) {
            mEngineController.resume();
        }
        super.notifyStateWakeuped(getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyVideoStartRendering(IMedia dataSource) {
        LogUtils.d(TAG, "notifyVideoStartRendering "+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyVideoStartRendering media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        // Rendering start is forwarded only for full-cycle proxies, hiding the switch between
        // branch clips and gaskets.
        if (media.isFullStateCycle()) {
            super.notifyVideoStartRendering(getExternalMedia(media));
        }
    }

    /**
     * Tears down the interactive session and then re-caches the root, because releaseInteract has
     * emptied the cache. The interactive end is announced once, and the proxy is marked UNKNOWN so
     * a later stop does not announce it again. Callers see the origin stopping.
     */
    @Override
    protected void notifyStateStopping(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateStopping media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateStopping media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        releaseInteract();
        if (mDataSource != null) {
            putMediaToCache(mDataSource.getTvId(), mDataSource);
        }

        if (media.getInteractMediaType() != InteractMediaType.UNKNOWN) {
            mOnInteractMediaPlayObservable.onInteractMediaEnd((IMedia) media.getOriginMedia().get(),
                    media.getInteractMediaType().interactType());
            media.setInteractMediaType(InteractMediaType.UNKNOWN);
        }
        // Set before forwarding, so any play block chosen from now on restarts the player instead
        // of queueing.
        mEndStatus = true;
        super.notifyStateStopping((IMedia) media.getOriginMedia().get());
    }

    @Override
    protected void notifyStateStopped(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateStopped media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateStopped media is null");
            return;
        }
        InteractMedia interactMediaProxy = (InteractMedia) dataSource;
        super.notifyStateStopped((IMedia) interactMediaProxy.getOriginMedia().get());
    }

    @Override
    protected void notifyStateAdPaused(IMedia dataSource){
        LogUtils.d(TAG, "notifyStateAdPaused media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateAdPaused media is null");
            return;
        }
        if (mEngineController != null) {
            mEngineController.pause();
        }
        super.notifyStateAdPaused(getExternalMedia((InteractMedia) dataSource));
    }

    @Override
    protected void notifyStateAdResumed(IMedia dataSource){
        LogUtils.d(TAG, "notifyStateAdResumed media="+dataSource);

        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateAdResumed media is null");
            return;
        }

        if (mEngineController != null) {
            mEngineController.resume();
        }
        super.notifyStateAdResumed(getExternalMedia((InteractMedia) dataSource));
    }

    /**
     * Full-cycle proxies forward ad starts unchanged. Others forward only when ad data exists,
     * reported as type 2, and set adDataComing so the matching ad end and restart are forwarded as
     * well.
     */
    @Override
    protected void notifyStateAdStarted(int adType, boolean hasAdData, IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateAdStarted media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateAdStarted media is null");
            return;
        }
        adDataComing = false;
        final InteractMedia media = (InteractMedia) dataSource;

        if (notifyExternalEvent(media)) {
            super.notifyStateAdStarted(adType, hasAdData, getExternalMedia(media));
        } else if (hasAdData) {
            adDataComing = true;
            super.notifyStateAdStarted(2, true, getExternalMedia(media));
        }
    }

    @Override
    protected void notifyStateAdEnd(int adType, IMedia dataSource){
        LogUtils.d(TAG, "notifyStateAdEnd media="+dataSource);

        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateAdEnd media is null");
            return;
        }

        final InteractMedia media = (InteractMedia) dataSource;
        // Ad end follows the same rule, reported as type 2 only when its start was forwarded.
        if (notifyExternalEvent(media)) {
            super.notifyStateAdEnd(adType, getExternalMedia(media));
        } else if (adDataComing) {
            super.notifyStateAdEnd(2, getExternalMedia(media));
        }
    }

    @Override
    protected void notifyStatePrepared(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStatePrepared media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStatePrepared media is null");
            return;
        }

        adDataComing = false;
        final InteractMedia media = (InteractMedia) dataSource;
        if (notifyExternalEvent(media)) {
            super.notifyStatePrepared(getExternalMedia(media));
        }
    }

    /**
     * Clears the end state, points the engine at the proxy and queues what follows. INSERT_MAIN
     * and BRANCH queue the caller's next. INSERT and GASKET queue their own next link when they
     * have one, otherwise the caller's next. UNKNOWN becomes the new root and is cached.
     */
    @Override
    protected void notifyStatePreparing(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStatePreparing media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStatePreparing media is null");
            return;
        }
        mEndStatus = false;
        if (mEngineController != null) {
            mEngineController.setCurrentMedia(dataSource);
        }
        adDataComing = false;
        final InteractMedia media = (InteractMedia) dataSource;
        if (notifyExternalEvent(media)) {
            super.notifyStatePreparing(getExternalMedia(media));
        }

        switch (media.getInteractMediaType()) {
            case INSERT_MAIN:
                // -1 queues the next media without changing the current clip's end time.
                setNextInteractVideo(mNextDataSource, -1);
                break;
            case INSERT:
            case GASKET:
                InteractMedia nextMedia = media.getNextMedia();
                LogUtils.d(TAG, "onPreparing nextMedia=" + nextMedia);
                if (nextMedia != null) {
                    super.setNextDataSource(nextMedia, getPlayerScene(nextMedia));
                } else {
                    setNextInteractVideo(mNextDataSource, -1);
                }
                break;
            case BRANCH:
                setNextInteractVideo(mNextDataSource, -1);
                break;
            case UNKNOWN:
            default:
                mDataSource = media;
                putMediaToCache(media.getTvId(), media);
                break;
        }
    }

    /**
     * Marks the end state, then handles the error by proxy type. A failed gasket is skipped in
     * place and the error is not forwarded. A failed insert is remembered and its engine stopped.
     * A failed branch rolls back the engine's block history before stopping it.
     */
    @Override
    protected void notifyStateError(ISdkError error, IMedia dataSource) {
        LogUtils.i(TAG, "notifyStateError media="+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateError media is null");
            return;
        }

        mEndStatus = true;
        final InteractMedia media = (InteractMedia) dataSource;
        if (media.getInteractMediaType() == InteractMediaType.GASKET) {
            mGasketVideoUrl = null;
            mOnInsertGasketPlayObservable.onInsertGasketPlayStop();
            // Example: chain gasket, insert, gasket, current. The first gasket fails, so the
            // insert's next becomes current directly, bypassing the second gasket, and the insert
            // is announced and played.
            InteractMedia nextMedia = media.getNextMedia();
            if (nextMedia != null) {
                if (nextMedia.getInteractMediaType() == InteractMediaType.INSERT) {
                    InteractMedia backMedia = nextMedia.getNextMedia();
                    if (backMedia != null && backMedia.getNextMedia() != null) {
                        LogUtils.d(TAG, "notifyStateError update next media=" + backMedia.getNextMedia());
                        nextMedia.setNextMedia(backMedia.getNextMedia());
                    } else {
                        LogUtils.w(TAG, "notifyStateError back gasket media is null");
                    }
                    mOnPlayBlockPlayObservable.onPlayBlockPlayStart((IMedia) nextMedia.getMedia());
                } else {
                    LogUtils.w(TAG, "notifyStateError gasket next media="+nextMedia);
                }

                // Plays the next link immediately, with the queued next cleared, the saved rate
                // restored and start routed through this class so it waits if info is not ready.
                // The link after it is then queued.
                superSetDataSource(nextMedia);
                super.setNextDataSource(null);
                super.prepareAsync();
                if (mBackPlayRate != 100) {
                    super.setRate(mBackPlayRate);
                    mBackPlayRate = 100;
                }
                start();
                setNextInteractVideo(nextMedia.getNextMedia(), -1);
                return;
            }else{
                mIsPlayingInsert = false;
                LogUtils.w(TAG, "notifyStateError no next media");
            }
        } else if (media.getInteractMediaType() == InteractMediaType.INSERT) {
            // The insert is kept so operation 4006 can snapshot it and setOriginDataSource can
            // resume it; the insert flag is cleared so setDataSource works again.
            mIsPlayingInsert = false;
            mErrorStatusInsertMedia = media;
            if (mEngineController != null) {
                mEngineController.stop(false);
            }
        } else if (mEngineController != null && media.getInteractMediaType() == InteractMediaType.BRANCH) {
            mEngineController.revertValidBlockHistory();
            mEngineController.stop(false);
        }
        super.notifyStateError(error, getExternalMedia(media));
    }

    /**
     * Pauses the engine, then checks whether the base player has an interactive proxy queued. If
     * not, the session is finished: a branch's block is marked completed, the engine is released,
     * and the preloader and cache are cleared. Completion is then reported per type.
     */
    @Override
    protected void notifyStateCompleted(IMedia dataSource) {
        LogUtils.d(TAG, "notifyStateCompleted "+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyStateCompleted media is null");
            return;
        }
        final InteractMedia media = (InteractMedia) dataSource;
        if (mEngineController != null) {
            mEngineController.pause();
        }
        if (media.getInteractMediaType() != InteractMediaType.UNKNOWN) {
            boolean finish = true;
            final InteractMedia nextMedia = getNextInteractMedia();
            if (nextMedia == null || nextMedia.getInteractMediaType() == InteractMediaType.UNKNOWN) {
                if (mEngineController != null) {
                    if (media.getInteractMediaType() == InteractMediaType.BRANCH) {
                        mEngineController.setPlayBlockCompleted(media.getISEPlayBlock());
                    }
                    mEngineController.release();
                }
                if (mVideoPreloader != null) {
                    mVideoPreloader.clearAllVideos();
                    mVideoPreloader = null;
                }
                clearMediaCache();
                mIsPlayingInsert = false;
            } else {
                finish = false;
            }

            // Gasket completion is only announced to gasket listeners; an insert completes as its
            // own clip, and a branch reports the origin completed only when the session finished.
            switch (media.getInteractMediaType()) {
                case GASKET:
                    mOnInsertGasketPlayObservable.onInsertGasketPlayStop();
                    break;
                case INSERT:
                    mOnPlayBlockPlayObservable.onPlayBlockPlayEnd(media.getMedia());
                    super.notifyStateCompleted((IMedia) media.getMedia());
                    break;
                case BRANCH:
                    mOnPlayBlockPlayObservable.onPlayBlockPlayEnd(media.getMedia());
                    if (finish) {
                        super.notifyStateCompleted((IMedia) media.getOriginMedia().get());
                    }
                    break;
                case INSERT_MAIN:
                    //not main finish
                    if (!finish) {
                        super.notifyStateStopping((IMedia) media.getOriginMedia().get());
                        super.notifyStateStopped((IMedia) media.getOriginMedia().get());
                    } else {
                        super.notifyStateCompleted((IMedia) media.getOriginMedia().get());
                    }
                    break;
            }

            // The interactive end is announced only when no further interactive media is queued.
            if (finish) {
                mOnInteractMediaPlayObservable.onInteractMediaEnd((IMedia) media.getOriginMedia().get(),
                                                                  media.getInteractType());
            }
        } else {
            // Plain UNKNOWN media completes normally and clears the cache.
            super.notifyStateCompleted((IMedia) media.getOriginMedia().get());
            clearMediaCache();
        }

    }


    /**
     * Stops the engine with true rather than releasing it, drops the preloader and empties the
     * proxy cache; the engine object stays in place for prepareAsync or release to release.
     */
    private void releaseInteract() {
        LogUtils.d(TAG, "releaseInteract");
        if (mEngineController != null) {
            mEngineController.stop(true);
        }
        if (mVideoPreloader != null) {
            mVideoPreloader.clearAllVideos();
            mVideoPreloader = null;
        }
        clearMediaCache();
    }

    /**
     * Play-next from chain members (gasket, insert, branch) is swallowed. INSERT_MAIN forwards
     * every second notification for its origin, toggling the flag, and other types forward their
     * wrapped media.
     */
    @Override
    protected void notifyPlayNext(IMedia dataSource) {
        LogUtils.d(TAG, "notifyPlayNext "+dataSource);
        if(dataSource == null){
            LogUtils.e(TAG, "notifyPlayNext media is null");
            return;
        }
        final InteractMedia interactMediaProxy = (InteractMedia) dataSource;
        switch (interactMediaProxy.getInteractMediaType()) {
            case GASKET:
            case INSERT:
            case BRANCH:
                break;
            case INSERT_MAIN:
                if (interactMediaProxy.isNotifyOnPlayNext()) {
                    super.notifyPlayNext((IMedia) interactMediaProxy.getOriginMedia().get());
                    interactMediaProxy.setNotifyOnPlayNext(false);
                } else {
                    interactMediaProxy.setNotifyOnPlayNext(true);
                }
                break;

            default:
                super.notifyPlayNext((IMedia) interactMediaProxy.getMedia());
                break;
        }
    }


    /**
     * Records the caller's next as an UNKNOWN proxy. It is passed to the base player only when
     * nothing is queued, the queued item is UNKNOWN, or it belongs to another origin than the
     * root. Otherwise the interactive chain keeps its slot and notifyStatePreparing queues the
     * caller's next later.
     */
    @Override
    public void setNextDataSource(IMedia media) {
        LogUtils.d(TAG, "setNextDataSource() " + media);
        InteractMedia mediaProxy = null;
        if (media != null) {
            mediaProxy = new InteractMedia(media, media, InteractMediaType.UNKNOWN);
        }
        mNextDataSource = mediaProxy;

        InteractMedia currentMedia = getNextInteractMedia();
        LogUtils.d(TAG, "setNextDataSource nextMedia="+currentMedia);

        if (currentMedia == null || currentMedia.getInteractMediaType() == InteractMediaType.UNKNOWN
            || mDataSource != null && currentMedia.getOriginMedia() != mDataSource.getOriginMedia()) {
            super.setNextDataSource(mediaProxy);
        }
    }

    /**
     * Ignored while an insert plays. A non-null media is wrapped first, and only then is the
     * error-resume state cleared, because setOriginDataSource reads it; null clears the root and
     * the base source.
     */
    @Override
    public void setDataSource(IMedia media) {
        LogUtils.d(TAG, "setDataSource() " + media);
        if(mIsPlayingInsert){
            LogUtils.e(TAG, "setDataSource failed insert video is playing");

            return;
        }
        if (media != null) {
            setOriginDataSource(media);
            mErrorStatusInsertMedia = null;
            mSavedErrorStatusInsertMedia = null;
            mErrorInsertToMain = false;
        } else {
            mDataSource = null;
            superSetDataSource(null);
        }
    }

    /**
     * Calls the base setDataSource directly, skipping this class's wrapping and insert guard; used
     * with media that is already a proxy, or null.
     */
    private void superSetDataSource(IMedia media) {
        super.setDataSource(media);
    }

    /**
     * Reports the insert clip while one plays and the origin otherwise. Before the base player
     * holds a source, such as during a deferred branch start, it falls back to the root's origin.
     */
    @Override
    public IMedia getDataSource() {
        InteractMedia media = getCurrentInteractMedia();
        if (media != null) {
            if (media.getInteractMediaType() == InteractMediaType.INSERT) {
                return (IMedia) media.getMedia();
            } else {
                return (IMedia) media.getOriginMedia().get();
            }
        } else if (mDataSource != null) {
            return (IMedia) mDataSource.getOriginMedia().get();
        } else {
            return null;
        }
    }

    /**
     * Drains the queue, marks info ready, then drains again to pick up commands queued during the
     * first pass. It runs inline on the player looper and is posted there from any other thread.
     */
    private void handleVideoInfoReady() {
        LogUtils.d(TAG, "handleVideoInfoReady");
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "handleVideoInfoReady run size="+mPostPlayCommands.size());
                Runnable command;
                // Example: the queue holds the set-data-source command, then prepareAsync, then
                // start; they run in that order, so the base player is prepared only after it has
                // a source.
                while ((command = mPostPlayCommands.poll()) != null) {
                    command.run();
                }
                mVideoInfoReady = true;
                while ((command = mPostPlayCommands.poll()) != null) {
                    command.run();
                }
            }
        };
        if (Looper.myLooper() == getPlayerLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /**
     * Delegates to the engine when one exists. Without one it restarts the current proxy from its
     * start, with ads off when that proxy is not the origin itself.
     */
    @Override
    public void setStoryLineNodeSelected(StoryLineNode node) {
        LogUtils.d(TAG, "setStoryLineNodeSelected id="+node.getBlockId() +", des="+node.getDes());
        if (mEngineController != null) {
            mEngineController.setStoryLineNodeSelected(node);
        }else{
            InteractMedia current = getCurrentInteractMedia();
            LogUtils.d(TAG, "setStoryLineNodeSelected engine is null, media="+current);
            if(current != null){
                IMedia originMedia =  (IMedia) current.getOriginMedia().get();
                if(!StringUtils2.equals(originMedia.getTvId(), current.getTvId())){
                    invokeAdScene(PlayerScene.INTERACT_NO_ALL_AD);
                }
                super.stop();
                super.setDataSource(current);
                super.prepareAsync();
                super.start();
            }
        }
    }


    /**
     * Runs now, or waits behind the deferred data-source command until history is known.
     */
    @Override
    public void start() {
        LogUtils.d(TAG, "start");

        if (mVideoInfoReady) {
            superStart();
        } else {
            LogUtils.d(TAG, "start post");
            mPostPlayCommands.offer(new Runnable() {
                @Override
                public void run() {
                    superStart();
                }
            });
        }
    }

    private void superStart() {
        super.start();
    }


    /**
     * Refused while an insert plays. Any engine is released and dropped, so the next interactive
     * info builds a fresh one, and the prepare is deferred like start.
     */
    @Override
    public void prepareAsync() {
        LogUtils.d(TAG, "prepareAsync ");
        if(mIsPlayingInsert){
            LogUtils.e(TAG, "prepareAsync() failed insert video is playing");
            return;
        }
        if(mEngineController != null){
            mEngineController.release();
            mEngineController = null;
        }
        if (mVideoInfoReady) {
            superPrepareAsync();
        } else {
            LogUtils.d(TAG, "prepareAsync post");
            mPostPlayCommands.offer(new Runnable() {
                @Override
                public void run() {
                    superPrepareAsync();
                }
            });
        }
    }

    private void superPrepareAsync() {
        super.prepareAsync();
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine() {
        return this;
    }


    /**
     * Acts only when an INSERT is playing. After an end it restarts on the chain link returning to
     * the origin, or a new INSERT_MAIN for the origin, without front ads. While playing it sets
     * the current end time to 0. The error-resume state is cleared in every case.
     */
    @Override
    public void skipInsertMedia() {
        LogUtils.i(TAG,"skipInsertMedia");
        InteractMedia currentMedia = getCurrentInteractMedia();
        if (currentMedia.getInteractMediaType() == InteractMediaType.INSERT) {
            if (mEndStatus) {
                LogUtils.i(TAG, "in end status");
                InteractMedia nextInteractMedia = null;
                InteractMedia next = currentMedia.getNextMedia();
                IMedia originMedia = (IMedia) currentMedia.getOriginMedia().get();
                while (next != null) {
                    if (StringUtils2.equals(originMedia.getTvId(), next.getTvId())) {
                        nextInteractMedia = next;
                        break;
                    }
                    next = next.getNextMedia();
                }
                if (nextInteractMedia == null) {
                    nextInteractMedia = new InteractMedia(originMedia, originMedia, InteractMediaType.INSERT_MAIN);
                }
                super.stop();
                invokeAdScene(PlayerScene.INTERACT_NO_FRONT_AD);
                super.setDataSource(nextInteractMedia);
                super.prepareAsync();
                super.start();
            } else {
                setCurrentEndTime(0);
            }
        }
        mSavedErrorStatusInsertMedia = null;
        mErrorStatusInsertMedia = null;
    }

    /**
     * Marks the player released first so that pending callbacks drop their results. It unblocks
     * the command queue, releases the engine and the base player, then clears all observers, the
     * prediction listener and the creator.
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "release");
        mIsReleased = true;
        if (!mVideoInfoReady) {
            mPostPlayCommands.clear();
            mVideoInfoReady = true;
        }
        if (mEngineController != null) {
            mEngineController.release();
        }
        super.release();
        mOnPlayBlockPlayObservable.clear();
        mOnInsertGasketPlayObservable.clear();
        mOnInteractBlockInfoObservable.clear();
        mOnInteractBlockShowObservable.clear();
        mOnInteractMediaPlayObservable.clear();
        mOnInteractBlockPredictionListener = null;
        mMediaCreator = null;
    }

    /**
     * Abandons any deferred start, tears down the interactive session and clears the insert flag
     * so setDataSource and prepareAsync work again before the base stop.
     */
    @Override
    public void stop() {
        LogUtils.d(TAG, "stop");
        if (!mVideoInfoReady) {
            mPostPlayCommands.clear();
            mVideoInfoReady = true;
        }
        releaseInteract();
        mIsPlayingInsert = false;
        super.stop();
    }

    /**
     * Operations sent before video info is ready are queued with their type and parameter and run
     * in order with start and prepareAsync.
     */
    @Override
    public void invokeOperation(int type, Parameter param) {
        if(mVideoInfoReady){
            superInvokeOperation(type,param);
        }else{
            LogUtils.d(TAG, "invokeOperation post type="+type);
            mPostPlayCommands.offer(new Runnable() {
                @Override
                public void run() {
                    superInvokeOperation(type,param);
                }
            });
        }
    }

    /**
     * Operations 4006 and 4007 are handled here and never reach the base player. 4006 saves the
     * branch block history or snapshots the failed insert, depending on the playing proxy's type,
     * and 4007 sets the error-to-main flag. Every other type is forwarded.
     */
    private void superInvokeOperation(int type, Parameter param){
        if(type == 4006){
            InteractMedia mediaProxy = getCurrentInteractMedia();
            LogUtils.i(TAG,"current interact type:"+mediaProxy.getInteractMediaType());

            if (mediaProxy.getInteractMediaType() == InteractMediaType.BRANCH) {
                if(mEngineController != null){
                    mEngineController.forceSaveCurrentBlockHistory();
                }

            }else if (mediaProxy.getInteractMediaType() == InteractMediaType.INSERT) {
                mSavedErrorStatusInsertMedia = mErrorStatusInsertMedia;
            }
        }else if(type == 4007) {
            mErrorInsertToMain = true;
        }else{
            super.invokeOperation(type,param);
        }
    }
}
