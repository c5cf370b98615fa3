/*
 * Shows a corner ad over the player once three things line up: a valid ad item of the configured
 * type has arrived, the view reports its content is loaded, and the timer says the item's show
 * window is open. Item data comes in through onAdInfo and is handed to both the view and the
 * timer. The timer and view callbacks set mIsInShowTime and mIsDataReady, and each then calls
 * notifyShow. notifyShow runs checkCanShow and, if it passes, asks PlayerViewController to show
 * slot 13. The show and hide methods drive the view, the one-time pingback and the timer. Playback
 * completion, stop, error and interactive-block end all call reset, which clears the shared flags.
 */
package com.norlelor.video.player.ui.ad.wholeconner;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.ext.player.AdManager;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.INamingAdDataProvider;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.interact.OnPlayBlockPlayListener;
import com.norlelor.video.player.utils.DisPlayUtils;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.ui.overlay.IShowController;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.ad.IAdVideoInPanelListener;
import com.norlelor.video.player.ui.ad.VideoGifAdView;

import java.util.HashSet;
import java.util.List;

/**
* @Description Presenter of whole conner ad
*/
public class WholeConnerAdPresenter implements IWholeConnerAdPresenter {
    /**
     * Currently accepted ad item. It is set only in onAdInfo and cleared by reset and release;
     * while it is null, checkCanShow refuses to show.
     */
    private AdItem mAdItem;
    private IGifAdTimerController mWholeConnerTimerController;
    private VideoGifAdView mWholeConnerAdView;
    /**
     * Optional overlap check; when it is null, checkCanShow treats the ad as never overlapped.
     */
    private IOverlappedListener mOverlappedListener;
    /**
     * Limits the show pingback to one per item, until reset or release clears it.
     */
    private boolean hasSendAdPingBack;
    /**
     * Ad type this presenter accepts; onAdInfo ignores items of any other type.
     */
    private int mAdType;
    /**
     * Stays empty until the constructor's last line, so the constructor's own log line is written
     * with an empty tag.
     */
    private String TAG = "";
    /**
     * Returned by isNeedShow(level, extra). notifyShow sets it only when checkCanShow passes;
     * notifyHide and reset clear it.
     */
    private boolean isNeedShow = false;
    private boolean mIsDataReady = false;
    private boolean mIsInShowTime = false;
    private boolean mIsAdPlaying = false;

    /**
     * When an interactive play block ends, the current corner ad is cleared entirely through
     * reset.
     */
    OnPlayBlockPlayListener mOnPlayBlockPlayListener = new OnPlayBlockPlayListener() {

        @Override
        public void onPlayBlockPlayEnd(com.norlelor.sdk.player.IMedia media)
        {
            LogUtils.d(TAG,"onPlayBlockPlayEnd ");
            reset();
        }

        @Override
        public void onPlayBlockPlayStart(com.norlelor.sdk.player.IMedia media)
        {
            LogUtils.d(TAG,"onPlayBlockPlayStart ");
        }


    };

