/*
 * Abstract media player base that owns the on-screen side of playback and passes engine events on
 * to client listeners, while subclasses bind the real surface through setSurfaceHolder,
 * setDisplay(Surface) and setDisplayRect and implement skipAd. setDisplay takes a video overlay
 * and binds its SurfaceView or TextureView through holder callbacks or the surface listener. It
 * then builds the ad view, watermark, live watermark, record-number and optional subtitle overlays
 * in the surface view's grandparent and registers them on the internal dispatchers. Subclasses
 * report engine events through the protected notify methods, which hand this player to either one
 * weakly held listener or a dispatcher of many. setDataSource, invokeOperation and the setters
 * adjust those overlays afterwards, so most of them only take effect once setDisplay has run.
 * release tears everything down once, and notifyReleased finishes an optional deferred surface
 * removal on the main thread.
 */
package com.norlelor.video.player.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.SdkConfig;
import com.norlelor.data.WebViewData;
import com.norlelor.playercore.R;
import com.norlelor.sdk.env.PlayerRuntimeEnv;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.BufferInfo;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.ILanguage;
import com.norlelor.sdk.player.ILevelBitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.IPlayRateInfo;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ISnapCapability;
import com.norlelor.sdk.player.IStarValuePoint;
import com.norlelor.sdk.player.ISubtitle;
import com.norlelor.sdk.player.IVideoOverlay;
import com.norlelor.sdk.player.IVideoSizeable;
import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.player.InteractInfo;
import com.norlelor.sdk.player.OnGalaSurfaceListener;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.interact.InteractVideoEngine;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.GlobalParameterManager;
import com.norlelor.video.player.ITVMediaPlayerExt;
import com.norlelor.video.player.PlayerSdkImpl;
import com.norlelor.video.player.Tip.ResourceUtil;
import com.norlelor.video.player.ads.GalaAdView;
import com.norlelor.video.player.ads.IScreenChangeListener;
import com.norlelor.video.player.ads.PasterAdPresenter;
import com.norlelor.video.player.feedback.FeedbackController;
import com.norlelor.video.player.player.surface.IVideoViewFactory;
import com.norlelor.video.player.player.surface.SurfaceUtils;
import com.norlelor.video.player.player.surface.SurfaceViewEx;
import com.norlelor.video.player.player.surface.TextureViewEx;
import com.norlelor.video.player.ui.AdProfile;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.OnAdStateChangeListener;
import com.norlelor.video.player.ui.livewatermark.ILiveWaterMarkView;
import com.norlelor.video.player.ui.livewatermark.IProgramRecordNumberController;
import com.norlelor.video.player.ui.livewatermark.LiveWaterMarkView;
import com.norlelor.video.player.ui.livewatermark.ProgramRecordNumberController;
import com.norlelor.video.player.ui.subtitle.ISubtitleManager;
import com.norlelor.video.player.ui.subtitle.SubtitleManager;
import com.norlelor.video.player.ui.watermark.IWaterMarkManager;
import com.norlelor.video.player.ui.watermark.WaterMarkManager;
import com.norlelor.video.player.utils.PlayerTimelineRecorder;
import com.norlelor.video.player.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsMediaPlayer implements IMediaPlayer, IScreenChangeListener
{
    /**
     * Info code watched by mInnerOnInfoListener: when a subclass calls notifyInfo with what equal
     * to 10, the info dispatcher delivers it to that inner listener, which runs resetSurface, as
     * well as to any client info listeners.
     */
    public static final int CMD_RESET_SURFACE = 10;

    /**
     * The tag carries this instance's hash in hex, so log lines from several players alive at the
     * same time can be told apart.
     */
    private final String TAG = "TvUniPlayer/AbsMediaPlayer@" + Integer.toHexString(hashCode());

    /**
     * Text size given to each SubtitleManager when it is created; setSubTitleTextSize updates it,
     * so a size set before setDisplay still reaches the manager built later.
     */
    private float mSubtitleTextSize = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_24sp);

    // context
    protected Context mAppContext;

    // data source and parameter
    protected volatile IMedia mCurrentVideo;
    /**
     * Queued next media. notifyStateCompleted reads it back through getNextDataSource and only
     * resets push parameters when it is null.
     */
    protected IMedia mNextVideo;
    protected Parameter mParameter;
    /**
     * Set once by release. It turns later release calls into no-ops and stops notifyStateStarted
     * from scheduling the delayed seek preview fetch.
     */
    protected boolean mHasReleased = false;
    /**
     * Bound to the main looper. Watermark image updates, seek preview fetches, the deferred
     * surface removal and resetSurface from other threads all post here so their view work runs on
     * the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    // overlays
    protected IVideoOverlay mVideoOverlay;
    /**
     * Grandparent of the video surface view, captured in setDisplay. Every overlay view is added
     * to it, and release removes the ad view from it.
     */
    private ViewGroup mVideoOverlayParent;
    /**
     * Created in setDisplay. Its presenter is registered for ad-info and state events, and
     * getAdController and operation 1019 reach through it; it is null before setDisplay and after
     * release.
     */
    protected GalaAdView mAdView;
    /**
     * Overlay managers built by setDisplay; each stays null until then and release sets it back to
     * null, which is why every use below checks for null first.
     */
    private IWaterMarkManager mWaterMarkManager;
    private ISubtitleManager mSubtitleManager;
    private ILiveWaterMarkView mLiveWaterMarkManager;
    private IProgramRecordNumberController mProgramRecordNumber;

    /**
     * Right-click hint settings are kept here so a call made before the ad view exists is replayed
     * by createAdOverlay; -1 is what gets passed when the margins were never set.
     */
    private float mRightClickHintMarginLeftSaved = -1;
    private float mRightClickHintMarginTopSaved = -1;
    private boolean mRightClickHintVisible = true;

    /**
     * True while a TextureViewEx has no surface yet or has lost it. setDisplay then skips
     * setDisplayRect, and the surface listener's OnCreate computes the rect once a surface arrives
     * and clears the flag.
     */
    private boolean mCurrentIsNullSurface = false;

    // for delay release surface
    private boolean mEnableSurfaceReleasePatch = false;

    /**
     * Holder callback used only when the surface view does not implement IGalaSurfaceHolder.
     * Creation and destruction go to setSurfaceHolder, and a change recomputes the on-screen
     * rectangle; keeping one instance in a field lets release remove the same callback that
     * setDisplay added.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
    {

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            LogUtils.i(TAG, "SurfaceHolderCreated(" + holder + ")");
            setSurfaceHolder(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            LogUtils.i(TAG, "SurfaceHolderDestroyed(" + holder + ")");
            setSurfaceHolder(null);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            LogUtils.i(TAG, "SurfaceHolderChanged(" + holder + ", " + format + ", " + width + ", "
                    + height + ")");
            // The rect uses the view's current width, height and screen position, not the width
            // and height this callback receives; for example, a 1920x1080 view at the screen
            // origin yields location {0, 0} and size {1920, 1080}.
            if (null != mVideoOverlay)
            {
                int[] size =
                        new int[]
                        {
                                mVideoOverlay.getVideoSurfaceView().getWidth(), mVideoOverlay.getVideoSurfaceView().getHeight()
                        };
                int[] location = new int[2];
                mVideoOverlay.getVideoSurfaceView().getLocationOnScreen(location);
                setDisplayRect(location, size);
            }
        }

    };

    /**
     * Fallback for operation 1014 when the parameter lacks i_water_mark_rotation_time: 30 * 4 is
     * 120, which that case multiplies by 1000 to 120000.
     */
    public static final int DEFAULT_TIME = 30 * 4;
    /**
     * Single adaptive-stream listener, held weakly like the other single-listener fields; setting
     * a new one drops the old.
     */
    private WeakReference<OnAdaptiveStreamListener> mOnAdaptiveStreamListener;
    /**
     * Posted with a delay by notifyStateStarted. It reads mCurrentVideo when it runs rather than
     * when it was posted, so a data source changed during the delay fetches preview data for the
     * new tvId; release removes it from the handler.
     */
    private Runnable mSeekPreviewRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            LogUtils.d(TAG, "mSeekPreviewRunnable.run()");
            if (mCurrentVideo != null)
            {
                setSeekPreviewStatus(mCurrentVideo.getTvId());
            }
        }
    };
    /**
     * Single-listener slots. Each setter wraps its argument in a new WeakReference, so a later
     * call replaces the earlier listener, and a null argument leaves a reference whose get() is
     * null, which the matching notify method treats as no listener; a listener reachable only
     * through here can be collected.
     */
    private WeakReference<IMediaPlayer.OnBitStreamChangedListener> mOnBitStreamChangedListenerRef;
    private WeakReference<OnLevelBitStreamChangedListener> mOnLevelBitStreamChangedListenerRef;
    private WeakReference<OnLanguageChangedListener> mOnLanguageChangedListenerRef;

    private WeakReference<OnViewSceneChangedListener> mOnViewSceneChangedListenerRef;
    private WeakReference<OnHeaderTailerInfoListener> mOnHeaderTailerInfoListenerRef;
    private WeakReference<OnPlayRateSupportedListener> mOnPlayRateSupportedListenerRef;
    private WeakReference<OnPlayNextListener> mOnPlayNextListenerRef;
    private WeakReference<OnVideoStartRenderingListener> mOnVideoStartRenderingListenerRef;

    private WeakReference<IMediaPlayer.OnBufferChangedListener> mOnBufferChangedListenerRef;
    private WeakReference<IMediaPlayer.OnBufferChangedInfoListener> mOnBufferChangedInfoListenerRef;
    private WeakReference<MediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListenerRef;
    private WeakReference<IMediaPlayer.OnPreviewInfoListener> mOnPreviewInfoListenerRef;

    private WeakReference<IMediaPlayer.OnPlayerNeedInfosListener> mOnPlayerNeedInfosListener;

    /**
     * Multi-listener dispatchers. The public setters add to them, and the constructor and
     * setDisplay also register this class's own listeners and overlay managers on several of them.
     */
    private OnInfoListenerDispatcher mOnInfoListenerDispatcher = new OnInfoListenerDispatcher();
    private WeakReference<IMediaPlayer.OnStarsCutPlaybackStateChangedListener> mOnStarsCutPlaybackStateChangedListener;
    private OnSeekChangedListenerDispatcher mOnSeekChangedListenerDispatcher = new OnSeekChangedListenerDispatcher();
    private OnStateChangedListenerDispatcher mOnStateChangedListenerDispatcher = new OnStateChangedListenerDispatcher();
    private OnReleasedListenerDispatcher mOnReleasedListenerDispatcher = new OnReleasedListenerDispatcher();
    private OnVideoSizeChangedListenerDispatcher mOnVideoSizeChangedListenerDispatcher = new OnVideoSizeChangedListenerDispatcher();
    /**
     * Besides delivering ad-info events, this dispatcher answers getAdInfo queries with a string.
     */
    private OnAdInfoListenerDispatcher mOnAdInfoListenerDispatcher = new OnAdInfoListenerDispatcher();
    private OnAdStateChangeListenerDispatcher mOnAdStateChangeListenerDispatcher = new OnAdStateChangeListenerDispatcher();

    private OnBitStreamInfoListenerDispatcher mOnBitStreamInfoListenerDispatcher = new OnBitStreamInfoListenerDispatcher();

    private OnLevelBitStreamInfoListenerDispatcher mOnLevelBitStreamInfoListenerDispatcher = new OnLevelBitStreamInfoListenerDispatcher();

    private OnMixViewSceneInfoListenerDispatcher mOnMixViewSceneInfoListenerDispatcher = new OnMixViewSceneInfoListenerDispatcher();

    private OnSubtitleInfoListenerDispatcher mOnSubtitleInfoListenerDispatcher = new OnSubtitleInfoListenerDispatcher();

    private WeakReference<IMediaPlayer.OnStarValuePointsInfoListener> mOnStarValuePointsInfoListener;
    private OnSeekRangeUpdateListenerDispatcher mOnSeekRangeUpdateListenerDispatcher = new OnSeekRangeUpdateListenerDispatcher();
    private WeakReference<IMediaPlayer.OnSeekPreviewListener> mOnSeekPreviewListener;
    /**
     * Profile built by initAdProfile and given to the ad view. It is kept so invokeOperation cases
     * 1007, 1004, 1003 and 1016 can update it later; those cases do nothing while it is null,
     * before setDisplay and after release.
     */
    private AdProfile mAdProfile;
    /**
     * Weak reference to this player, passed as the player argument of almost every notify call and
     * to the external play-URL provider.
     */
    private WeakReference<AbsMediaPlayer> mPlayerRef;

    /**
     * Hooked to the record-number controller by setDataSource for live media. The controller
     * decides whether the live watermark should show, and this applies that decision and calls
     * show().
     */
    private IProgramRecordNumberController.OnLiveWaterMarkShowListener mLiveWaterMarkShowListener = new IProgramRecordNumberController.OnLiveWaterMarkShowListener()
    {
        @Override
        public void OnLiveWaterMarkShow(boolean show)
        {
            if (mLiveWaterMarkManager != null)
            {
                mLiveWaterMarkManager.setShouldShow(show);
                mLiveWaterMarkManager.show();
            }
        }
    };

    /**
     * Registered on the ad state dispatcher in setDisplay. It turns click-through shown,
     * click-through hidden and tip-clicked events into ad-info codes 500, 501 and 502, with null,
     * the bundle and the info string as extra. Dynamic tip and skip events are ignored.
     */
    private OnAdStateChangeListener mInnerOnAdStateChangeListener = new OnAdStateChangeListener()
    {
        @Override
        public void onAdTipClicked(int adType, int tipType, String info)
        {
            notifyAdInfo(502, info);
        }

        @Override
        public void onClickThroughAdHide(int adType, int tipType, String info, Bundle bundle)
        {
            notifyAdInfo(501, bundle);
        }

        @Override
        public void onClickThroughAdShow(int adType, int tipType, String info)
        {
            notifyAdInfo(500, null);
        }

        @Override
        public void onAdDynamicTipShow(String tip)
        {

        }

        @Override
        public void onAdSkip(int adType, int skipType, String info)
        {

        }
    };

    /**
     * Registered in the constructor, so every size change reaches SurfaceUtils.procVideoChange
     * with the current surface view, or null when no overlay is set. It is kept in a field because
     * the dispatcher stores only a weak reference.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mInnerOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener()
    {
        @Override
        public void onVideoSizeChanged(IMediaPlayer player, IMedia video, int width, int height)
        {
            View view = null != mVideoOverlay ? mVideoOverlay.getVideoSurfaceView() : null;
            SurfaceUtils.procVideoChange(TAG, width, height, mParameter, mAppContext, view);
        }
    };

    /**
     * @desc set subtitle text size
     *
     * @param text_size
     */
    @Override
    public void setSubTitleTextSize(float text_size)
    {
        mSubtitleTextSize = text_size;
        if (mSubtitleManager != null)
        {
            mSubtitleManager.setTextSize(text_size);
        }
    }

    /**
     * Stores the context and per-player parameters, creates the self reference the notify methods
     * pass along, and registers the internal video-size listener before any client listener can be
     * added.
     */
    public AbsMediaPlayer(Context appContext, Parameter parameter)
    {
        mAppContext = appContext;
        mParameter = parameter;
        mPlayerRef = new WeakReference<>(this);
        addOnVideoSizeChangedListener(mInnerOnVideoSizeChangedListener);
    }

    /**
     * Subclass hook that binds a SurfaceHolder; it is called with null when the surface is
     * destroyed or, without the release patch, on release.
     */
    protected abstract void setSurfaceHolder(SurfaceHolder surfaceHolder);

    /**
     * Receives the surface view's screen location as {x, y} and its size as {width, height}, both
     * two-element arrays.
     */
    protected abstract void setDisplayRect(int[] location, int[] size);

    /**
     * Stores the media. Only when Build.getBuildType() returns 1 and the media is non-null, it
     * then adjusts the overlays for three cases checked in order: live type 3, any other live
     * media, and non-live media. The managers come from setDisplay, so if this runs first, only
     * the parameter flags and mCurrentVideo are left to steer what setDisplay builds.
     */
    @Override
    public void setDataSource(IMedia video)
    {
        LogUtils.d(TAG, "setDataSource");
        mCurrentVideo = video;
        if ((Build.getBuildType() == 1)
                && (video != null))
        {
            // Checked before isLive, so live type 3 takes this branch even if isLive is also true.
            // It also writes false into the flags that setDisplay and createSubtitleManager read
            // later.
            if (video.getLiveType() == 3)
            {
                if (mParameter != null)
                {
                    mParameter.setBoolean("f_show_water_mark", false);
                    mParameter.setBoolean("f_show_subtitle",false);

                }
                if (mWaterMarkManager != null)
                {
                    mWaterMarkManager.setShouldShow(false);
                }
                if (mSubtitleManager != null)
                {
                    mSubtitleManager.setEnabled(false);
                }
            } else if (video.isLive())
            {
                if (mWaterMarkManager != null)
                {
                    mWaterMarkManager.setShouldShow(false);
                }
                if (mProgramRecordNumber != null)
                {
                    // Lets the record-number controller drive live watermark visibility through
                    // mLiveWaterMarkShowListener.
                    mProgramRecordNumber.setOnLiveWaterMarkShowListener(mLiveWaterMarkShowListener);
                }
                //force disable subtitle when is live
                if (mSubtitleManager != null)
                {
                    mSubtitleManager.setEnabled(false);
                }
            } else
            {
                if (mWaterMarkManager != null)
                {
                    mWaterMarkManager.setShouldShow(true);
                }
                // The fetch is asynchronous: image paths reach the watermark manager later on the
                // main thread, and only if a manager exists by then.
                fetchWaterMarkImageUrl();
                
                if (mSubtitleManager != null)
                {
                    //force enable subtitle when not live
                    mSubtitleManager.setEnabled(true);
                }
            }
        }
    }

    /**
     * Requests the image-docs endpoint through the SDK data manager, with an Authorization header
     * taken from SdkConfig's extra info. MyImgDocsDataCallback handles the response, and nothing
     * is requested when no data manager is available.
     */
    private void fetchWaterMarkImageUrl()
    {
        LogUtils.d(TAG, " fetchWaterMarkImageUrl ");
        DataManager dataManager = PlayerSdkImpl.getInstance().getDataManager();
        if (dataManager != null)
        {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
            dataManager.fetchNetworkData("itv_imgDocs", "/api/imgDocs", null, headers, new MyImgDocsDataCallback()).call();
        }
    }

    @Override
    public void setNextDataSource(IMedia video)
    {
        mNextVideo = video;
    }

    @Override
    public IMedia getDataSource()
    {
        return mCurrentVideo;
    }

    /**
     * Base value meaning no ad position is known; subclasses that track ad playback can override
     * it.
     */
    public long getCurrentAdPosition()
    {
        return -1;
    }

    public IMedia getNextDataSource()
    {
        return mNextVideo;
    }

    /**
     * Binds the overlay's surface view and builds every overlay. The surface view must sit two
     * levels below a ViewGroup, because the overlays go into its grandparent. Each call creates a
     * new set of overlay managers and a new ad view and registers them.
     */
    @Override
    public void setDisplay(IVideoOverlay videoOverlay)
    {
        LogUtils.d(TAG, "setDisplay overlay:" + videoOverlay);
        mVideoOverlay = videoOverlay;
        View view = videoOverlay.getVideoSurfaceView();

        // A ratio chosen before any overlay existed is replayed here; 0 means no ratio was set.
        if (mVideoRatio != 0) {
            setVideoRatio(videoOverlay, mVideoRatio);
        }

        // Forced visible before binding, since resetSurface and notifyReleased set this view to
        // GONE at times.
        mVideoOverlay.getVideoSurfaceView().setVisibility(View.VISIBLE);

        // Views implementing IGalaSurfaceHolder report surface events through
        // mOnGalaSurfaceListener. Any other view must be a plain SurfaceView, given the cast
        // below, and is driven by mSHCallback.
        final boolean isSurfaceHolderSupport = view instanceof IGalaSurfaceHolder;

        if (isSurfaceHolderSupport)
        {
            LogUtils.i(TAG, "setDisplay(addOnGalaSurfaceListener" + view + ")");
            IGalaSurfaceHolder ishView = (IGalaSurfaceHolder) view;
            ishView.addOnGalaSurfaceListener(mOnGalaSurfaceListener);

            //check if surface is ready
            if (view instanceof TextureViewEx)
            {
                TextureViewEx tvEx = (TextureViewEx)view;

                Surface surface = tvEx.getSurface();

                // A TextureView's surface may not exist yet. The flag defers the display rect to
                // the listener's OnCreate, which also delivers the surface.
                if (surface == null)
                {
                    mCurrentIsNullSurface = true;
                } else
                {
                    setDisplay(surface);
                }

            } else if (view instanceof SurfaceViewEx)
            {
                // The holder is handed over at once; if its surface is not ready, OnCreate passes
                // the holder again later.
                setSurfaceHolder(((SurfaceViewEx) view).getHolder());
            } else
            {
                setSurfaceHolder(((SurfaceView) view).getHolder());
            }
        } else {
            LogUtils.i(TAG, "setDisplay(mSHCallback" + view + ")");
            SurfaceHolder holder = ((SurfaceView) mVideoOverlay.getVideoSurfaceView()).getHolder();
            // The callback is added before the holder is handed over, so later create, change and
            // destroy events keep the subclass in step.
            holder.addCallback(mSHCallback);
            setSurfaceHolder(holder);
        }

        // Uses the view's current layout, and is skipped while a TextureView surface is still
        // pending.
        checkAndSetDisplayRect(mCurrentIsNullSurface);

        Context appContext = PlayerRuntimeEnv.instance().getContext();

        // When getBuildType returns 1, the watermark manager is always created and
        // createWaterMarkManager chooses its visibility from the media. Otherwise it is created
        // only when f_show_water_mark is true, so mWaterMarkManager can stay null.
        if (Build.getBuildType() == 1) {
            ViewGroup parent = (ViewGroup) mVideoOverlay.getVideoSurfaceView().getParent()
                    .getParent();
            mVideoOverlayParent = parent;
            mWaterMarkManager = createWaterMarkManager(appContext, parent);
        } else {
            mVideoOverlayParent = (ViewGroup) mVideoOverlay.getVideoSurfaceView().getParent()
                    .getParent();

            if (mParameter != null && mParameter.getBoolean("f_show_water_mark", false)) {
                mWaterMarkManager = createWaterMarkManager(appContext, mVideoOverlayParent);
            }
        }
        mLiveWaterMarkManager = createLiveWaterMarkManage(appContext, mVideoOverlayParent);
        
        // The record-number controller receives the grandparent for its controls, the direct
        // parent as the display container, and the surface view itself.
        mProgramRecordNumber = createProgramRecordNumberView(appContext, mVideoOverlayParent, (ViewGroup)mVideoOverlay.getVideoSurfaceView().getParent(), mVideoOverlay.getVideoSurfaceView());

        if (Build.getBuildType() == 0) {
            // keep screen on for phone.
            mVideoOverlayParent.setKeepScreenOn(true);
        }

        // The subtitle overlay exists only when f_show_subtitle is true (default false here), a
        // flag setDataSource may already have cleared for live type 3 media.
        if (mParameter != null
                && mParameter.getBoolean("f_show_subtitle", false))
        {
            mSubtitleManager = createSubtitleManager(appContext, mVideoOverlayParent);
            // hide at first, and will show when show text will received later
            mSubtitleManager.hide();

        }

        // The ad view is created after the watermark and subtitle views; createAdOverlay inserts
        // it at the index ViewPositionManager gives for position 8.
        mAdView = createAdOverlay(appContext, mVideoOverlayParent);

        // register ad event listener
        addOnAdStateChangeListener(mInnerOnAdStateChangeListener);

        addOnAdInfoListener(mAdView.getPresenter());

        // register state changed event listener
        addOnStateChangedListener(mAdView.getPresenter());
        addOnStateChangedListener(mWaterMarkManager);
        addOnStateChangedListener(mProgramRecordNumber);
        addOnStateChangedListener(mLiveWaterMarkManager);

        if (mSubtitleManager != null)
        {
            addOnStateChangedListener(mSubtitleManager);
        }

        // register video size changed event listener
        addOnVideoSizeChangedListener(mWaterMarkManager);
        if (mSubtitleManager != null)
        {
            addOnVideoSizeChangedListener(mSubtitleManager);
        }

        // resets the surface when the player asks for it
        addOnInfoListener(mInnerOnInfoListener);
    }

    private ILiveWaterMarkView createLiveWaterMarkManage(Context appContext, ViewGroup container)
    {
        return new LiveWaterMarkView(appContext, container);
    }

    /**
     * Reads b_is_livepolltest from the global parameter as the controller's test flag, and falls
     * back to false when there is no global parameter.
     */
    private IProgramRecordNumberController createProgramRecordNumberView(Context appContext, ViewGroup controlParent, ViewGroup displayContainer, View videoSurfaceView)
    {
        Parameter golbalPar = GlobalParameterManager.getInstance().getParameter();              
        IProgramRecordNumberController manager;

        if(golbalPar != null) {
            boolean isTest = golbalPar.getBoolean("b_is_livepolltest", false);
            manager = new ProgramRecordNumberController(appContext, controlParent, displayContainer, videoSurfaceView, isTest);
        } else {
            manager = new ProgramRecordNumberController(appContext, controlParent, displayContainer, videoSurfaceView, false);
        }
                
        return manager;
    }

    /**
     * On API 23 and later the colour lookup takes the context's theme; older versions use the
     * single-argument call.
     */
    private int getColorWrapper(Context appContext, int id)
    {
        int result;
        int Version = android.os.Build.VERSION.SDK_INT;
        if (Version >= 23)
        {
            result = appContext.getResources().getColor(id, appContext.getTheme());
        } else
        {
            result = appContext.getResources().getColor(id);
        }
        return result;
    }

    /**
     * Inflates the subtitle layout and adds it at child index 1 of the container, centred at the
     * bottom and wrapping its content, so the container must already hold at least one child. The
     * manager starts with mSubtitleTextSize and is enabled from f_show_subtitle (default true);
     * without a parameter it keeps its own initial state.
     */
    private ISubtitleManager createSubtitleManager(Context appContext, ViewGroup container)
    {
        LogUtils.d(TAG, "createSubtitleManager");

        LayoutInflater inflater = LayoutInflater.from(appContext);
        LayoutInflater inflaterWithContext = inflater.cloneInContext(appContext);
        View layout = inflaterWithContext.inflate(R.layout.subtitle_layout, null);

        // add subtitle to ui
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

        container.addView(layout, 1, lp);

        ISubtitleManager manager = new SubtitleManager(appContext, layout, mSubtitleTextSize);
        boolean bShowSubTitle = true;
        if (mParameter != null)
        {        	
            bShowSubTitle = mParameter.getBoolean("f_show_subtitle", true);
            manager.setEnabled(bShowSubTitle);
        } 
		
        return manager;
    }

    /**
     * When getBuildType returns 1, visibility follows mCurrentVideo: hidden for live media or live
     * type 3, shown otherwise, including when no media is set yet. For other build types it
     * follows f_show_water_mark (default true), and without a parameter the manager keeps its own
     * default. The current ratio is applied in both cases.
     */
    private IWaterMarkManager createWaterMarkManager(Context appContext, ViewGroup container)
    {
        IWaterMarkManager manager = new WaterMarkManager(appContext, container);
        if (Build.getBuildType() == 1)
        {	
            if ((mCurrentVideo != null)
                    && (mCurrentVideo.isLive() || mCurrentVideo.getLiveType() == 3))
            {
                manager.setShouldShow(false);
            } else
            {
                manager.setShouldShow(true);
            }
        } else
        {
            if (mParameter != null)
            {
                boolean shouldShow = mParameter.getBoolean("f_show_water_mark", true);
                manager.setShouldShow(shouldShow);
            }
        }
        manager.setVideoRatio(mVideoRatio);
        return manager;
    }

    /**
     * Builds the ad view from a fresh profile and registers this player for its full-screen
     * switches. It tags the view with position 8 and inserts it, at the container's full size,
     * where ViewPositionManager places that tag, then replays the saved right-click hint settings.
     */
    private GalaAdView createAdOverlay(Context appContext, ViewGroup container)
    {
        IAdProfile profile = initAdProfile();
        GalaAdView adView = new GalaAdView(profile, appContext, this);
        adView.setScreenChangeListener(this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        adView.setTag(ViewPositionManager.POSITION_TAG, Integer.valueOf(8));
        container.addView(adView, ViewPositionManager.getPosition(container, 8), lp);

        adView.setRightClickHintMarginProportion(mRightClickHintMarginLeftSaved, mRightClickHintMarginTopSaved);
        adView.setRightClickHintVisible(mRightClickHintVisible);

        return adView;
    }

    /**
     * Settings come in three layers: resource strings as the last fallback, then the global
     * parameter, then this player's parameter, with each lower layer serving as default for the
     * next. For example, if the global parameter sets b_need_mid_ad_toast to false and the player
     * parameter lacks it, the result is false. The global parameter is used without a null check,
     * so it must exist.
     */
    private IAdProfile initAdProfile()
    {
        Context appContext = PlayerRuntimeEnv.instance().getContext();
        Parameter golbalPar = GlobalParameterManager.getInstance().getParameter();
        boolean shouldShowAdCountDown = true;
        String AdCountDownText = golbalPar.getString("s_ad_hint_hide_pause", appContext
                .getResources().getString(R.string.xia));
        String AdSkipText = golbalPar.getString("s_ad_hint_skip_ad", appContext.getResources()
                .getString(R.string.xia));
        String AdCommonActionText = golbalPar.getString("s_ad_hint_common_action", appContext
                .getResources().getString(R.string.ad_ok));
        String ClickThroughAdText = golbalPar.getString("s_ad_hint_show_clickthrough", appContext
                .getResources().getString(R.string.you));
        String OriginalClickThroughAdText = golbalPar.getString("s_ad_hint_show_original_clickthrough", appContext
                .getResources().getString(R.string.ad_ok));
        String WebviewJson = golbalPar.getString("s_ad_webview_json" );
        boolean enableShowInteractionCommon = false;
        boolean showJumpHint = true;
        boolean openVipGuide = false;
        boolean showPurchaseTipText = true;
        boolean isSkipAdUser = false;
        boolean originalAdSeekEenabled = false;
        boolean needMidAdCommingToast = golbalPar.getBoolean("b_need_mid_ad_toast", true);
        int offsetX = golbalPar.getInt32("i_enjoyview_offset_x", 0);
        int offsetY = golbalPar.getInt32("i_enjoyview_offset_y", 0);
        
        if (mParameter!=null) {
            shouldShowAdCountDown = mParameter.getBoolean("b_ad_show_countdown", true);
            showPurchaseTipText = mParameter.getBoolean("b_ad_show_purchase_tip", true);
            // These three flags use the one-argument getBoolean, so their false starting values
            // are replaced by whatever getBoolean(key) yields, including for a missing key.
            enableShowInteractionCommon = mParameter.getBoolean("ad_b_show_interaction_common");
            showJumpHint = mParameter.getBoolean("b_ad_show_jump_hint", true);
            openVipGuide = mParameter.getBoolean("b_ad_open_vip_guide");
            isSkipAdUser = mParameter.getBoolean("b_ad_is_skip_ad_user");
            AdCountDownText = mParameter.getString("s_ad_hint_hide_pause",
                    AdCountDownText);
            AdSkipText = mParameter.getString("s_ad_hint_skip_ad",
                    AdSkipText);
            AdCommonActionText = mParameter.getString("s_ad_hint_common_action",
                    AdCommonActionText);
            ClickThroughAdText = mParameter.getString("s_ad_hint_show_clickthrough",
                    ClickThroughAdText);
            OriginalClickThroughAdText = mParameter.getString("s_ad_hint_show_original_clickthrough",
                    OriginalClickThroughAdText);

            // 获取webview_json 数据
            WebviewJson = Build.getBuildType() == 1 ? WebViewData.getInstance().getJson() 
                    : mParameter.getString("s_ad_webview_json",WebviewJson);

            // originalAdSeekEenabled is read from the player parameter only when getBuildType
            // returns 0, taken from SdkConfig below when it returns 1, and left false for any
            // other build type.
            if (Build.getBuildType() == 0)
            {
                originalAdSeekEenabled = mParameter.getBoolean("b_ad_original_ad_seek");
            }
            offsetX = mParameter.getInt32("i_enjoyview_offset_x", offsetX);
            offsetY = mParameter.getInt32("i_enjoyview_offset_y", offsetY);
            needMidAdCommingToast = mParameter.getBoolean("b_need_mid_ad_toast", needMidAdCommingToast);
        }
        if (Build.getBuildType() == 1)
        {
            originalAdSeekEenabled = SdkConfig.getInstance().isOriginalAdSeekEnabled();
        }
        // Every call replaces mAdProfile, so later invokeOperation updates go to the profile of
        // the most recently created ad view.
        mAdProfile = new AdProfile();
        mAdProfile.setShouldShowAdCountDown(shouldShowAdCountDown);
        mAdProfile.setShowPurchaseTipText(showPurchaseTipText);
        mAdProfile.setEnableShowInteractionCommon(enableShowInteractionCommon);
        mAdProfile.setShowJumpHint(showJumpHint);
        mAdProfile.setIsOpenVipGuide(openVipGuide);
        mAdProfile.setIsSkipAdUser(isSkipAdUser);
        mAdProfile.setHidePauseAdText(AdCountDownText);
        mAdProfile.setSkipAdText(AdSkipText);
        mAdProfile.setCommonActionText(AdCommonActionText);
        mAdProfile.setShowClickThroughAdText(ClickThroughAdText);
        mAdProfile.setShowOriginalClickThroughAdText(OriginalClickThroughAdText);
        
        // 获取webview_json
        mAdProfile.setWebViewJsonForAd(WebviewJson);
        
        mAdProfile.setOriginalAdSeekEenabled(originalAdSeekEenabled);
        mAdProfile.setEnjoyViewOffsets(offsetX, offsetY);
        mAdProfile.setNeedMidAdCommingToast(needMidAdCommingToast);
        LogUtils.d(TAG, "<< initAdProfile ret:" + mAdProfile);
        return mAdProfile;
    }

    @Override
    public abstract void setDisplay(Surface surface);

    private ExternalPlayUrlProvider mExternalPlayUrlProvider = null;

    /**
     * Null is ignored, so once a provider is set it cannot be cleared through this method.
     */
    @Override
    public void setExternalPlayUrlProvider(ExternalPlayUrlProvider provider) {
        if (provider != null) {
            mExternalPlayUrlProvider = provider;
        }
    }

    /**
     * Returns an empty string when no provider is set; otherwise it returns whatever the provider
     * gives for this player, the media and the original URL.
     */
    protected String doGetExternalPlayUrl(IMedia media, String playUrl) {
        String url = "";

        LogUtils.d(TAG, "doGetExternalPlayUrl()");
        if (mExternalPlayUrlProvider != null) {
            url = mExternalPlayUrlProvider.getExternalPlayUrl(mPlayerRef.get(), media, playUrl);
        }

        return url;
    }
    
    /**
     * Reaches every ad-info listener, including the ad presenter registered in setDisplay.
     */
    public void notifyAdInfo(int what, Object extra)
    {
        LogUtils.d(TAG, "notifyAdInfo() what=" + what + ",extra=" + extra);
        if (mOnAdInfoListenerDispatcher != null)
        {
            mOnAdInfoListenerDispatcher.onAdInfo(mPlayerRef.get(), what, extra);
        }
    }
        
    /**
     * Like the other single-listener notify methods, it does nothing when no listener was set or
     * the listener has been collected.
     */
    protected void notifyAdaptiveStreamSupported(boolean supported)
    {
        OnAdaptiveStreamListener listener = null;
        if (mOnAdaptiveStreamListener != null)
        {
            listener = mOnAdaptiveStreamListener.get();
        }
        if (listener != null)
        {
            listener.onAdaptiveStreamSupported(mPlayerRef.get(), supported);
        }
    }

    protected void notifyAdaptiveStreamSwitch(BitStream bitStream)
    {
        OnAdaptiveStreamListener listener = null;
        if (mOnAdaptiveStreamListener != null)
        {
            listener = mOnAdaptiveStreamListener.get();
        }
        if (listener != null)
        {
            listener.onAdaptiveStreamSwitch(mPlayerRef.get(), bitStream);
        }
    }

    /**
     * Stream list events go to the bit-stream info dispatcher, which may hold several listeners at
     * once.
     */
    protected void notifyAudioStreamListUpdated(List<AudioStream> audioStreamList, IMedia video)
    {
        LogUtils.d(TAG, "notifyAudioStreamListUpdated() audioStreamList:" + audioStreamList);
        if (mOnBitStreamInfoListenerDispatcher != null)
        {
            mOnBitStreamInfoListenerDispatcher.onAudioStreamListUpdated(mPlayerRef.get(), video, audioStreamList);
        }
    }

    protected void notifyBitStreamSelected(BitStream bitStream, IMedia video)
    {
        LogUtils.d(TAG, "notifyBitStreamSelected() bitStream:" + bitStream);
        if (mOnBitStreamInfoListenerDispatcher != null)
        {
            mOnBitStreamInfoListenerDispatcher.onBitStreamSelected(mPlayerRef.get(), video, bitStream);
        }
    }

    /**
     * Both buffer listeners are notified: first the info variant with the BufferInfo, then the
     * plain one without it.
     */
    protected void notifyBufferEnd(BufferInfo bufferInfo, IMedia video)
    {
        OnBufferChangedInfoListener infoListener = null;
        OnBufferChangedListener changedListener = null;
        if (mOnBufferChangedInfoListenerRef != null)
        {
            infoListener = mOnBufferChangedInfoListenerRef.get();
        }
        if (mOnBufferChangedListenerRef != null)
        {
            changedListener = mOnBufferChangedListenerRef.get();
        }
        LogUtils.e(TAG, "notifyBufferEnd(),bufferInfo=" + bufferInfo + ",infoListener:" + infoListener
                + ",changedListener:" + changedListener);
        if (infoListener != null)
        {
            infoListener.onBufferEnd(mPlayerRef.get(), video, bufferInfo);
        }
        if (changedListener != null)
        {
            changedListener.onBufferEnd(mPlayerRef.get(), video);
        }
    }

    /**
     * Same order as notifyBufferEnd, info listener first; no BufferInfo exists at start, so both
     * receive only the player and media.
     */
    protected void notifyBufferStarted(IMedia video)
    {
        LogUtils.d(TAG, "notifyBufferStarted()");
        OnBufferChangedListener changedListener = null;
        OnBufferChangedInfoListener infoListener = null;
        if (mOnBufferChangedListenerRef != null)
        {
            changedListener = mOnBufferChangedListenerRef.get();
        }
        if (mOnBufferChangedInfoListenerRef != null)
        {
            infoListener = mOnBufferChangedInfoListenerRef.get();
        }

        LogUtils.e(TAG, "notifyBufferStarted(),infoListener:" + infoListener + ",changedListener:"
                + changedListener);
        if (infoListener != null)
        {
            infoListener.onBufferStarted(mPlayerRef.get(), video);
        }
        if (changedListener != null)
        {
            changedListener.onBufferStarted(mPlayerRef.get(), video);
        }
    }

    protected void notifyHeaderTailerInfoReady(int headerMs, int tailerMs, IMedia video)
    {
        LogUtils.d(TAG, "notifyHeaderTailerInfoReady() header/tailer:" + headerMs + "/"
                + tailerMs);
        OnHeaderTailerInfoListener listener = null;
        if (mOnHeaderTailerInfoListenerRef != null)
        {
            listener = mOnHeaderTailerInfoListenerRef.get();
        }
        if (listener != null)
        {
            listener.onHeaderTailerInfoReady(mPlayerRef.get(), video, headerMs, tailerMs);
        }
    }

    /**
     * The info dispatcher also holds mInnerOnInfoListener, so a what of CMD_RESET_SURFACE resets
     * the surface as well, and a caller off the UI thread blocks until the main thread has done
     * it.
     */
    protected void notifyInfo(int what, Object extra ,IMedia video)
    {
        LogUtils.d(TAG, "notifyInfo() what=" + what + ", extra=" + extra);

        if (mOnInfoListenerDispatcher != null)
        {
            mOnInfoListenerDispatcher.onInfo(mPlayerRef.get(), video, what, extra);
        }
    }

    protected void notifyMixViewSceneInfoUpdated(IMixViewSceneInfo mixViewSceneInfo, IMedia video)
    {
        LogUtils.d(TAG, "notifyMixViewSceneInfoUpdated():" + mixViewSceneInfo);
        if (mOnMixViewSceneInfoListenerDispatcher != null)
        {
            mOnMixViewSceneInfoListenerDispatcher.onMixViewSceneInfo(mPlayerRef.get(), video, mixViewSceneInfo);

        }
    }

    protected void notifyOnLanguageChanged(ILanguage language, int reason, IMedia video) {
        LogUtils.d(TAG, "notifyOnLanguageChanged()");

        OnLanguageChangedListener listener = null;

        if (mOnLanguageChangedListenerRef != null)
        {
            listener = mOnLanguageChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onLanguageChanged(mPlayerRef.get(), video, language, reason);
        }
    }

    /**
     * Reports the source and target languages before a switch; notifyOnLanguageChanged reports the
     * outcome to the same listener.
     */
    protected void notifyOnLanguageChanging(ILanguage fromLanguage, ILanguage toLanguage, int reason, IMedia video) {
        LogUtils.d(TAG, "notifyOnLanguageChanging()");

        OnLanguageChangedListener listener = null;

        if (mOnLanguageChangedListenerRef != null)
        {
            listener = mOnLanguageChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onLanguageChanging(mPlayerRef.get(), video, fromLanguage, toLanguage, reason);
        }
    }

    protected void notifyOnBitStreamChanged(BitStream bitStream, int reason,IMedia video)
    {
        LogUtils.d(TAG, "notifyOnBitStreamChanged()");

        OnBitStreamChangedListener listener = null;

        if (mOnBitStreamChangedListenerRef != null)
        {
            listener = mOnBitStreamChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.OnBitStreamChanged(mPlayerRef.get(), video, bitStream, reason);
        }
    }
    
    protected void notifyOnBitStreamChanging(BitStream targetBitstream, BitStream fromBitstream, int reason,IMedia video)
    {
        LogUtils.d(TAG, "notifyOnBitStreamChanging()");

        OnBitStreamChangedListener listener = null;

        if (mOnBitStreamChangedListenerRef != null)
        {
            listener = mOnBitStreamChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.OnBitStreamChanging(mPlayerRef.get(), video, targetBitstream, fromBitstream, reason);
        }
    }

    protected void notifyOnLevelBitStreamChanged(ILevelBitStream bitStream, int reason, IMedia video) {
        LogUtils.d(TAG, "notifyOnLevelBitStreamChanged()");

        OnLevelBitStreamChangedListener listener = null;

        if (mOnLevelBitStreamChangedListenerRef != null)
        {
            listener = mOnLevelBitStreamChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onLevelBitStreamChanged(mPlayerRef.get(), video, bitStream, reason);
        }

    }

    protected void notifyOnLevelBitStreamChanging(ILevelBitStream targetBitStream, ILevelBitStream fromBitStream, int reason, IMedia video) {
        LogUtils.d(TAG, "notifyOnLevelBitStreamChanging()");

        OnLevelBitStreamChangedListener listener = null;

        if (mOnLevelBitStreamChangedListenerRef != null)
        {
            listener = mOnLevelBitStreamChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onLevelBitStreamChanging(mPlayerRef.get(), video, targetBitStream, fromBitStream, reason);
        }
    }

    /**
     * The mediaPlayer argument is not forwarded here or in the three view-scene methods below;
     * listeners always receive this player through mPlayerRef.
     */
    protected void notifyOnViewSceneChanged(IMediaPlayer mediaPlayer, IMedia video,IViewScene scene, int reason)
    {
        LogUtils.d(TAG, "notifyOnViewSceneChanged()");

        OnViewSceneChangedListener listener = null;

        if (mOnViewSceneChangedListenerRef != null)
        {
            listener = mOnViewSceneChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onViewSceneChanged(mPlayerRef.get(), video,  scene, reason);
        }
    }

    protected void notifyOnViewSceneChanging(IMediaPlayer mediaPlayer, IMedia video, IViewScene scene,IViewScene fromScene, int reason)
    {
        LogUtils.d(TAG, "notifyOnViewSceneChanging()");

        OnViewSceneChangedListener listener = null;

        if (mOnViewSceneChangedListenerRef != null)
        {
            listener = mOnViewSceneChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onViewSceneChanging(mPlayerRef.get(), video, scene, fromScene, reason);
        }
    }

    protected void notifyOnViewSceneMixChanged(IMediaPlayer mediaPlayer, IMedia video, boolean isMix, int reason)
    {
        LogUtils.d(TAG, "notifyOnViewSceneMixChanged()");

        OnViewSceneChangedListener listener = null;

        if (mOnViewSceneChangedListenerRef != null)
        {
            listener = mOnViewSceneChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onViewSceneMixChanged(mPlayerRef.get(), video, isMix, reason);
        }
    }

    protected void notifyOnViewSceneMixChanging(IMediaPlayer mediaPlayer, IMedia video, boolean isMixTo,boolean isMixFrom, int reason)
    {
        LogUtils.d(TAG, "notifyOnViewSceneMixChanging()");

        OnViewSceneChangedListener listener = null;

        if (mOnViewSceneChangedListenerRef != null)
        {
            listener = mOnViewSceneChangedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onViewSceneMixChanging(mPlayerRef.get(), video, isMixTo, isMixFrom, reason);
        }
    }

    protected void notifyPlayNext(IMedia video)
    {
        LogUtils.d(TAG, "notifyPlayNext()");

        OnPlayNextListener listener = null;

        if (mOnPlayNextListenerRef != null)
        {
            listener = mOnPlayNextListenerRef.get();
        }
        if (listener != null)
        {
            listener.onPlayNext(mPlayerRef.get(), video);
        }
    }

    /**
     * Returns early when no need-infos listener was ever set; the same listener also receives
     * onPreparingNeedInfo from notifyPreparingNeedInfo.
     */
    protected void notifyPlayNextNeedInfo(IMedia video)
    {
        if(mOnPlayerNeedInfosListener == null)
        {
            return;
        }

        IMediaPlayer.OnPlayerNeedInfosListener listener = mOnPlayerNeedInfosListener.get();
        if(listener != null)
        {
            listener.onPlayNextNeedInfo(mPlayerRef.get(), video);
        }
    }


    protected void notifyPlayRateSupported(boolean isSupportPlayRate)
    {
        OnPlayRateSupportedListener listener = null;
        if (mOnPlayRateSupportedListenerRef != null)
        {
            listener = mOnPlayRateSupportedListenerRef.get();
        }
        if (listener != null)
        {
            listener.onPlayRateSupported(mPlayerRef.get(), isSupportPlayRate);
        }
    }

    protected void notifyPreparingNeedInfo(IMedia video)
    {
        if(mOnPlayerNeedInfosListener == null)
        {
            return;
        }

        IMediaPlayer.OnPlayerNeedInfosListener listener = mOnPlayerNeedInfosListener.get();
        if(listener != null)
        {
            listener.onPreparingNeedInfo(mPlayerRef.get(), video);
        }
    }

    /**
     * Type, time and extra are forwarded unchanged.
     */
    protected void notifyPreviewInfoReady(int type, int time,int extra, IMedia video)
    {
        LogUtils.d(TAG, "notifyPreviewInfoReady() previewType=" + type + ",previewTimeMs="
                + time);
        OnPreviewInfoListener listener = null;
        if (mOnPreviewInfoListenerRef != null)
        {
            listener = mOnPreviewInfoListenerRef.get();
        }
        if (listener != null)
        {
            listener.onPreviewInfoReady(mPlayerRef.get(), video, type, time, extra);
        }
    }

    /**
     * Tells the released listeners first. When the surface release patch is on (operation 1020),
     * it then removes the surface view on the main thread; the view is copied into a final local
     * because mVideoOverlay is set to null before the posted runnable runs.
     */
    protected void notifyReleased()
    {
        LogUtils.d(TAG, "notifyReleased()");
        if (mOnReleasedListenerDispatcher != null)
        {
            mOnReleasedListenerDispatcher.onReleased(mPlayerRef.get());
        }

        if (mEnableSurfaceReleasePatch)
        {
            if (null != mVideoOverlay)
            {
                final View surfaceView = mVideoOverlay.getVideoSurfaceView();

                mMainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only a view that is an IGalaSurfaceHolder and an IVideoSizeable and is
                        // tagged TAG_SURFACEVIEW is removed. This undoes the
                        // setIgnoreWindowChange(true) that release applied instead of clearing the
                        // holder.
                        if (surfaceView instanceof IGalaSurfaceHolder
                                && surfaceView instanceof IVideoSizeable)
                        {
                            IGalaSurfaceHolder galaSurfaceHolder = (IGalaSurfaceHolder) surfaceView;
                            if (galaSurfaceHolder.getVideoViewTag() == IVideoViewFactory.TAG_SURFACEVIEW)
                            {
                                //control real remove surfaceview to UIThread
                                IVideoSizeable tmpSize = (IVideoSizeable)surfaceView;
                                tmpSize.setIgnoreWindowChange(false);
                                surfaceView.setVisibility(View.GONE);
                                // The view must still be attached to a ViewGroup when the runnable
                                // runs.
                                ViewParent vp = surfaceView.getParent();
                                ((ViewGroup)vp).removeView(surfaceView);

                                LogUtils.d(TAG, "real release surface");
                            }
                        }

                    }
                });

            }
        }

        // Cleared on every call, patch or not, so overlay operations see no overlay until
        // setDisplay or operation 4008 sets one again.
        mVideoOverlay = null;
    }

    protected void notifySeekCompleted(int msec, IMedia video)
    {
        LogUtils.d(TAG, "notifySeekCompleted()");
        if (mOnSeekChangedListenerDispatcher != null)
        {
            mOnSeekChangedListenerDispatcher.onSeekCompleted(mPlayerRef.get(), video, msec);
        }
    }

    /**
     * Public and without player or media arguments; the values go straight to the seek-range
     * dispatcher, whose field is always initialised.
     */
    public void notifySeekRangeUpdate(int duration, int timeshiftDuration, boolean forward, boolean forceReset)
    {
        mOnSeekRangeUpdateListenerDispatcher.onSeekRangeUpdate(duration, timeshiftDuration,forward,forceReset);
    }

    protected void notifySeekStarted(int msec, IMedia video)
    {
        LogUtils.d(TAG, "notifySeekStarted()");
        if (mOnSeekChangedListenerDispatcher != null)
        {
            mOnSeekChangedListenerDispatcher.onSeekStarted(mPlayerRef.get(), video, msec);
        }
    }

    protected void notifyStarsCutPlaybackCompleted(String uid, long startTime,IMedia video)
    {
        IMediaPlayer.OnStarsCutPlaybackStateChangedListener listener = null;

        if (mOnStarsCutPlaybackStateChangedListener != null)
        {
            listener = mOnStarsCutPlaybackStateChangedListener.get();
        }
        if (listener != null)
        {
            listener.onCompleted(mPlayerRef.get(), video, uid, startTime);
        }
        
    }

    protected void notifyStarsCutPlaybackStarted(String uid, long startTime,IMedia video)
    {
        IMediaPlayer.OnStarsCutPlaybackStateChangedListener listener = null;

        if (mOnStarsCutPlaybackStateChangedListener != null)
        {
            listener = mOnStarsCutPlaybackStateChangedListener.get();
        }
        if (listener != null)
        {
            listener.onStarted(mPlayerRef.get(),video, uid, startTime);
        }
        
    }

    protected void notifyStarsCutPlaybackStopped(String uid, long startTime,IMedia video)
    {
        IMediaPlayer.OnStarsCutPlaybackStateChangedListener listener = null;

        if (mOnStarsCutPlaybackStateChangedListener != null)
        {
            listener = mOnStarsCutPlaybackStateChangedListener.get();
        }
        if (listener != null)
        {
            listener.onStopped(mPlayerRef.get(), video, uid, startTime);
        }
    }

    /**
     * Ad state events share the state dispatcher with playback states, so the ad presenter and
     * overlay managers registered in setDisplay receive them too.
     */
    protected void notifyStateAdEnd(int adType,IMedia video)
    {
        LogUtils.d(TAG, "notifyStateAdEnd() adType:" + adType);
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onAdEnd(mPlayerRef.get(), video, adType);
        }
    }

    protected void notifyStateAdPaused(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateAdPaused()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onAdPaused(mPlayerRef.get(), video);
        }
    }

    protected void notifyStateAdResumed(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateAdResumed");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onAdResumed(mPlayerRef.get(), video);
        }
    }

    protected void notifyStateAdStarted(int adType, boolean isDataComing,IMedia video)
    {
        LogUtils.d(TAG, "notifyStateAdStarted() adType:" + adType + ",dataComing:" + isDataComing);
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onAdStarted(mPlayerRef.get(), video, adType, isDataComing);
        }
    }

    /**
     * Push parameters are reset only when nothing is queued to play next, so a queued item keeps
     * them. Listeners are told afterwards with the same player reference.
     */
    protected void notifyStateCompleted(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateCompleted()");

        IMediaPlayer mediaPlayer = mPlayerRef.get();
        if (mediaPlayer != null) {

            if (mediaPlayer.getNextDataSource() == null) {
                clearPushParameter(mediaPlayer);
            }
        }

        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onCompleted(mediaPlayer, video);
        }
    }

    /**
     * Starts feedback log recording when SdkConfig enables auto upload for this error's code
     * string. Unlike completion, it resets push parameters unconditionally, then informs the state
     * listeners.
     */
    protected void notifyStateError(ISdkError error,IMedia video)
    {
        LogUtils.d(TAG, "notifyStateError() error:" + error);
        String errorCode = getErrorCode(error);
        if (SdkConfig.getInstance().EnableAutoUploadLog(errorCode))
        {
            FeedbackController.getInstance().startTrackerRecord(error);
        }

        IMediaPlayer mediaPlayer = mPlayerRef.get();
        if (mediaPlayer != null) {
            clearPushParameter(mediaPlayer);
        }


        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onError(mediaPlayer, video, error);
        }
    }

    /**
     * Joins module, code, HTTP code, server code and extra1 with underscores: module 2, code 104,
     * HTTP 404, server code "A1" and extra1 "x" give "2_104_404_A1_x". The error must not be null.
     */
    private String getErrorCode(ISdkError error) {
        StringBuilder sb = new StringBuilder();
        sb.append(error.getModule());
        sb.append("_");
        sb.append(error.getCode());
        sb.append("_");
        sb.append(error.getHttpCode());
        sb.append("_");
        sb.append(error.getServerCode());
        sb.append("_");
        sb.append(error.getExtra1());
        return sb.toString();
    }


    /**
     * Runs only when getBuildType returns 1. The SDK gets a parameter holding just i_play_scene 0
     * through invokeParams(34); the same object, now also holding the five reset keys, then goes
     * to this player's operations 5 and 33.
     */
    protected void clearPushParameter(IMediaPlayer mediaPlayer) {
        LogUtils.d(TAG, "clearPushParameter player : " + mediaPlayer);
        if (Build.getBuildType() == 1) {
            Parameter parameter = Parameter.createInstance();

            //参数恢复默认值
            parameter.setInt32("i_play_scene", 0);
            PlayerSdk.getInstance().invokeParams(34, parameter);
            parameter.setBoolean("b_need_check_userInfo", true);
            parameter.setBoolean("b_skip_playcheck", false);
            parameter.setString("s_platform_code", "");
            parameter.setString("s_vrs_param_dash", "");
            parameter.setString("s_vrs_param_live", "");

            mediaPlayer.invokeOperation(5, parameter);
            mediaPlayer.invokeOperation(33, parameter);
        }
    }

    /**
     * Plain state transitions all follow one path: log, then the state dispatcher with this player
     * and the media.
     */
    protected void notifyStatePaused(IMedia video)
    {
        LogUtils.d(TAG, "notifyStatePaused()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onPaused(mPlayerRef.get(), video);
        }
    }

    protected void notifyStatePrepared(IMedia video)
    {
        LogUtils.d(TAG, "notifyStatePrepared()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onPrepared(mPlayerRef.get(), video);
        }
    }

    protected void notifyStatePreparing(IMedia video)
    {
        LogUtils.d(TAG, "notifyStatePreparing()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onPreparing(mPlayerRef.get(), video);
        }
    }

    protected void notifyStateSleeped(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateSleeped()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onSleeped(mPlayerRef.get(), video);
        }
    }

    /**
     * Seek preview data is fetched only on the first start of a video (isStartBuffered), when a
     * seek preview listener is set and a parameter exists. The fetch is delayed by
     * s_fetch_seek_preview_delay_ms and skipped after release or for an empty tvId.
     */
    protected void notifyStateStarted(boolean isStartBuffered,IMedia video)
    {
        LogUtils.d(TAG, "notifyStateStarted() isfirst:" + isStartBuffered);
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onStarted(mPlayerRef.get(), video, isStartBuffered);
        }

        //seekviewinfo only fetch when first played this video
        if (isStartBuffered && (mOnSeekPreviewListener != null) && mParameter != null) {
            int seekPreviewDelayTime = 2000;
            
            if (video == null ) {
                return;
            }
            seekPreviewDelayTime = mParameter.getInt32("s_fetch_seek_preview_delay_ms");
            if (!mHasReleased && (!TextUtils.isEmpty(video.getTvId())))
            {
                mMainHandler.postDelayed(mSeekPreviewRunnable, seekPreviewDelayTime);
            }
        }
    }

    protected void notifyStateStopped(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateStopped()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onStopped(mPlayerRef.get(), video);
        }
    }

    protected void notifyStateStopping(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateStopping()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onStopping(mPlayerRef.get(), video);
        }
    }

    protected void notifyStateWakeuped(IMedia video)
    {
        LogUtils.d(TAG, "notifyStateWakeuped()");
        if (mOnStateChangedListenerDispatcher != null)
        {
            mOnStateChangedListenerDispatcher.onWakeuped(mPlayerRef.get(), video);
        }
    }

    protected void notifyStarValuePointReady(List<IStarValuePoint> starValuePoints,IMedia video)
    {
        LogUtils.d(TAG, "notifyStarValuePointReady()");
        IMediaPlayer.OnStarValuePointsInfoListener listener = null;

        if (mOnStarValuePointsInfoListener != null)
        {
            listener = mOnStarValuePointsInfoListener.get();
        }
        if (listener != null)
        {
            listener.onStarValuePointsInfoReady(mPlayerRef.get(), video, starValuePoints);
        }
    }

    /**
     * The list size is logged, so the list must not be null.
     */
    protected void notifySubtitleListUpdate(List<ISubtitle> subtitles) {
        LogUtils.d(TAG, "notifySubtitleListUpdate sizee =" + subtitles.size());
        if (mOnSubtitleInfoListenerDispatcher != null) {
            mOnSubtitleInfoListenerDispatcher.onSubtitleListUpdated(mPlayerRef.get(), subtitles);
        }
    }

    /**
     * Sets the subtitle overlay's multi-subtitle mode from the id before listeners hear of the
     * selection, and notifySubtitleSwitched does the same after a switch. The subtitle must be
     * non-null because its id is logged first.
     */
    protected void notifySubtitleSelected(ISubtitle subtitle) {
        LogUtils.d(TAG, "notifySubtitleSelected subtitle: " + subtitle.getSubtitleId());
        if (mSubtitleManager != null)
        {
            mSubtitleManager.setMultiSubtitle(isMultiSubtitle(subtitle));
        }
        if (mOnSubtitleInfoListenerDispatcher != null) {
            mOnSubtitleInfoListenerDispatcher.onSubtitleSelected(mPlayerRef.get(), subtitle);
        }
    }

    /**
     * Both subtitles must be non-null, since their ids are logged.
     */
    protected void notifySubtitleSwitching(ISubtitle fromSubtitle, ISubtitle toSubtitle) {
        LogUtils.d(TAG, "notifySubtitleSwitching fromSubtitle: " + fromSubtitle.getSubtitleId() + " ,toSubtitle: " + toSubtitle.getSubtitleId());
        if (mOnSubtitleInfoListenerDispatcher != null) {
            mOnSubtitleInfoListenerDispatcher.onSubtitleSwitching(mPlayerRef.get(), fromSubtitle, toSubtitle);
        }
    }

    protected void notifySubtitleSwitched(ISubtitle subtitle) {
        LogUtils.d(TAG, "notifySubtitleSwitched subtitle: " + subtitle.getSubtitleId());
        if (mSubtitleManager != null)
        {
            mSubtitleManager.setMultiSubtitle(isMultiSubtitle(subtitle));
        }
        if (mOnSubtitleInfoListenerDispatcher != null) {
            mOnSubtitleInfoListenerDispatcher.onSubtitleSwitched(mPlayerRef.get(), subtitle);
        }
    }

    /**
     * The text is drawn by the subtitle overlay if one exists and is also sent to listeners, so
     * clients receive subtitles even when f_show_subtitle kept the overlay from being built.
     */
    protected void notifyShowSubtitle(String subtitleText, int subtitleType) {
        LogUtils.d(TAG, "notifyShowSubtitle subtitle : " + subtitleText + " ,subtitleType: " + subtitleType);
        if (mSubtitleManager != null) {
            mSubtitleManager.show(subtitleType, subtitleText);
        }
        if (mOnSubtitleInfoListenerDispatcher != null) {
            mOnSubtitleInfoListenerDispatcher.onShowSubtitle(mPlayerRef.get(), subtitleText, subtitleType);
        }
    }

    /**
     * True exactly for subtitle ids 8 through 17 inclusive: ids 8 and 17 give true, 7 and 18 give
     * false, and a null subtitle gives false.
     */
    private boolean isMultiSubtitle(ISubtitle subtitle)
    {
        boolean isMulti = false;
        if (subtitle == null)
        {
            return isMulti;
        }
        switch (subtitle.getSubtitleId())
        {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        {
            isMulti = true;
            break;
        }
        default:
        {
            isMulti = false;
            break;
        }
        }
        return isMulti;
    }

    /**
     * The size dispatcher holds the internal listener from the constructor and the watermark and
     * subtitle managers from setDisplay, besides any client listeners.
     */
    protected void notifyVideoSizeChanged(int width, int height, IMedia video)
    {
        LogUtils.d(TAG, "notifyVideoSizeChanged() width=" + width + ",height=" + height);
        if (mOnVideoSizeChangedListenerDispatcher != null)
        {
            mOnVideoSizeChangedListenerDispatcher.onVideoSizeChanged(mPlayerRef.get(), video, width, height);
        }
    }

    protected void notifyVideoStartRendering(IMedia video)
    {
        LogUtils.d(TAG, "notifyVideoStartRendering()");
        OnVideoStartRenderingListener listener = null;

        if (mOnVideoStartRenderingListenerRef != null)
        {
            listener = mOnVideoStartRenderingListenerRef.get();
        }
        if (listener != null)
        {
            listener.onVideoStartRendering(mPlayerRef.get(), video);
        }
    }

    /**
     * Video stream lists share the bit-stream dispatcher with audio lists and bit-stream
     * selections.
     */
    protected void notifyVideoStreamListUpdated(List<VideoStream> videoStreamList, IMedia video)
    {
        LogUtils.d(TAG, "notifyVideoStreamListUpdated() videoStreamList:" + videoStreamList);
        if (mOnBitStreamInfoListenerDispatcher != null)
        {
            mOnBitStreamInfoListenerDispatcher.onVideoStreamListUpdated(mPlayerRef.get(), video, videoStreamList);
        }
    }

    protected void notifyLevelBitStreamListUpdated(List<ILevelBitStream> levelBitStreamList, IMedia video) {
        LogUtils.d(TAG, "notifyLevelBitStreamListUpdated() levelBitStreamList:" + levelBitStreamList);
        if (mOnLevelBitStreamInfoListenerDispatcher != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.onLevelBitStreamListUpdated(mPlayerRef.get(), video, levelBitStreamList);
        }
    }


    /**
     * Language and view-scene events travel through the level bit-stream dispatcher rather than a
     * dispatcher of their own.
     */
    protected void notifyLanguageListUpdated(List<ILanguage> languageList, IMedia video) {
        LogUtils.d(TAG, "notifyLanguageListUpdated() languageList:" + languageList);
        if (mOnLevelBitStreamInfoListenerDispatcher != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.onLanguageListUpdated(mPlayerRef.get(), video, languageList);
        }
    }

    protected void notifyLanguageSelected(ILanguage language, IMedia video) {
        LogUtils.d(TAG, "notifyLanguageSelected() language:" + language);
        if (mOnLevelBitStreamInfoListenerDispatcher != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.onLanguageSelected(mPlayerRef.get(), video, language);
        }
    }

    protected void notifyViewSceneSelected(IViewScene viewScene, boolean isApply, IMedia video) {
        LogUtils.d(TAG, "notifyViewSceneSelected():" + viewScene + ", isViewScene: " + isApply);
        if (mOnLevelBitStreamInfoListenerDispatcher != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.onViewSceneSelected(mPlayerRef.get(), video, viewScene, isApply);
        }
    }

    protected void notifyLevelBitStreamSelected(ILevelBitStream bitStream, IMedia video) {
        LogUtils.d(TAG, "notifyLevelBitStreamSelected() LevelBitStream:" + bitStream);
        if (mOnLevelBitStreamInfoListenerDispatcher != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.onLevelBitStreamSelected(mPlayerRef.get(), video, bitStream);
        }
    }

    /**
     * Called by the ad view, which createAdOverlay set up for this. It forwards the full-screen
     * flag and ratio to each overlay manager that currently exists.
     */
    @Override
    public void onScreenSwitch(boolean isFullScreen, float ratio)
    {
        LogUtils.d(TAG, "onScreenSwitch(" + isFullScreen + ", " + ratio + ")");
        if (mWaterMarkManager != null)
        {
            mWaterMarkManager.switchScreen(isFullScreen, ratio);
        }
        if (mSubtitleManager != null)
        {
            mSubtitleManager.switchScreen(isFullScreen, ratio);
        }
        if (mLiveWaterMarkManager != null)
        {
            mLiveWaterMarkManager.switchScreen(isFullScreen, ratio);
        }
        if (mProgramRecordNumber != null)
        {
            mProgramRecordNumber.switchScreen(isFullScreen, ratio);
        }
    }

    /**
     * Runs once; later calls return at once. It releases the ad presenter, detaches from the
     * surface view, removes the ad view from its parent, releases the overlay managers, cancels a
     * pending seek preview fetch and drops references; unlike notifyReleased it leaves
     * mVideoOverlay set.
     */
    @Override
    public void release()
    {
        LogUtils.i(TAG, "release");
        if (mHasReleased)
        {
            return;
        }
        mHasReleased = true;

        if (mAdView != null && mAdView.getPresenter() != null)
        {
            mAdView.getPresenter().release();
        }

        if (mVideoOverlay != null)
        {
            View view = mVideoOverlay.getVideoSurfaceView();
            if (view instanceof IGalaSurfaceHolder)
            {
                IGalaSurfaceHolder galaSurfaceHolder = (IGalaSurfaceHolder) view;
                galaSurfaceHolder.removeOnGalaSurfaceListener(mOnGalaSurfaceListener);
                galaSurfaceHolder.release();
                // A SurfaceView-tagged view either clears the holder now or, with the release
                // patch, only sets setIgnoreWindowChange(true) and leaves removal to
                // notifyReleased. Any other tag clears the Surface instead.
                if (galaSurfaceHolder.getVideoViewTag() == IVideoViewFactory.TAG_SURFACEVIEW)
                {
                    if (mEnableSurfaceReleasePatch)
                    {
                        LogUtils.d(TAG, "delay release surface");
                        if (view instanceof IVideoSizeable)
                        {
                            ((IVideoSizeable) view).setIgnoreWindowChange(true);
                        }
                    } else
                    {
                        setSurfaceHolder(null);
                    }
                } else
                {
                    setDisplay((Surface) null);
                }
            } else
            {
                // A plain SurfaceView only loses the callback here; setSurfaceHolder is not
                // called.
                SurfaceHolder holder = ((SurfaceView) mVideoOverlay.getVideoSurfaceView()).getHolder();
                if (holder != null)
                {
                    holder.removeCallback(mSHCallback);
                }
            }

            if (mVideoOverlayParent != null)
            {
                mVideoOverlayParent.removeView(mAdView);
            }
        }

        if (mWaterMarkManager != null)
        {
            mWaterMarkManager.release();
            mWaterMarkManager = null;
        }
        if (mLiveWaterMarkManager != null)
        {
            mLiveWaterMarkManager.release();
            mLiveWaterMarkManager = null;
        }
        if (mProgramRecordNumber != null)
        {
            mProgramRecordNumber.release();
            mProgramRecordNumber = null;
        }
        // The subtitle manager is hidden and dropped, not released like the other managers.
        if (mSubtitleManager != null)
        {
            mSubtitleManager.hide();
            mSubtitleManager = null;
        }

        // Removes a delayed seek preview fetch still queued by notifyStateStarted.
        mMainHandler.removeCallbacks(mSeekPreviewRunnable);
        mAdProfile = null;
        mParameter = null;
        mVideoOverlayParent = null;
        mAdView = null;
        // Dropping the listener also discards a preview result whose fetch is already running,
        // since the data callback checks this field.
        mOnSeekPreviewListener = null;
    }

    /**
     * Null before setDisplay and after release, when there is no ad view to ask.
     */
    @Override
    public IAdController getAdController()
    {
        IAdController adControl = null;
        if (mAdView != null)
        {
            adControl = mAdView.getAdControl();
        }

        return adControl;
    }

    /**
     * Asks the ad-info dispatcher for a string answer; the empty default is only returned if the
     * dispatcher field were null.
     */
    protected String getAdInfo(int what, Object extra) {
        LogUtils.d(TAG, "getAdInfo() what=" + what + ",extra=" + extra);
        String result = "";
        if(mOnAdInfoListenerDispatcher != null) {
            result = mOnAdInfoListenerDispatcher.getAdInfo(mPlayerRef.get(), what, extra);
        }
        return result;
    }

    /**
     * Base defaults: no rate info here, no interactive engine, a rate of 100 from getRate and no
     * metadata; subclasses that support these override them.
     */
    @Override
    public IPlayRateInfo setRate(int rate)
    {
        return null;
    }

    @Override
    public InteractVideoEngine getInteractVideoEngine()
    {
        return null;
    }

    /**
     * Remembers the ratio so setDisplay and operation 4008 can reapply it to a later overlay, and
     * applies it now when an overlay is set.
     */
    @Override
    public void setVideoRatio(int videoRatio)
    {
        LogUtils.d(TAG, "setVideoRatio" + videoRatio);
        mVideoRatio = videoRatio;
        if (mVideoOverlay != null) {
            setVideoRatio(mVideoOverlay, videoRatio);
        }
    }

    /**
     * Applies the ratio to the surface view when it is IVideoSizeable and to the watermark,
     * subtitle and ad overlays that exist. With no view, nothing is applied, not even to the
     * overlays, and an error is logged.
     */
    private void setVideoRatio(IVideoOverlay videoOverlay, int videoRatio) {
        View view = null != videoOverlay ? videoOverlay.getVideoSurfaceView() : null;

        if (view != null) {
            if (view instanceof IVideoSizeable) {
                ((IVideoSizeable) view).setVideoRatio(videoRatio);
            }
            if (mWaterMarkManager != null)
            {
                mWaterMarkManager.setVideoRatio(videoRatio);
            }
            if (mSubtitleManager != null) {
                mSubtitleManager.setVideoRatio(videoRatio);
            }
            if (mAdView != null) {
                mAdView.setVideoRatio(videoRatio);
            }
        } else {
            LogUtils.e(TAG, "setVideoRatio surfaceView is null");
        }
    }

    /**
     * 0 means no ratio chosen. The last fixed-size type and ratio are saved by operation 1017 and
     * restored by 1018.
     */
    private int mVideoRatio = 0;
    private int mLastVideoRatio;
    private int mLastFixedSizeType;
    /**
     * Handles the operation codes this base class knows; any other code reaches default and is
     * ignored. Most cases read their inputs from the parameter under fixed keys and act on
     * overlays created by setDisplay.
     */
    @Override
    public void invokeOperation(int operation, Parameter parameter) {
        LogUtils.d(TAG, "invokeOperation:  type=" + operation + ",params=" + parameter);
        switch (operation) {

            case 4008: // set video overlay
                // Unlike setDisplay, this case only rebinds the surface and reapplies the ratio;
                // it registers no surface listener and builds no overlays.
                IVideoOverlay overlay = (IVideoOverlay) parameter.getObject("o_ioverlay");
                mVideoOverlay = overlay;
                // Surface type 1 requires a SurfaceViewEx and any other type a TextureViewEx, or
                // the casts below fail.
                int  mSurfaceType = parameter.getInt32("i_surface_type");

                if (overlay != null) {
                    PlayerTimelineRecorder.INSTANCE.recordSurfaceTimeStamp("diy_sfcre", "1");
                    if(mSurfaceType == 1)
                    {
                        setSurfaceHolder(((SurfaceViewEx) overlay.getVideoSurfaceView()).getHolder());
                    }
                    else
                    {
                        setDisplay(((TextureViewEx)overlay.getVideoSurfaceView()).getSurface());
                    }

                    // reset video ratio
                    if (mVideoRatio != 0) {
                        setVideoRatio(overlay, mVideoRatio);
                    }
                } else {

                    if(mSurfaceType == 1)
                    {
                        setSurfaceHolder(null);
                    }else
                    {
                        setDisplay((Surface)null);
                    }

                }
                // Clears the overlay from the caller's parameter so that object no longer refers
                // to it.
                parameter.setObject("o_ioverlay", null);
                break;

            case 1007: // vip type
                if (mAdProfile != null) {
                    mAdProfile.setVipType(parameter.getInt32("i_vip_type"));
                }
                break;

            case 1004: // is skip ad user
                if (mAdProfile != null) {
                    mAdProfile.setIsSkipAdUser(parameter.getBoolean("b_ad_is_skip_ad_user"));
                }
                break;

            case 1003: // enable show interaction common
                if (mAdProfile != null) {
                    mAdProfile.setEnableShowInteractionCommon(parameter.getBoolean("ad_b_show_interaction_common"));
                }
                break;

            case 1016: // dynamic guide tip
                if (mAdProfile != null) {
                    LogUtils.d(TAG, "setAdProfile "
                            + parameter.getString("s_ad_dynamic_guide_tip_text")
                            + " " + parameter.getString("s_ad_dynamic_guide_tip_click_params"));
                    mAdProfile.setDynamicGuideTip(parameter.getInt32("i_ad_dynamic_guide_type"),
                            parameter);
                }
                break;

            case 1017: // ratio for ad
                View view = null != mVideoOverlay ? mVideoOverlay.getVideoSurfaceView() : null;

                if (view != null && view instanceof IVideoSizeable) {
                    IVideoSizeable sizeable = (IVideoSizeable) view;
                    // Saves the current fixed-size type and ratio before forcing 103 and 5, so
                    // operation 1018 can restore them. If 1017 never ran on this player, 1018
                    // restores 0 and 0, the fields' initial values.
                    mLastFixedSizeType = sizeable.getFixedSizeType();
                    mLastVideoRatio = sizeable.getVideoRatio();
                    sizeable.setFixedSizeType(103);
                    sizeable.setVideoRatio(5);
                }

                break;

            case 1018: // restore ratio
                View videoView = null != mVideoOverlay ? mVideoOverlay.getVideoSurfaceView() : null;

                if (videoView != null && videoView instanceof IVideoSizeable) {
                    IVideoSizeable sizeable = (IVideoSizeable) videoView;
                    sizeable.setFixedSizeType(mLastFixedSizeType);
                    sizeable.setVideoRatio(mLastVideoRatio);
                }
                break;

            case 1019: // ad max view restore for normal
                if (parameter != null) {
                    boolean shouldRestore = parameter.getBoolean("b_normal_restore_for_ad_max_view", true);
                    // Needs the ad view from setDisplay. It reaches the paster ad presenter
                    // through it and passes the restore flag, which defaults to true.
                    PasterAdPresenter adPresenter = (PasterAdPresenter) mAdView.getPasterAdView().getPresenter();
                    if (adPresenter != null) {
                        adPresenter.showMaxViewQR(shouldRestore);
                    }
                }
                break;

            case 1020: // surface release patch
                if (parameter != null) {
                    // Read by release and notifyReleased, so it must be set before release for the
                    // deferred surface removal to apply.
                    mEnableSurfaceReleasePatch = parameter.getBoolean("b_surface_release_patch", false);
                }

                break;
            case 1021: // live sample
                if (parameter != null) {
                    // The live watermark shows only when both b_show_live_sample and
                    // b_show_live_water_mark are true; true with false hides it. The record number
                    // text (default empty) is set and showOnce is called with 5000L.
                    boolean showLiveSample = parameter.getBoolean("b_show_live_sample", false);
                    if (mLiveWaterMarkManager != null)
                    {
                        mLiveWaterMarkManager.setShouldShow(showLiveSample ? parameter.getBoolean("b_show_live_water_mark", false) : false);
                        mLiveWaterMarkManager.show();
                    }
                    
                    if(mProgramRecordNumber != null)
                    {
                        mProgramRecordNumber.isDisPlayLiveSample(showLiveSample);
                        mProgramRecordNumber.setRecordNumber(parameter.getString("s_record_number", ""));
                        mProgramRecordNumber.showOnce(5000L);
                    }
                }
                break;
            case 1011: // show water mark
                if (mWaterMarkManager != null) {
                    mWaterMarkManager.show();
                }
                break;

            case 1012: // hide water mark
                if (mWaterMarkManager != null) {
                    mWaterMarkManager.hide();
                }
                break;

            case 1015: // update water mark path
                // The path defaults to empty and the position to -1; a null or empty path is
                // ignored, otherwise the path updates the image at that position. Case 1013
                // differs only in adding the path instead.
                if (mWaterMarkManager != null && parameter != null)
                {
                    String path = "";
                    int position = -1;
                    path = parameter.getString("s_water_mark_path", path);
                    position = parameter.getInt32("i_water_mark_path_pos", position);
                    if (path != null && !path.equals(""))
                    {
                        mWaterMarkManager.updateImagePath(position, path);
                    }
                }

                break;

            case 1013: // add water mark path
                if (mWaterMarkManager != null && parameter != null)
                {
                    String path = "";
                    int position = -1;
                    path = parameter.getString("s_water_mark_path", path);
                    position = parameter.getInt32("i_water_mark_path_pos", position);
                    if (path != null && !path.equals(""))
                    {
                        mWaterMarkManager.addImagePath(position, path);
                    }
                }

                break;

            case 1014: // add water mark rotation time
                if (mWaterMarkManager != null && parameter != null)
                {

                    int defaultRotationTime = DEFAULT_TIME;
                    // The rotation time is multiplied by 1000 before being passed, so with the key
                    // missing, DEFAULT_TIME 120 becomes 120000.
                    int positionRotaionTime = parameter.getInt32("i_water_mark_rotation_time",
                            defaultRotationTime);

                    mWaterMarkManager.addRotationTime((int) (positionRotaionTime * 1000));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only has effect once setDisplay has created a subtitle manager; the flag is not stored, so
     * an earlier call is lost.
     */
    @Override
    public void setEnableSubtitle(boolean enabled)
    {
        LogUtils.d(TAG, "setEnableSubtitle,  " + enabled);
        if (mSubtitleManager != null)
        {
            mSubtitleManager.setEnabled(enabled);
        }
    }

    /**
     * Computes size and screen location every time, but only passes them to setDisplayRect when
     * isNullSurface is false.
     */
    private void checkAndSetDisplayRect(boolean isNullSurface)
    {
        if (null != mVideoOverlay)
        {
            int[] size = new int[] {
                    mVideoOverlay.getVideoSurfaceView().getWidth(),
                    mVideoOverlay.getVideoSurfaceView().getHeight()
                     };
            int[] location = new int[2];
            mVideoOverlay.getVideoSurfaceView().getLocationOnScreen(location);
            if (!isNullSurface)
            {
                setDisplayRect(location, size);
            }
        }
    }

    /**
     * One listener for every IGalaSurfaceHolder view, added in setDisplay and removed in release.
     * A viewTag of 1 or a SurfaceHolder info is treated as a SurfaceView; anything else as a
     * TextureView whose info is a Surface.
     */
    private OnGalaSurfaceListener mOnGalaSurfaceListener = new OnGalaSurfaceListener()
    {
        @Override
        public void OnDestoryed(Object info, int viewTag)
        {
            LogUtils.i(TAG, "GalaSurfaceDestroyed(" + info + ")");
            if (viewTag == 1 || info instanceof SurfaceHolder)
            {
                setSurfaceHolder(null);
            } else
            {
                // Marks the surface as missing so the next OnCreate recomputes the display rect
                // before binding.
                mCurrentIsNullSurface = true;
                setDisplay((Surface)null);
            }
        }

        @Override
        public void OnCreate(Object info, int viewTag)
        {
            LogUtils.i(TAG, "GalaSurfaceCreated(" + info + ")");
            if (viewTag == 1 || info instanceof SurfaceHolder)
            {
                PlayerTimelineRecorder.INSTANCE.recordSurfaceTimeStamp("diy_sfcre", "0");
                setSurfaceHolder((SurfaceHolder) info);
            } else
            {
                // A null surface on creation leaves the flag set, so the rect waits for the next
                // OnCreate that brings a surface.
                if (info != null)
                {
                    //There is surfaceListener when create Textureview surface is null
                    if (mCurrentIsNullSurface)
                    {
                        // Applies the display rect that setDisplay skipped, before the surface is
                        // handed to the subclass.
                        checkAndSetDisplayRect(false);
                        mCurrentIsNullSurface = false;
                    }
                    PlayerTimelineRecorder.INSTANCE.recordSurfaceTimeStamp("diy_sfcre", "0");
                    setDisplay((Surface) info);
                } else
                {
                    mCurrentIsNullSurface = true;
                }

            }
        }

        @Override
        public void OnChanged(Object holder, int format, int width, int height)
        {
            // As in mSHCallback.surfaceChanged, the rect comes from the view's current bounds, not
            // from the reported width and height.
            LogUtils.i(TAG, "GalaSurfaceChanged(" + holder + ", " + format + ", " + width + ")");
            if (null != mVideoOverlay)
            {
                int[] size =
                        new int[]
                        {
                                mVideoOverlay.getVideoSurfaceView().getWidth(), mVideoOverlay.getVideoSurfaceView().getHeight()
                        };
                int[] location = new int[2];
                mVideoOverlay.getVideoSurfaceView().getLocationOnScreen(location);
                setDisplayRect(location, size);
            }
        }
    };

    /**
     * On the UI thread the workaround runs directly; from another thread it is posted and the
     * caller blocks until it has run. Holding the runnable's monitor while posting keeps the
     * wakeup from being lost: run() is synchronized on the same object, so it cannot reach
     * notifyAll until wait() has released the monitor.
     */
    private void resetSurface() {
        LogUtils.d(TAG,"resetSurface()");
        if (ThreadUtils.isUIThread()) {
            mSurfaceWorkaroundRunnable.run();
        } else {
            synchronized (mSurfaceWorkaroundRunnable) {
                mMainHandler.post(mSurfaceWorkaroundRunnable);
                try {
                    mSurfaceWorkaroundRunnable.wait();
                } catch (InterruptedException ex) {
                    // An interrupt ends the wait early and is only logged, so the caller may go on
                    // before the surface has been reset.
                    LogUtils.d(TAG, "restSurfaceIfNeeded: exception during wait (for surface workaround):", ex);
                }
            }
        }
        LogUtils.d(TAG,"<< resetSurface()");
    }

    /**
     * Hides and reshows the surface view; for a SurfaceView, hiding destroys its surface and
     * showing it creates a new one, which reaches the holder or surface listener above. notifyAll
     * runs even without an overlay, so a thread waiting in resetSurface is released either way.
     */
    private Runnable mSurfaceWorkaroundRunnable = new Runnable() {

        @Override
        public synchronized void run() {
            if (mVideoOverlay != null) {
                View videoSurfaceView = mVideoOverlay.getVideoSurfaceView();
                LogUtils.d(TAG, "mSurfaceWorkaroundRunnable: setVisibility(8)");
                videoSurfaceView.setVisibility(View.GONE);
                LogUtils.d(TAG, "mSurfaceWorkaroundRunnable: setVisibility(0)");
                videoSurfaceView.setVisibility(View.VISIBLE);
            }
            notifyAll();
        }
    };

    /**
     * Registered on the info dispatcher by setDisplay; only CMD_RESET_SURFACE is acted on, and
     * other codes are just logged.
     */
    private IMediaPlayer.OnInfoListener mInnerOnInfoListener = new IMediaPlayer.OnInfoListener()
    {
        @Override
        public void onInfo(IMediaPlayer player, IMedia video, int what, Object extra)
        {
            LogUtils.d(TAG, "onInfo(what=" + what + ")");
            if (what == CMD_RESET_SURFACE)
            {
                resetSurface();
            }
        }
    };

    /**
     * Skip-ad operation constants; this class itself never reads them.
     */
    public static final int SKIP_AD_OPERATION_NONE = -1;
    public static final int SKIP_AD_OPERATION_FRONT = 0;
    public static final int SKIP_AD_OPERATION_BACK = 1;

    public abstract void skipAd(int type, int clickType, int skipToTime);

    private OnInteractInfoListenerDispatcher mOnInteractInfoListenerDispatcher = new OnInteractInfoListenerDispatcher();

    @Override
    public void setOnAdaptiveStreamListener(OnAdaptiveStreamListener listener)
    {
        mOnAdaptiveStreamListener = new WeakReference<OnAdaptiveStreamListener>(listener);
    }

    /**
     * Empty here, so calls have no effect unless a subclass overrides it; the same holds for
     * setOnSubtitleUpdateListener below.
     */
    @Override
    public void setJustCareStarId(String id) {

    }

    @Override
    public void setOnSubtitleUpdateListener(OnSubtitleUpdateListener listener) {

    }

    /**
     * These private helpers wrap the listener in a WeakReference before adding it, so the listener
     * must stay strongly reachable elsewhere; this class keeps its internal listeners in fields
     * for that reason.
     */
    private boolean addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        return mOnVideoSizeChangedListenerDispatcher.addListener(new WeakReference<OnVideoSizeChangedListener>(listener));
    }

    private boolean addOnAdStateChangeListener(OnAdStateChangeListener listener)
    {
        return mOnAdStateChangeListenerDispatcher.addListener(new WeakReference<OnAdStateChangeListener>(listener));
    }

    private boolean addOnAdInfoListener(OnAdInfoListener listener)
    {
        return mOnAdInfoListenerDispatcher.addListener(new WeakReference<OnAdInfoListener>(listener));
    }

    private boolean addOnStateChangedListener(OnStateChangedListener listener)
    {
        return mOnStateChangedListenerDispatcher.addListener(new WeakReference<OnStateChangedListener>(listener));
    }

    private boolean addOnInfoListener(OnInfoListener listener)
    {
        return mOnInfoListenerDispatcher.addListener(new WeakReference<OnInfoListener>(listener));
    }

    private boolean addOnBitStreamInfoListener(OnBitStreamInfoListener listener)
    {
        return mOnBitStreamInfoListenerDispatcher.addListener(new WeakReference<OnBitStreamInfoListener>(listener));
    }

    private boolean addOnBitStreamInfoListener(OnLevelBitStreamInfoListener listener)
    {
        return mOnLevelBitStreamInfoListenerDispatcher.addListener(new WeakReference<OnLevelBitStreamInfoListener>(listener));
    }

    private boolean addOnMixViewSceneInfoListener(OnMixViewSceneInfoListener listener)
    {
        return mOnMixViewSceneInfoListenerDispatcher.addListener(new WeakReference<OnMixViewSceneInfoListener>(listener));
    }

    private boolean addOnSubtitleInfoListenerDispatcher(OnSubtitleInfoListenerDispatcher listener) {
        return mOnSubtitleInfoListenerDispatcher.addListener(new WeakReference(listener));
    }


    /**
     * A non-null listener is added beside the existing ones. Null calls clear() on the dispatcher
     * that also holds the internal size listener from the constructor and the overlay managers
     * from setDisplay.
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener)
    {
        if (listener != null)
        {
            mOnVideoSizeChangedListenerDispatcher.addListener(new WeakReference<OnVideoSizeChangedListener>(listener));
        } else
        {
            mOnVideoSizeChangedListenerDispatcher.clear();
        }
    }

    /**
     * Null calls clear() on the dispatcher that also holds the ad presenter registered by
     * setDisplay.
     */
    @Override
    public void setOnAdInfoListener(OnAdInfoListener listener)
    {
        LogUtils.d(TAG, "setOnAdInfoListener()");
        if (listener != null)
        {
            mOnAdInfoListenerDispatcher.addListener(new WeakReference<OnAdInfoListener>(listener));
        } else
        {
            mOnAdInfoListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnBitStreamInfoListener(OnBitStreamInfoListener listener)
    {
        if (listener != null)
        {
            mOnBitStreamInfoListenerDispatcher.addListener(new WeakReference<OnBitStreamInfoListener>(listener));
        } else
        {
            mOnBitStreamInfoListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnLevelBitStreamInfoListener(OnLevelBitStreamInfoListener listener) {
        if (listener != null)
        {
            mOnLevelBitStreamInfoListenerDispatcher.addListener(new WeakReference<OnLevelBitStreamInfoListener>(listener));
        } else
        {
            mOnLevelBitStreamInfoListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnMixViewSceneInfoListener(OnMixViewSceneInfoListener listener)
    {
        if (listener != null)
        {
            mOnMixViewSceneInfoListenerDispatcher.addListener(new WeakReference<OnMixViewSceneInfoListener>(listener));
        } else
        {
            mOnMixViewSceneInfoListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnSubtitleInfoListener(OnSubtitleInfoListener listener) {
        if (listener != null)
        {
            mOnSubtitleInfoListenerDispatcher.addListener(new WeakReference<OnSubtitleInfoListener>(listener));
        } else
        {
            mOnSubtitleInfoListenerDispatcher.clear();
        }
    }

    /**
     * Null calls clear() on the dispatcher that also holds the ad presenter and overlay managers
     * registered by setDisplay.
     */
    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener)
    {
        if (listener != null)
        {
            mOnStateChangedListenerDispatcher.addListener(new WeakReference<OnStateChangedListener>(listener));
        } else
        {
            mOnStateChangedListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnStateReleasedListener(OnStateReleasedListener listener)
    {
        if (listener != null)
        {
            mOnReleasedListenerDispatcher.addListener(new WeakReference<OnStateReleasedListener>(listener));
        } else
        {
            mOnReleasedListenerDispatcher.clear();
        }
    }

    /**
     * Null calls clear() on the dispatcher that also holds mInnerOnInfoListener, the handler for
     * CMD_RESET_SURFACE.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener)
    {
        if (listener != null)
        {
            mOnInfoListenerDispatcher.addListener(new WeakReference<OnInfoListener>(listener));
        } else
        {
            mOnInfoListenerDispatcher.clear();
        }
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener listener)
    {
        if (listener != null)
        {
            mOnSeekChangedListenerDispatcher.addListener(new WeakReference<OnSeekChangedListener>(listener));
        } else
        {
            mOnSeekChangedListenerDispatcher.clear();
        }
    }

    /**
     * Always adds, with no null branch, so these listeners cannot be cleared through this method.
     */
    @Override
    public void setOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener)
    {
        mOnSeekRangeUpdateListenerDispatcher.addListener(new WeakReference<OnSeekRangeUpdateListener>(listener));
    }

    /**
     * Replaces the single listener; passing null stores a reference whose get() is null, which
     * turns these notifications off.
     */
    @Override
    public void setOnBitStreamChangedListener(OnBitStreamChangedListener listener)
    {
        mOnBitStreamChangedListenerRef = new WeakReference<OnBitStreamChangedListener>(listener);
    }

    @Override
    public void setOnLanguageChangedListener(OnLanguageChangedListener listener)
    {
        mOnLanguageChangedListenerRef = new WeakReference<OnLanguageChangedListener>(listener);
    }

    @Override
    public void setOnLevelBitStreamChangedListener(OnLevelBitStreamChangedListener listener)
    {
        mOnLevelBitStreamChangedListenerRef = new WeakReference<OnLevelBitStreamChangedListener>(listener);
    }

    @Override
    public void setOnViewSceneChangedListener(OnViewSceneChangedListener listener)
    {
        mOnViewSceneChangedListenerRef = new WeakReference<OnViewSceneChangedListener>(listener);
    }

    /**
     * The two overloads fill separate slots, so a plain buffer listener and an info buffer
     * listener can be set together and both are notified.
     */
    @Override
    public void setOnBufferChangedListener(OnBufferChangedListener listener)
    {
        mOnBufferChangedListenerRef = new WeakReference<OnBufferChangedListener>(listener);
    }

    @Override
    public void setOnBufferChangedListener(OnBufferChangedInfoListener listener)
    {
        mOnBufferChangedInfoListenerRef = new WeakReference<OnBufferChangedInfoListener>(listener);
    }

    @Override
    public void setOnHeaderTailerInfoListener(OnHeaderTailerInfoListener listener)
    {
        mOnHeaderTailerInfoListenerRef = new WeakReference<OnHeaderTailerInfoListener>(listener);
    }

    @Override
    public void setOnPlayNextListener(OnPlayNextListener listener)
    {
        mOnPlayNextListenerRef = new WeakReference<OnPlayNextListener>(listener);
    }

    @Override
    public void setOnPlayRateSupportedListener(OnPlayRateSupportedListener listener)
    {
        mOnPlayRateSupportedListenerRef = new WeakReference<OnPlayRateSupportedListener>(listener);
    }

    @Override
    public void setOnVideoStartRenderingListener(OnVideoStartRenderingListener listener)
    {
        mOnVideoStartRenderingListenerRef = new WeakReference<OnVideoStartRenderingListener>(listener);
    }

    /**
     * Only reaches the record-number controller, which exists after setDisplay; a call made before
     * that is dropped.
     */
    @Override
    public void setOnLiveInfoListener(OnLiveInfoListener listener)
    {
        if (mProgramRecordNumber != null)
        {
            mProgramRecordNumber.setLiveEndTimeListener(listener);
        }
    }

    @Override
    public void setOnPreviewInfoListener(OnPreviewInfoListener listener)
    {
        mOnPreviewInfoListenerRef = new WeakReference<OnPreviewInfoListener>(listener);
    }

    @Override
    public void setOnPlayerNeedInfosListener(OnPlayerNeedInfosListener listener)
    {
        mOnPlayerNeedInfosListener = new WeakReference<OnPlayerNeedInfosListener>(listener);
    }

    @Override
    public void setOnStarValuePointsInfoListener(OnStarValuePointsInfoListener listener)
    {
        mOnStarValuePointsInfoListener = new WeakReference<OnStarValuePointsInfoListener>(listener);
    }

    @Override
    public int getRate() {
        return 100;
    }

    @Override
    public void setOnStarsCutPlaybackStateChangedListener(OnStarsCutPlaybackStateChangedListener playbackListener)
    {
        mOnStarsCutPlaybackStateChangedListener = new WeakReference<OnStarsCutPlaybackStateChangedListener>(playbackListener);
    }

    @Override
    public void setOnInteractInfoListener(OnInteractInfoListener listener)
    {
        addOnInteractInfoListenerDispatcher(listener);
    }

    /**
     * A subclass implementing ITVMediaPlayerExt has its TV interact listener called first. The
     * interact dispatcher is called in every case, with this rather than mPlayerRef as the player.
     */
    protected void notifyInteractURLReady(IMedia video, InteractInfo interactUrl)
    {

        LogUtils.d(TAG, "notifyInteractURLReady interactInfo : " + interactUrl);

        if (this instanceof ITVMediaPlayerExt) {
            ITVMediaPlayerExt.OnTvInteractInfoListener listener = ((ITVMediaPlayerExt)this).getTvInteractInfoListener();
            if (listener != null) {
                listener.onInteractURLReady(this, video, interactUrl);
            }
        }

        if (mOnInteractInfoListenerDispatcher != null)
        {
            mOnInteractInfoListenerDispatcher.onInteractInfo(this, video, interactUrl);
        }

    }

    private boolean addOnInteractInfoListenerDispatcher(OnInteractInfoListener listener) {
        return mOnInteractInfoListenerDispatcher.addListener(new WeakReference<OnInteractInfoListener>(listener));
    }

    /**
     * Only the ITVMediaPlayerExt listener is told; the interact dispatcher is not.
     */
    protected void notifyNotifyInteractInfo(IMedia video, InteractInfo interactInfo) {
        LogUtils.d(TAG, "notifyNotifyInteractInfo interactInfo : " + interactInfo);
        if (this instanceof ITVMediaPlayerExt) {
            ITVMediaPlayerExt.OnTvInteractInfoListener listener = ((ITVMediaPlayerExt) this).getTvInteractInfoListener();
            if (listener != null) {
                listener.onNotifyInteractInfo(this, video, interactInfo);
            }
        }
    }

    @Override
    public String getMediaMetaData(int metaid) {
        return null;
    }

    // added for seekbar image
    public void setSeekPreviewStatus(final String tvId)
    {
        // Requests preview picture data for the tvId from the SDK data manager and forwards the
        // returned source to the seek preview listener. Nothing happens for an empty tvId or with
        // no data manager, and a result arriving after release is dropped.
        LogUtils.d(TAG, "setSeekViewStatus tvid : " + tvId);
        DataManager manager = PlayerSdkImpl.getInstance().getDataManager();
        if (manager != null && !TextUtils.isEmpty(tvId))
        {
            manager.fetchPrePicData(tvId, new DataManager.IPrePicDataCallback()
            {
                @Override
                public void onDataReady(String source)
                {
                    LogUtils.d(TAG, "setSeekViewStatus onSuccess : " + source);
                    if (mOnSeekPreviewListener != null) {
                        IMediaPlayer.OnSeekPreviewListener seekPreviewListener = mOnSeekPreviewListener.get();
                        if (seekPreviewListener!=null) {
                            seekPreviewListener.onSeekPreviewInfoFetched(source);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void setOnSeekPreviewListener(IMediaPlayer.OnSeekPreviewListener listener) {
        mOnSeekPreviewListener = new WeakReference<OnSeekPreviewListener>(listener);
    }

    /**
     * Saves the margins for an ad view created later and applies them to the current one if it
     * exists; setRightClickHintVisible below works the same way.
     */
    @Override
    public void setRightClickHintMarginProportion(float marginLeft, float marginTop)
    {
        LogUtils.d(TAG, "setRightClickHintMarginProportion, marginLeft=" + marginLeft + ", marginTop="
                + marginTop);
        mRightClickHintMarginLeftSaved = marginLeft;
        mRightClickHintMarginTopSaved = marginTop;
        if (mAdView != null)
        {
            mAdView.setRightClickHintMarginProportion(marginLeft, marginTop);
        }
    }

    @Override
    public void setRightClickHintVisible(boolean visible)
    {
        LogUtils.d(TAG, "setRightClickHintVisible, visible=" + visible);
        mRightClickHintVisible = visible;
        if (mAdView != null)
        {
            mAdView.setRightClickHintVisible(visible);
        }
    }

    /**
     * @desc set snap pictures during the playing process
     *
     * @param snapCapability
     */
    @Override
    public void setSnapCapability(ISnapCapability snapCapability) {

    }

    @Override
    public void switchSubtitle(ISubtitle newSubtitle) {

    }

    /**
     * Parses the image-docs response and feeds watermark images to the watermark manager. Only
     * HTTP 200 with API code 0 is parsed, and anything else is logged as a failure. For each doc
     * with a watermark key, its non-empty extends object is read on the main thread.
     */
    private class MyImgDocsDataCallback implements INetworkDataCallback
    {
        @Override
        public void onDone(NetworkData data)
        {
            LogUtils.d(TAG, ">>fetchNetworkData onDone:" + data.getApiCode() + "/" + data.getHttpCode() + "/"
                    + data.getResponse());
            int httpCode = data.getHttpCode();
            int apiCode = data.getApiCode();
            if (httpCode == 200 && apiCode == 0)
            {
                // The response must parse as a JSON object; a missing imgDocs array ends handling
                // quietly.
                JSONArray imgDocs = JSON.parseObject(data.getResponse()).getJSONArray("imgDocs");
                if (imgDocs == null)
                {
                    return;
                }
                for (int i = 0; i < imgDocs.size(); i++)
                {
                    JSONObject doc = imgDocs.getJSONObject(i);
                    // Only the watermark key matters, and the loop breaks after the first match,
                    // so each doc adds at most one set of images, though several docs may each add
                    // theirs.
                    for (String key : doc.keySet())
                    {
                        if (StringUtils2.isEmpty(key) || !"watermark".equals(key))
                        {
                            continue;
                        }
                        LogUtils.d(TAG, "put key = " + key + ", value = " + doc.get(key));
                        final JSONObject extendsObject = doc.getJSONObject("extends");
                        if (extendsObject != null && extendsObject.size() > 0)
                        {
                            // Posted to the main thread so the watermark manager is used there; it
                            // is checked for null when the post runs, not when the response
                            // arrives.
                            mMainHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    String key1Url = extendsObject.getString("key1");
                                    String key2Url = extendsObject.getString("key2");
                                    LogUtils.d(TAG, "put key1Url = " + key1Url + ", key2Url = " + key2Url);
                                    // key1 goes to position 1 and moves key2 to position 2; with
                                    // key1 empty, key2 takes position 1. For example, key1 empty
                                    // and key2 "b.png" add "b.png" at position 1.
                                    int position = 1;
                                    if (!StringUtils2.isEmpty(key1Url) && mWaterMarkManager != null)
                                    {
                                        mWaterMarkManager.addImagePath(1, key1Url);
                                        position = 2;
                                    }
                                    if (!StringUtils2.isEmpty(key2Url) && mWaterMarkManager != null)
                                    {
                                        mWaterMarkManager.addImagePath(position, key2Url);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
                return;
            }
            LogUtils.w(TAG, "<<fetchNetworkData onDone failed");
        }
    }
}
