/*
 * Hosts the player's ad views as full-size children of one FrameLayout and builds the
 * GalaAdPresenter that coordinates them. Only the four-argument constructor creates the presenter
 * and the children; the other constructors leave mAdPresenter and every child view null. initView
 * adds the corner, inner common, paster, common and pause views in that order, so later views draw
 * above earlier ones, and presenters receive broadcasts in the same order. The query methods read
 * state back from the paster and pause views, and switchScreen normalises the zoom ratio before
 * passing it on.
 */
package com.norlelor.video.player.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.Tip.IToast;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.AdUIStyle;
import com.norlelor.video.player.ui.ad.PlayerAdUiUtils;
import com.norlelor.video.player.ui.ad.VideoGifAdView;
import com.norlelor.video.player.ui.ad.wholeconner.IWholeConnerAdPresenter;

import java.util.ArrayList;
import java.util.List;

public class GalaAdView extends FrameLayout
{
    private static String TAG;
    private Context mContext;
    private AdItem mAdItem;
    private VideoGifAdView mCommonAdView;
    private VideoGifAdView mInnerCommonAdView;
    private VideoGifAdView mCornerAdView;
    private PasterAdView mPasterAdView;
    private PauseAdView mPauseAdView;
    private AdUIStyle mAdUIStyle;
    private GalaAdPresenter mAdPresenter;
    private IScreenChangeListener mScreenChangeListener;
    private IAdProfile mAdProfile;

    public GalaAdView(Context context)
    {
        super(context);
        this.mContext = context;
        TAG = "GalaAdView@" + hashCode();
    }