    /**
     * Timer callbacks open and close the show window, and each one re-evaluates visibility.
     */
    IGifAdTIUListener mTIUListener = new IGifAdTIUListener() {

        @Override
        public void timeTohide()
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"timeTohide ");
            }
            mIsInShowTime = false;
            // Hiding does not consult checkCanShow, so the end of a window always withdraws the
            // show request.
            notifyHide();
        }

        @Override
        public void timeToshow()
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"timeToshow ");
            }
            mIsInShowTime = true;
            notifyShow();
        }
    };

    /**
     * Fired when the view has its content ready. Whichever of this and timeToshow arrives second
     * is the one whose notifyShow can pass.
     */
    IAdVideoInPanelListener mAdVideoInPanelListener = new IAdVideoInPanelListener() {

        @Override
        public void dataReadyToShow()
        {
            if(LogUtils.mIsDebug){
                LogUtils.d(TAG,"dataReadyToShow ");
            }
            mIsDataReady = true;
            notifyShow(); // check can show
        }
    };

    /**
     * Wires the timer and view listeners before any ad data can arrive. The interactive-block
     * listener is added only when the player has an interactive engine.
     */
    public WholeConnerAdPresenter(VideoGifAdView view,
            AbsMediaPlayer player, int type) {
        this.mAdType = type;
        this.mWholeConnerAdView = view;
        // Id 13 is the same slot used by every show and hide request to PlayerViewController in
        // this class.
        PlayerViewController.getInstance().registerView(13, this);
        mWholeConnerTimerController = new GifAdTimerController();
        mWholeConnerTimerController.setTimeIsUpListener(mTIUListener);
        mWholeConnerAdView.setAdVideoInPanelListener(mAdVideoInPanelListener);
        if(player.getInteractVideoEngine() != null){
            LogUtils.d(TAG,"addOnInteractMediaPlayListener ");
            player.getInteractVideoEngine().addOnPlayBlockPlayListener(mOnPlayBlockPlayListener);
        }
        TAG = "Player/Ad/WholeConnerAdPresenter@" + this.hashCode();
    }

    /**
     * Checks run in order: main ad playing, no item, window or data not ready, overlap. For
     * example, with mIsInShowTime true and mIsDataReady false it returns false; once
     * dataReadyToShow sets the data flag, it proceeds to the overlap test.
     */
    private boolean checkCanShow()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "checkCanShow mIsInShowTime = " + mIsInShowTime + ", mIsDataReady = " + mIsDataReady+", mIsAdPlaying "+mIsAdPlaying);
        }

        if (mIsAdPlaying)
        {
            return false;
        }

        if (mAdItem == null)
        {
            return false;
        }

        if (!mIsInShowTime || !mIsDataReady)
        {
            return false;
        }

        boolean isOver = false;
        if (mOverlappedListener != null)
        {
            // Passes the rectangle the view needs; any reported overlap vetoes showing.
            isOver = mOverlappedListener.isOverlapped(mWholeConnerAdView.getNeedRect());
        }

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "checkCanShow isOverlapped = " + isOver);
        }
        return !isOver;
    }

    /**
     * All four size fields must be positive. An item with image width 0, or a max height scale of
     * 0, is rejected.
     */
    private boolean isValid(AdItem adItem)
    {
        if (adItem == null
                || adItem.getImageHeight() <= 0
                || adItem.getImageWidth() <= 0
                || adItem.getImageMaxWidthScale() <= 0
                || adItem.getImageMaxHeightScale() <= 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Clears per-item state, withdraws slot 13 and resets the view and timer. mIsAdPlaying is left
     * alone, so only onAdEnd turns it back to false.
     */
    private void reset()
    {
        hasSendAdPingBack = false;
        mIsDataReady = false;
        mIsInShowTime = false;
        mAdItem = null;
        isNeedShow = false;
        PlayerViewController.getInstance().hide(13, 0);
        mWholeConnerAdView.reset();
        mWholeConnerTimerController.reset();
    }

    /**
     * Reports the current item's id and url to AdManager with the fixed codes 9 and 3, at most
     * once per item.
     */
    private void sendAdShowTtracker()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "sendAdShowTtracker");
        }
        if (!hasSendAdPingBack)
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "sendAdShowTtracker mAdItem = " + mAdItem + "，hasSendAdPingBack =  "+ hasSendAdPingBack);
            }
            // Set before the send, so later show calls for the same item skip the pingback.
            hasSendAdPingBack = true;
            AdManager.getInstance().sendAdPingback(9, mAdItem.getId(), mAdItem.getUrl(), 3);
        }
    }

    @Override
    public View getAdView()
    {
        return mWholeConnerAdView;
    }

    /**
     * Reads the view's own overlay state rather than isNeedShow, so it reflects what is actually
     * on screen.
     */
    public IShowController.ViewStatus getCurrentState()
    {
        if (mWholeConnerAdView.isOverlayShown())
        {
            return IShowController.ViewStatus.STATUS_SHOW;
        }
        return IShowController.ViewStatus.STATUS_HIDE;
    }

    @Override
    public Rect getRect()
    {
        return mWholeConnerAdView.getNeedRect();
    }

    /**
     * Always false: this ad never shares the screen with another overlay, whatever the levels.
     */
    public boolean canShowTogetherWith(int level, int curLevel)
    {
        return false;
    }

    /**
     * Maps the view's needed rectangle onto screen regions using the full screen size; the level
     * is ignored.
     */
    public HashSet<Integer> getRegion(int level)
    {
        Rect r = mWholeConnerAdView.getNeedRect();
        return PlayerViewController.getInstance().getRegions(r, DisPlayUtils.getScreenWidth(),DisPlayUtils.getScreenHeight());
    }

    public int getHideDelayTime(int level, int curLevel)
    {
        return 0;
    }

    /**
     * Hides the view and informs the timer, but leaves isNeedShow and the window flags untouched.
     */
    public void hide(int level)
    {
        if (LogUtils.mIsDebug){
            LogUtils.d(TAG, "hide ");
        }
        mWholeConnerAdView.hide();
        mWholeConnerTimerController.onHide();
    }

    public boolean isNeedShow(int level, Bundle extra)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "isNeedShow  = " + isNeedShow);
        }
        return isNeedShow;
    }

    @Override
    public void notifyHide()
    {
        if (LogUtils.mIsDebug){
            LogUtils.d(TAG, "notifyHide:");
        }
        isNeedShow = false;
        PlayerViewController.getInstance().hide(13, 0);
    }

    /**
     * When checkCanShow fails, nothing changes, so an earlier true isNeedShow stays as it was.
     */
    @Override
    public void notifyShow()
    {

        if (LogUtils.mIsDebug){
            LogUtils.d(TAG, "notifyShow ");
        }
        if (checkCanShow())
        {
            if (LogUtils.mIsDebug)
            {
                LogUtils.d(TAG, "notifyShow: checkCanShow = true show");
            }
            isNeedShow = true;
            PlayerViewController.getInstance().show(13, 0);
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int adType)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onAdEnd");
        }
        // Only lifts the veto. The corner ad reappears only on the next notifyShow, from the
        // timer, the view or onStarted.
        mIsAdPlaying = false;
    }

    @Override
    public void onAdInfo(IMediaPlayer player, int what, Object obj)
    {
        switch (what)
        {
            case 100:  // ad data ready
                // Items of another type, or with invalid sizes, are dropped without touching the
                // current item or flags.
                if (obj != null)
                {
                    AdItem adItem = (AdItem) obj;
                    if (adItem.getType() != mAdType)
                    {
                        break;
                    }

                    LogUtils.d(TAG, "onAdInfo(what=" + what + ", adItem=" + adItem + ")");
                    if (!isValid(adItem))
                    {
                        if (LogUtils.mIsDebug)
                        {
                            LogUtils.d(TAG, "inValid width/height or scale");
                        }
                        break;
                    }

                    mAdItem = adItem;

                    // A new item starts as not loaded and outside its window. The view's
                    // dataReadyToShow and the timer's timeToshow set these flags again.
                    mIsDataReady = false;
                    mIsInShowTime = false;
                    mWholeConnerAdView.setData(mAdItem);
                    // Show duration and interval drive the timer's timeToshow and timeTohide
                    // callbacks.
                    mWholeConnerTimerController.setTimeInfo(mAdItem.getShowDuration(),
                            mAdItem.getShowInterval());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public String getAdInfo(IMediaPlayer player, int what, Object obj)
    {
        return null;
    }

    @Override
    public void onAdPaused(IMediaPlayer player, IMedia media)
    {
    }

    @Override
    public void onAdResumed(IMediaPlayer player, IMedia media)
    {
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int adType, boolean flag)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onAdStarted");
        }
        // A starting main ad both blocks future checks and withdraws any current show request.
        mIsAdPlaying = true;
        notifyHide();
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media)
    {
        // Completion, onStopped, onStopping and onError all discard the item the same way.
        reset();
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error)
    {
        reset();
        return false;
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media)
    {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media)
    {
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media)
    {
    }

    public void onShowReady(int type, Bundle data)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "onShowReady type = " + type);
        }
    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia media)
    {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean flag)
    {
        // Playback start re-runs the show check, for example after onAdEnd has cleared
        // mIsAdPlaying.
        notifyShow();
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media)
    {
        reset();
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media)
    {
        reset();
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia media)
    {
    }

    /**
     * Frees the timer and drops the item and pingback flag; the view and the other flags keep
     * their values.
     */
    @Override
    public void release()
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "release");
        }
        mWholeConnerTimerController.release();
        hasSendAdPingBack = false;
        mAdItem = null;
    }

    @Override
    public void setOverlappedListener(IOverlappedListener iWholeConnerListener)
    {
        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setOverlappedListener iWholeConnerListener = " + iWholeConnerListener);
        }
        mOverlappedListener = iWholeConnerListener;
    }

    /**
     * Shows the view and sends the pingback only on the first show of each item; the timer is told
     * the ad is visible.
     */
    public void show(int level, Bundle data)
    {

        if (LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "show ");
        }
        mWholeConnerAdView.show();
        sendAdShowTtracker();  // send pingback
        mWholeConnerTimerController.onShow();  // adtimer to hide
    }

    @Override
    public void switchScreen(boolean portrait, float scale)
    {
        mWholeConnerAdView.switchScreen(portrait, scale);
    }

    /**
     * Fixed priority 3 whatever the type.
     */
    public int getPriority(int type)
    {
        return 3;
    }

    /**
     * Always false for this presenter.
     */
    public boolean isNeedClear()
    {
        return false;
    }

    @Override
    public boolean dispatchAdEvent(int type)
    {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return false;
    }

    /**
     * Returns null rather than an empty list; the same holds for getShownAdType.
     */
    @Override
    public List<Integer> getClickThroughAdType()
    {
        return null;
    }

    @Override
    public List<Integer> getShownAdType()
    {
        return null;
    }

    @Override
    public boolean handleTrunkAdEvent(int event, Object data)
    {
        return false;
    }

    /*---------- Operation is not supported ---------*/
    @Override
    public void setAdEventListener(IAdController.AdEventListener eventListener) {

    }

    @Override
    public void requestNamingAd(int adType, INamingAdDataProvider provider) {
        
    }
}
