/*
 * Shows one image or gif ad view over the player for a single ad type. onAdInfo with what 100
 * loads a matching AdItem, checks its image size and scales, and passes it to the view and to a
 * timer controller. The view then reports that its data is ready, and the timer reports the start
 * and end of the show window. notifyShow asks PlayerViewController, under this presenter's
 * registered view id, to show the view only when both are ready, no ad is playing and no overlap
 * is reported. The show and hide methods drive the view and timer and send pingbacks. Stop,
 * completion, error and the end of an interactive play block reset all per-ad state. Items with
 * click-through type 6 also handle interaction events through dispatchAdEvent.
 */
package com.norlelor.video.player.ads;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.utils.DisPlayUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;
import com.norlelor.video.player.ui.ad.IAdContainer;
import com.norlelor.video.player.ui.ad.IAdVideoInPanelListener;
import com.norlelor.video.player.ui.ad.OnOverlayVisibilityChangedListener;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.WrapperAdItem;
import com.norlelor.video.player.ui.ad.wholeconner.GifAdTimerController;
import com.norlelor.video.player.ui.ad.wholeconner.IGifAdTIUListener;
import com.norlelor.video.player.ui.ad.wholeconner.IGifAdTimerController;
import com.norlelor.video.player.ui.ad.wholeconner.IOverlappedListener;
import com.norlelor.video.player.ui.ad.wholeconner.IWholeConnerAdPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommonAdPresenter implements IAdContainer, IWholeConnerAdPresenter{
    private final String TAG = "Player/ads/CommonAdPresenter" + Integer.toHexString(hashCode());
    private VideoGifAdView mCommonView;
    private AbsMediaPlayer mPlayer;
    private int mViewID;
    private float mLocalScale = 0.84f;
    /**
     * Set true only in notifyShow, just before the show request, and cleared by notifyHide and
     * reset. isNeedShow returns it.
     */
    private boolean mIsNeedShow = false;
    /**
     * Limits the show pingbacks to one per loaded item. reset and release clear it so that the
     * next item sends its own.
     */
    private boolean hasSendAdPingBack;
    private IAdController.AdEventListener mAdEventListener;
    /**
     * Set by the view's data-ready callback. It is one of the two flags checkCanShow requires.
     */
    private boolean mIsDataReady = false;
    /**
     * Set and cleared by the timer's show-time and hide-time callbacks.
     */
    private boolean mIsInShowTime = false;
    private IGifAdTimerController mGifAdTimerController;
    private AdItem mAdItem;
    private int mAdType;
    private IOverlappedListener mOverlappedListener;
    /**
     * sendShowPingback sends these as a qtcurl and block pair. It picks the interaction pair only
     * for a type 6 item that has a click-through bitmap.
     */
    private static final String VIDEOIN_QTCURL = "ad_cover";
    private static final String VIDEOIN_BLOCK = "ad_cover";
    private static final String VIDEOIN_INTERACTION_QTCURL = "ad_band_aid";
    private static final String VIDEOIN_INTERACTION_BLOCK = "ad_band_aid";
    /**
     * True between onAdStarted and onAdEnd. While it is set, checkCanShow refuses to show.
     */
    private boolean mIsAdPlaying = false;
    /**
     * Timer callbacks. Entering the show window retries the show. Leaving it hides the view and
     * sends a pingback with code 4 for the current item, if there is one.
     */
    IGifAdTIUListener mTIUListener = new IGifAdTIUListener() {
        @Override
        public void timeToshow() {
            LogUtils.d(TAG, "timeToshow ");
            mIsInShowTime = true;
            notifyShow();
        }

        @Override
        public void timeTohide() {
            LogUtils.d(TAG, "timeTohide ");
            mIsInShowTime = false;
            notifyHide();
            if (mAdItem != null) {
                AdManager.getInstance().sendAdPingback(mAdType, mAdItem.getId(),
                        mAdItem.getUrl(), 4);
            }
        }
    };
    /**
     * When an interactive play block ends, all per-ad state is cleared, just as when playback
     * stops.
     */
    OnPlayBlockPlayListener mOnPlayBlockPlayListener = new OnPlayBlockPlayListener() {
        @Override
        public void onPlayBlockPlayStart(IMedia media) {
            com.norlelor.sdk.player.utils.LogUtils.d(TAG, "onPlayBlockPlayStart ");
        }

        @Override
        public void onPlayBlockPlayEnd(IMedia media) {
            com.norlelor.sdk.player.utils.LogUtils.d(TAG, "onPlayBlockPlayEnd ");
            reset();
        }
    };

    /**
     * Marks the view data as ready and retries the show, which still needs the timer's show
     * window.
     */
    IAdVideoInPanelListener mAdVideoInPanelListener = new IAdVideoInPanelListener() {
        @Override
        public void dataReadyToShow() {
            LogUtils.d(TAG, "dataReadyToShow ");
            mIsDataReady = true;
            notifyShow();
        }
    };
    /**
     * Rejects a null item, a non-positive image width or height, and a non-positive maximum width
     * or height scale. For example, an item whose image width is 0 fails here, so onAdInfo stops
     * after storing it.
     */
    private boolean isValid(AdItem ad) {
        if (ad == null) {
            return false;
        }

        if (ad.getImageHeight() <= 0 || ad.getImageWidth() <= 0) {
            return false;
        }

        if (ad.getImageMaxWidthScale() <= 0.0) {
            return false;
        }

        if (ad.getImageMaxHeightScale() <= 0.0) {
            return false;
        }

        return true;
    }
    /**
     * Registers this presenter with PlayerViewController under a view id chosen by ad type. It
     * wires the timer and view callbacks before registering. The play-block listener is added only
     * when the player has an interact video engine.
     */
    public CommonAdPresenter(VideoGifAdView videoGifAdView, AbsMediaPlayer player, int adType) {
        mCommonView = videoGifAdView;
        mPlayer = player;
        mAdType = adType;
        mGifAdTimerController = new GifAdTimerController();
        mGifAdTimerController.setTimeIsUpListener(mTIUListener);
        // Ad type 5 gets view id 22, and every other type gets 23. The same id is used for every
        // later show and hide request.
        if (adType == 5) {
            mViewID = 22;
        } else {
            mViewID = 23;
        }

        mCommonView.setAdVideoInPanelListener(mAdVideoInPanelListener);

        PlayerViewController.getInstance().registerView(mViewID, this);
        if (player.getInteractVideoEngine() != null) {
            player.getInteractVideoEngine().addOnPlayBlockPlayListener(mOnPlayBlockPlayListener);
        }
    }

    /**
     * Hides the view as soon as an ad starts. onAdEnd only clears the flag, so the view comes back
     * only on a later notifyShow, such as one from onStarted or the timer.
     */
    @Override
    public void onAdStarted(IMediaPlayer player, IMedia video, int index, boolean isAd) {
        LogUtils.d(TAG, "onAdStarted()");
        mIsAdPlaying = true;
        notifyHide();
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia video, int total) {
        LogUtils.d(TAG, "onAdEnd()");
        mIsAdPlaying = false;
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia video) {
        LogUtils.d(TAG, "onCompleted()");
        reset();
    }


    @Override
    public void onStopping(IMediaPlayer player, IMedia video) {
        LogUtils.d(TAG, "onStopping()");
        reset();
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void switchScreen(boolean fullScreen, float scale) {
        mCommonView.switchScreen(fullScreen,scale);
    }

    public void setOnOverlayVisibilityChangedListener(
            OnOverlayVisibilityChangedListener listener) {
        LogUtils.d(TAG, "setOnOverlayVisibilityChangedListener()");
        mCommonView.setOnOverlayVisibilityChangedListener(listener);
    }

    /**
     * @return never null;
     */
    @Override
    public View getAdView() {
        return mCommonView;
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia video) {
        reset();
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia video) {
    }

    /**
     * Retries showing whenever playback starts. checkCanShow still gates the request.
     */
    @Override
    public void onStarted(IMediaPlayer player, IMedia video, boolean fromStart) {
        notifyShow();
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void onAdPaused(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void onAdResumed(IMediaPlayer player, IMedia video) {

    }

    @Override
    public void onAdInfo(IMediaPlayer player, int what, Object extra) {
        // Only info code 100 is handled. extra is cast to AdItem, and items of another ad type
        // return early without disturbing the current item.
        if (what == 100) {
            AdItem adItem = (AdItem) extra;
            if (adItem == null || adItem.getType() != mAdType) {
                return;
            }
            // Resets before storing the new item, so the ready flags and the pingback guard from
            // the previous item don't carry over.
            reset();
            mAdItem = adItem;
            LogUtils.d(TAG, "onAdInfo(what=" + what + ", mAdItem=" + mAdItem + ")");

            // An item that fails isValid stays in mAdItem, but neither the view nor the timer
            // receives it.
            if (!isValid(mAdItem)) {
                LogUtils.d(TAG, "inValid width/height or scale");
                return;
            }
            mCommonView.setData(mAdItem);
            // The duration is multiplied by 1000, so a duration of 15 becomes 15000. The second
            // argument is always 0.
            mGifAdTimerController.setTimeInfo(mAdItem.getDuration() * 1000, 0);
        }

    }

    @Override
    public String getAdInfo(IMediaPlayer player, int infoType, Object extraInfo) {
        return null;
    }

    @Override
    public boolean isOverLapped(Rect rect) {
        // Compares the view's current show rectangle with the given one.
        return PlayerAdUiUtils.isOverLapped(mCommonView.getShowRect(), rect);
    }

    @Override
    public void setOverlappedListener(IOverlappedListener listener) {
        mOverlappedListener = listener;
    }

    @Override
    public void requestNamingAd(int adScence, INamingAdDataProvider dataProvider) {
    }

    @Override
    public boolean handleTrunkAdEvent(int event, Object data) {
        return false;
    }

    @Override
    public List<Integer> getShownAdType() {
        return null;
    }

    @Override
    public List<Integer> getClickThroughAdType() {
        return null;
    }

    public boolean isNeedClear() {
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia video, ISdkError error) {
        reset();
        return false;
    }

    public boolean canShowTogetherWith(int otherType, int priority) {
        return false;
    }

    /**
     * Returns 3 whatever priority is passed in.
     */
    public int getPriority(int priority) {

        return 3;
    }

    public void onShowReady(int windowID, Bundle args) {

    }

    /**
     * Shows the view, starts the timer's show phase and sends the show pingbacks at most once per
     * item. For a type 6 item it also sends event 3301 to the ad event listener.
     */
    public void show(int dialogID, Bundle params) {
        LogUtils.d(TAG, "show ");
        mCommonView.show();
        mGifAdTimerController.onShow();
        sendAdShowTtrackerAndPingback();
        if (mAdItem.getClickThroughType() == 6) {
            ArrayList<Integer> typeList = new ArrayList<Integer>();
            typeList.add(3301);
            startRequestEvent(typeList);
        }
    }

    /**
     * Sends the ad pingback with code 3, then the common show pingback. The guard flag is set
     * first, so a second show call for the same item sends neither.
     */
    private void sendAdShowTtrackerAndPingback() {
        LogUtils.d(TAG, "sendAdShowTtracker");
        if (!hasSendAdPingBack) {
            LogUtils.d(TAG, "sendAdShowTtracker mAdItem = " + mAdItem + "，hasSendAdPingBack =  " + hasSendAdPingBack);
            hasSendAdPingBack = true;
            AdManager.getInstance().sendAdPingback(mAdType,
                    mAdItem.getId(), mAdItem.getUrl(), 3);
            sendShowPingback();

        }
    }

    /**
     * Mirrors show. It hides the view and the timer phase, and for a type 6 item it sends event
     * 3300. Here mAdItem is null-checked, because hide can follow a reset.
     */
    public void hide(int dialogID) {
        LogUtils.d(TAG, "hide ");
        mCommonView.hide();
        mGifAdTimerController.onHide();
        if (mAdItem != null && mAdItem.getClickThroughType() == 6) {
            ArrayList<Integer> typeList = new ArrayList<Integer>();
            typeList.add(3300);
            startRequestEvent(typeList);
        }
    }

    public boolean isNeedShow(int dialogID, Bundle params) {
        return mIsNeedShow;
    }

    public int getHideDelayTime(int dialogID, int priority) {
        return 0;
    }

    @Override
    public Rect getRect() {
        return mCommonView.getNeedRect();
    }

    /**
     * Requests a show only if checkCanShow passes and the view currently reports hidden. An
     * already shown view is left alone, and mIsNeedShow is left unchanged.
     */
    @Override
    public void notifyShow() {
        LogUtils.d(TAG, "notifyShow ");
        if (checkCanShow() && getCurrentState() == IShowController.ViewStatus.STATUS_HIDE) {
            LogUtils.d(TAG, "notifyShow: checkCanShow = true show");
            mIsNeedShow = true;
            PlayerViewController.getInstance().show(mViewID, 0);

        }
    }

    /**
     * Clears mIsNeedShow before anything else, so isNeedShow returns false even when the view is
     * already hidden and no hide request is sent.
     */
    @Override
    public void notifyHide() {
        LogUtils.d(TAG, "notifyHide:");
        mIsNeedShow = false;
        if (getCurrentState() == IShowController.ViewStatus.STATUS_SHOW) {
            PlayerViewController.getInstance().hide(mViewID, 0);
        }
    }

    /**
     * Checks the conditions in order: no ad playing, then inside the show window with data ready,
     * then no overlap. Without an overlap listener, the view's needed rectangle counts as not
     * overlapped.
     */
    private boolean checkCanShow() {
        LogUtils.d(TAG, "checkCanShow mIsInShowTime = " + mIsInShowTime + ", mIsDataReady = " + mIsDataReady + ", mIsAdPlaying " + mIsAdPlaying);
        if (mIsAdPlaying) {
            return false;
        }
        if (!mIsInShowTime || !mIsDataReady) {
            return false;
        }
        boolean isOverlapped = false;
        if (mOverlappedListener != null) {
            isOverlapped = mOverlappedListener.isOverlapped(mCommonView.getNeedRect());
        }
        LogUtils.d(TAG, "checkCanShow isOverlapped = " + isOverlapped);
        return !isOverlapped;
    }

    @Override
    public void setAdEventListener(IAdController.AdEventListener listener) {
        mAdEventListener = listener;
    }

    /**
     * Asks PlayerViewController which regions the view's needed rectangle covers on the current
     * screen size. The result is the single region 100 when those include 97 or 94, and an empty
     * set otherwise, including when the lookup returns null.
     */
    public HashSet<Integer> getRegion(int dialogID){
        HashSet<Integer> regions = new HashSet<Integer>();
        Rect r = mCommonView.getNeedRect();
        int screenWidth = DisPlayUtils.getScreenWidth();
        int screenHeight = DisPlayUtils.getScreenHeight();

        HashSet<Integer> orginalRegions = PlayerViewController.getInstance().getRegions(r, screenWidth, screenHeight);

        if(orginalRegions != null && (orginalRegions.contains(97) || orginalRegions.contains(94)))
            regions.add(100);

        return regions;
    }

    /**
     * All flags are cleared before notifyHide, so no show can slip in. notifyHide runs before the
     * view is reset because it checks whether the view still reports being shown; resetting the
     * view first could skip the hide request.
     */
    private void reset() {
        mIsDataReady = false;
        mIsInShowTime = false;
        hasSendAdPingBack = false;
        mAdItem = null;
        mIsNeedShow = false;
        notifyHide();
        mCommonView.reset();
        mGifAdTimerController.reset();
    }
    /**
     * Clears the pingback guard and the item and releases the timer. Unlike reset, it leaves the
     * ready flags and the view's visibility as they are.
     */
    @Override
    public void release() {
        LogUtils.d(TAG, "release");
        hasSendAdPingBack = false;
        mGifAdTimerController.release();
        mAdItem = null;
    }

    /**
     * The state comes only from whether the view reports its overlay as shown.
     */
    public IShowController.ViewStatus getCurrentState() {
        if (mCommonView.isOverlayShown()) {
            return IShowController.ViewStatus.STATUS_SHOW;
        }
        return IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Acts only for an item with click-through type 6 and returns whether the event was consumed.
     * Event 3304 closes the interaction ad and resumes the player, but only when no ad is playing
     * and the build type is 1. Events 3301 and 3305 open the interaction ad if the view allows it.
     * Every other event returns false.
     */
    @Override
    public boolean dispatchAdEvent(int eventType) {
        LogUtils.d(TAG, "dispatchAdEvent(" + eventType + ")");
        if (mAdItem == null || mAdItem.getClickThroughType() != 6) {
            return false;
        }
        boolean isIntercept = false;
        switch(eventType) {
            case 3304:
                if (mPlayer != null && !mPlayer.isAdPlaying() && Build.getBuildType() == 1) {
                    hideInteractionAd();
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    isIntercept = true;
                }
                break;
            case 3301:
            case 3305:
                if (mCommonView.canShowInteractionAd()) {
                    showInteractionAd();
                    isIntercept = true;
                }
                break;

            default:
                break;
        }
        return isIntercept;
    }

    /**
     * Builds a stand-alone wrapper item with no source AdItem, using fixed values. The image is
     * 1200 by 720, the width and height scales are 0.625 and 0.667, the render type is 2 and the
     * fake type is 10001. It carries the view's click-through bitmap.
     */
    private WrapperAdItem createAdtem(Bitmap clickThroughBitmap) {
        WrapperAdItem wrapperAdItem = new WrapperAdItem(null);
        wrapperAdItem.setImageHeight(720);
        wrapperAdItem.setImageWidth(1200);
        wrapperAdItem.setImageHeightScale(0.667);
        wrapperAdItem.setImageWidthScale(0.625);
        wrapperAdItem.setImageBitmap(clickThroughBitmap);
        wrapperAdItem.setRenderType(2);
        wrapperAdItem.setFakeType(10001);
        return wrapperAdItem;
    }

    /**
     * Does nothing when no ad event listener has been set.
     */
    private void startRequestEvent(List<Integer> typeList){
        LogUtils.d(TAG,"startRequestEvent("+typeList+")");
        if(mAdEventListener != null){
            mAdEventListener.onAdEvent(typeList);
        }
    }

    /**
     * Sends a pingback with type 100 and the item's click-through URL, pauses playback, reports ad
     * info 500 to the player and hides this view. It then reaches the pause ad presenter through
     * the view's parent and shows the wrapper item there. Finally it sends event 3304 and a click
     * pingback.
     */
    private void showInteractionAd() {
        AdManager.getInstance().sendAdPingback(100,
                mAdItem.getId(), mAdItem.getClickThroughUrl(), 3);
        mPlayer.pause();
        mPlayer.notifyAdInfo(500, null);
        notifyHide();
        PauseAdView pauseAdView = ((GalaAdView)mCommonView.getParent()).getPauseAdView();
        Bitmap clickThroughBitmap = mCommonView.getClickThroughBitmap();
        WrapperAdItem wrapperAdItem = createAdtem(clickThroughBitmap);
        PauseAdPresenter pauseAdPresenter = (PauseAdPresenter) pauseAdView.getPresenter();
        if (pauseAdPresenter != null) {
            pauseAdPresenter.showCommonInterationPause(wrapperAdItem, clickThroughBitmap);
        }
        ArrayList<Integer> typeList = new ArrayList<Integer>();
        typeList.add(3304);
        startRequestEvent(typeList);
        AdPingbackUtils.getInstance().sendCommonAdClickPingback();
    }

    /**
     * The default pair is replaced only when the item is type 6 and the view holds a click-through
     * bitmap.
     */
    private void sendShowPingback() {
        String block = VIDEOIN_BLOCK;
        String qtcurl = VIDEOIN_QTCURL;
        if (mAdItem.getClickThroughType() == 6 && mCommonView.getClickThroughBitmap() != null) {
            block = VIDEOIN_INTERACTION_BLOCK;
            qtcurl = VIDEOIN_INTERACTION_QTCURL;
        }
        AdPingbackUtils.getInstance().sendCommonAdShowPingback(qtcurl, block);

    }

    /**
     * 隐藏交互广告
     */
    private void hideInteractionAd() {
        // Tries to bring this view back, reports ad info 501 to the player, then sends event 3301
        // so that listeners can offer the interaction again.
        notifyShow();
        mPlayer.notifyAdInfo(501, null);


        ArrayList<Integer> typeList = new ArrayList<Integer>();
        typeList.add(3301);
        startRequestEvent(typeList);
    }


}