    public GalaAdView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        TAG = "GalaAdView@" + hashCode();
    }

    public GalaAdView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
        TAG = "GalaAdView@" + hashCode();
    }

    /**
     * The presenter must exist before initView runs, because initView registers each child's
     * presenter with it.
     */
    public GalaAdView(IAdProfile adProfile, Context context, AbsMediaPlayer player) {
        this(context);
        this.mContext = context;
        this.mAdProfile = adProfile;
        this.mAdPresenter = new GalaAdPresenter(this);
        initView(player);
    }

    /**
     * Clears earlier registrations first so that a repeated call leaves no stale presenters in the
     * broadcast list. All four typed add calls must run, because the presenter's overlap listeners
     * dereference the corner, both common and pause presenters. Each cast throws
     * ClassCastException if getPresenter returns a different type.
     */
    private void initView(AbsMediaPlayer player)
    {
        this.mAdPresenter.clearObserver();
        this.mAdUIStyle = new AdUIStyle(this.mContext);
        this.mCornerAdView = new VideoGifAdView(this.mContext, player, this.mAdProfile, 9);
        // Every child ad view covers the whole GalaAdView.
        FrameLayout.LayoutParams cornerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mCornerAdView, cornerParams);
        this.mAdPresenter.addWholeConnerAdPresenter((IWholeConnerAdPresenter)this.mCornerAdView.getPresenter());

        this.mInnerCommonAdView = new VideoGifAdView(this.mContext, player, this.mAdProfile, 7);
        FrameLayout.LayoutParams innerCommonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mInnerCommonAdView, innerCommonParams);
        this.mAdPresenter.addInnerCommonAdPresenter((CommonAdPresenter)this.mInnerCommonAdView.getPresenter());

        // The paster presenter is only appended to the broadcast list; it takes part in no overlap
        // checks.
        this.mPasterAdView = new PasterAdView(this.mContext, this.mAdProfile, player);
        FrameLayout.LayoutParams pasterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mPasterAdView, pasterParams);
        this.mAdPresenter.addPresenterObserver(this.mPasterAdView.getPresenter());

        this.mCommonAdView = new VideoGifAdView(this.mContext, player, this.mAdProfile, 5);
        FrameLayout.LayoutParams commonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mCommonAdView, commonParams);
        this.mAdPresenter.addCommonAdPresenter((CommonAdPresenter)this.mCommonAdView.getPresenter());

        this.mPauseAdView = new PauseAdView(this.mContext, player, this.mAdProfile);
        FrameLayout.LayoutParams pauseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.mPauseAdView, pauseParams);
        this.mAdPresenter.addPauseAdPresenter((PauseAdPresenter)this.mPauseAdView.getPresenter());
    }

    public IAdController getAdControl()
    {
        return this.mAdPresenter;
    }

    public PasterAdView getPasterAdView() {
        return this.mPasterAdView;
    }

    public PauseAdView getPauseAdView() {
        return this.mPauseAdView;
    }

    public IAdPresenter getPresenter() {
        return this.mAdPresenter;
    }

    /**
     * Returns null when there is no paster view, otherwise a one-element list holding its
     * jump-image state.
     */
    public List<Integer> getShowThroughState() {
        if (this.mPasterAdView == null) {
            return null;
        }
        List list = new ArrayList();
        list.add(Integer.valueOf(this.mPasterAdView.getJumpImgState()));
        return list;
    }

    public List<Integer> getShowThroughType() {
        if (this.mPasterAdView == null) {
            return null;
        }
        List list = new ArrayList();
        list.add(Integer.valueOf(this.mPasterAdView.getJumpImgShow()));
        return list;
    }

    /**
     * Collects codes in a fixed order: 6 for a shown pause view, then 100 when the paster's
     * jump-image value is 100, 101 or 102, then 10 or 1001 from the paster's ad item. For example,
     * a visible pause view, a jump value of 101 and an item of type 10 give [6, 100, 10]. Because
     * of the else-if, an item of type 10 is never also reported as 1001.
     */
    public List<Integer> getShownAdType() {
        List list = new ArrayList();

        RelativeLayout pauseAdView = this.mPauseAdView;
        // isShown is true only if this view and all of its ancestors are visible and the view is
        // attached to a window.
        if ((pauseAdView != null) && (pauseAdView.isShown())) {
            list.add(Integer.valueOf(6));
        }

        if (this.mPasterAdView != null) {
          int jumpImgShow = this.mPasterAdView.getJumpImgShow();
          if ((jumpImgShow == 101) || (jumpImgShow == 102) || (jumpImgShow == 100))
            list.add(Integer.valueOf(100));
        }
        if (this.mPasterAdView != null) {
            AdItem adItem = this.mPasterAdView.getAdItem();
            if (adItem == null) {
                LogUtils.d(TAG, "pastAd is NULL");
            }
            else if (adItem.getType() == 10)
                list.add(Integer.valueOf(10));
            else if ((adItem.getAdDeliverType() == 4) || (adItem.getAdDeliverType() == 11)) {
                LogUtils.d(TAG, "isOriginalAdPlaying() pastAd:" + adItem);
                list.add(Integer.valueOf(1001));
            }
        }
        return list;
    }

    /**
     * Only forgets the stored ad item; no child view is hidden here.
     */
    public void hideAll() {
        LogUtils.d(TAG, "hideAll()");
        this.mAdItem = null;
    }

    /**
     * Returns false whenever the pause view or its audio observer is absent.
     */
    public boolean isPauseAudioPlaying() {
        boolean audioPlaying = false;
        if (this.mPauseAdView != null) {
            IPauseAudioStateObserver pauseAudioObserver = this.mPauseAdView.getPauseAudioObserver();
            if (pauseAudioObserver != null)
                audioPlaying = pauseAudioObserver.isAudioPlaying();
        }
        LogUtils.d(TAG, "isAudioPlaying(" + audioPlaying + ")");
        return audioPlaying;
    }

    public void setRightClickHintMarginProportion(float marginLeft, float marginTop)
    {
        LogUtils.d(TAG, "setRightClickHintMarginProportion, marginLeft=" + marginLeft + ", marginTop=" + marginTop);

        if (this.mPasterAdView != null)
            this.mPasterAdView.setRightClickHintMarginProportion(marginLeft, marginTop);
    }

    public void setRightClickHintVisible(boolean visible)
    {
        LogUtils.d(TAG, "setRightClickHintVisible, visible=" + visible);

        if (this.mPasterAdView != null)
            this.mPasterAdView.setRightClickHintVisible(visible);
    }

    public void setScreenChangeListener(IScreenChangeListener screenChangeListener)
    {
        this.mScreenChangeListener = screenChangeListener;
    }

    public void setVideoRatio(int ratio)
    {
        if (this.mPasterAdView != null)
            this.mPasterAdView.setVideoRatio(ratio);
    }

    /**
     * Toasts are allowed only in full screen. Full screen forces a ratio of 1.0. In window mode,
     * -1 means the ratio is computed from the parent view group, and any other value passes
     * through unchanged; for example, window mode with 0.8 reaches the presenter and the listener
     * as 0.8.
     */
    public void switchScreen(boolean isFullScreen, float zoomRatio) {
        LogUtils.d(TAG, "switchScreen(" + isFullScreen + ")");

        IToast.getInstance().setCanShow(isFullScreen);

        // Full screen always uses ratio 1; -1 in window mode means "compute from parent"
        if(isFullScreen){
            zoomRatio = 1.0F;
        }else{
            if(zoomRatio == -1.0F){
                zoomRatio = PlayerAdUiUtils.getZoomRatio(mContext, (ViewGroup)getParent());
            }
        }

        this.mAdPresenter.switchScreen(isFullScreen, zoomRatio);

        if (this.mScreenChangeListener != null)
            this.mScreenChangeListener.onScreenSwitch(isFullScreen, zoomRatio);
    }
}
