/*
 * Hosts the overlay widgets drawn over a video ad (countdown, purchase guide, skip/enjoy prompt,
 * QR code, right-click hint, ad tag, bottom brief bar and an interactive branch chooser), driven
 * by a PasterAdPresenter built in the constructor. The widgets are created lazily by initView on
 * the first init() or show(). Settings that arrive earlier (screen mode, zoom ratio, video size
 * and ratio, hint margins and visibility, interact listener) are cached in fields and replayed
 * there. show(AdItem) binds one item to every widget and picks which ones appear from screen mode
 * and the item's types. Key events go to the right-click hint while its jump image state differs
 * from 200, otherwise to the branch chooser.
 */
package com.norlelor.video.player.ads;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norlelor.data.SdkConfig;
import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.interact.InteractBlockInfo;
import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.Tip.IToast;
import com.norlelor.video.player.feature.interact.view.IInetractViewListener;
import com.norlelor.video.player.feature.interact.view.InteractBlockBranchView;
import com.norlelor.video.player.player.AbsMediaPlayer;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.frontad.Brief5sContent;
import com.norlelor.video.player.ui.ad.frontad.CountdownContent;
import com.norlelor.video.player.ui.ad.frontad.EnjoyContent;
import com.norlelor.video.player.ui.ad.frontad.GuidePurchaseContent;
import com.norlelor.video.player.ui.ad.frontad.IAdCommonContent;
import com.norlelor.video.player.ui.ad.frontad.IAdContent;
import com.norlelor.video.player.ui.ad.frontad.IPasterAdClickRedirectionContent;
import com.norlelor.video.player.ui.ad.frontad.IPasterAdClickSkipContent;
import com.norlelor.video.player.ui.ad.frontad.QRContent;
import com.norlelor.video.player.ui.ad.frontad.RightClickHintContent;
import com.norlelor.video.player.ui.ad.frontad.TagContent;

public class PasterAdView extends RelativeLayout implements IMediaPlayer.OnVideoSizeChangedListener {
    private AdItem mAdItem;
    private Context mContext;
    /**
     * Guards lazy creation: every widget field except the branch view's listener stays null until
     * initView runs, so methods that touch widgets check this flag or a null first.
     */
    private boolean hasInited;
    private IAdContent mAdLogo;
    private IAdContent mBriefBottomView;
    private IAdCommonContent mCountdownView;

    IAdPresenter mAdPresenter;
    private IAdProfile mAdProfile;
    private IAdContent mQRView;
    private IPasterAdClickRedirectionContent mRightClickHint;
    private IPasterAdClickRedirectionContent mGuidePurchase;
    private IPasterAdClickSkipContent mEnjoyView;
    private InteractBlockBranchView mInteractBlockBranchView;
    private IInetractViewListener mIInetractViewListener;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsFullScreen;
    /**
     * Default zoom passed to the widgets' switchScreen if switchScreen is never called before
     * initView.
     */
    private float mRatio = 1f;
    private int mTime;
    private int mVideoRatio;
    private float mAdMarginLeftSaved = -1; // 贴片图片广告， 右击显示广告左边间距占视频宽度比
    private float mAdMarginTopSaved = -1;  // 贴片图片广告， 右击显示广告上边间距占视频高度比
    private boolean mRightClickHintVisible = true; // 贴片图片广告， 右击显示广告是否可见
    /**
     * The hex identity hash makes log lines from different instances distinguishable.
     */
    private final String TAG = "Player/ads/PasterAdView@" + Integer.toHexString(hashCode());

    public PasterAdView(Context context, IAdProfile profile, AbsMediaPlayer player) {
        super(context);
        mAdProfile = profile;
        mContext = context;
        mAdPresenter = new PasterAdPresenter(this, player, context);
        // Registers this view with the player so video size changes reach the bottom brief bar
        // through onVideoSizeChanged.
        player.setOnVideoSizeChangedListener(this);
    }

    /**
     * Only VISIBLE and GONE are acted on; INVISIBLE or any other value leaves visibility
     * unchanged.
     */
    private void changeVisibility(int visability) {
        if (visability == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        } else if (visability == View.GONE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once; after building the widgets it pushes the cached state into them, so
     * values set before creation are not lost.
     */
    private void initView() {
        if (hasInited)
            return;
        hasInited = true;

        mGuidePurchase = new GuidePurchaseContent(this, mContext, mAdProfile);
        mEnjoyView = new EnjoyContent(this, mContext, mAdProfile);
        mQRView = new QRContent(mContext, this, mAdProfile);
        mRightClickHint = new RightClickHintContent(mContext, mAdProfile, this);
        ((RightClickHintContent)mRightClickHint).setRightClickHintMarginProportion(mAdMarginLeftSaved, mAdMarginTopSaved);
        ((RightClickHintContent)mRightClickHint).setRightClickHintVisible(mRightClickHintVisible);
        mAdLogo = new TagContent(mContext, this);
        mCountdownView = new CountdownContent(mContext, this);
        ((CountdownContent)mCountdownView).setOnVisibilityChangedListener((RightClickHintContent) mRightClickHint);
        mBriefBottomView = new Brief5sContent(mContext, this);
        mInteractBlockBranchView = new InteractBlockBranchView(mContext, this);
        mInteractBlockBranchView.setIsNeedShowGuide(false);

        // A listener registered before the branch view existed is attached now.
        if (mIInetractViewListener != null) {
            mInteractBlockBranchView.setInteractViewListener(mIInetractViewListener);
        }

        mBriefBottomView.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        mBriefBottomView.setVideoRatio(mVideoRatio);
        mCountdownView.switchScreen(mIsFullScreen, mRatio);
        mRightClickHint.switchScreen(mIsFullScreen, mRatio);
        mQRView.switchScreen(mIsFullScreen, mRatio);
        mGuidePurchase.switchScreen(mIsFullScreen, mRatio);
        mBriefBottomView.switchScreen(mIsFullScreen, mRatio);
        mEnjoyView.switchScreen(mIsFullScreen, mRatio);
    }

    /**
     * Only build type 1 consults the config; there the badge is hidden only when the extra info is
     * exactly "0", so a missing value still shows it.
     */
    private boolean isEnableShowAdBadge(){
        boolean result = true;
        if (Build.getBuildType() == 1) {
            result = !"0".equals(SdkConfig.getInstance().getExtraInfo("EnableShowAdBadge"));
        } else result =  true;
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the hint reports a jump image state other than 200, Back closes the jump ad and is
        // consumed, and every other key is left to the hint. Before initView, getJumpImgShow
        // returns 200 and the branch view is null, so this returns false.
        if (getJumpImgShow() != 200) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hideJumpAd();
                return true;
            } else {
                return mRightClickHint.handleJsKeyEvent(event);
            }
        }
        if (mInteractBlockBranchView != null) {
            return mInteractBlockBranchView.dispatchKeyEvent(event);
        }
        return false;
    }

    public AdItem getAdItem() {
        return mAdItem;
    }

    /**
     * Returns 200 when the hint has not been created yet, which callers treat as the state where
     * no jump image is handled.
     */
    public int getJumpImgShow() {

        if (mRightClickHint != null) {
            return mRightClickHint.getJumpImgShow();
        }

        return 200;
    }

    public int getJumpImgState() {

        if (mRightClickHint != null) {
            return mRightClickHint.getJumpImgState();
        }

        return 200;
    }

    public IAdPresenter getPresenter() {
        return mAdPresenter;
    }

    /**
     * Visibility is set to GONE even when nothing was built, and only then are the individual
     * widgets hidden.
     */
    public void hide() {
        LogUtils.d(TAG, "hide()");
        changeVisibility(View.GONE);
        if (!hasInited) {
            return;
        }
        mCountdownView.hide();
        mGuidePurchase.hide();
        mQRView.hide();
        mRightClickHint.hide();
        mAdLogo.hide();
        mEnjoyView.hide();
        mBriefBottomView.hide();
        mRightClickHint.hideJumpAd();
    }

    public void hideInteractAdView(int showMode){
        mInteractBlockBranchView.hideInteractView(showMode);
    }

    /**
     * Closing the jump ad brings the bottom brief bar back, undoing the hide done in jumpFrontAd.
     */
    public void hideJumpAd() {
        if (mRightClickHint != null) {
            mRightClickHint.hideJumpAd();
        }
        if(mRightClickHint != null){
            mBriefBottomView.show();
        }

    }

    public void init() {
        if (!hasInited)
            initView();
    }

    /**
     * Later checks override earlier ones: type 1 asks the enjoy view, while type 10 or deliver
     * type 4 force true. An item of type 1 with deliver type 4 is skippable whatever the enjoy
     * view says.
     */
    public boolean isEnableSkip() {

        boolean ret = false;
        if (mAdItem != null) {
            if (mAdItem.getType() == 1) {
                if (mEnjoyView != null) {
                    ret = mEnjoyView.isEnableSkip(1);
                }
            }

            if (mAdItem.getType() == 10) {
                ret = true;
            }

            if (mAdItem.getAdDeliverType() == 4) {
                ret = true;
            }
        }

        return ret;
    }

    // 跳转到普通贴片广告的落地页
    public void jumpFrontAd() {
        LogUtils.d(TAG, "jumpFrontAd " + mRightClickHint);
        if (mRightClickHint != null) {
            mRightClickHint.clickRedirection();
            mBriefBottomView.hide();
        }
    }

    public void onAdEnd() {

        if (mGuidePurchase != null) {
            mGuidePurchase.onAdEnd();
        }
    }

    /**
     * Reverses onInteractViewShow, giving the screen back to the purchase guide and hint once the
     * branch chooser closes.
     */
    public void onInteractViewHide() {
        mGuidePurchase.show();
        mRightClickHint.show();
    }

    public void onInteractViewShow() {
        mGuidePurchase.setInvisible();
        mRightClickHint.setInvisible();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, IMedia video, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mBriefBottomView != null) {
            mBriefBottomView.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * The second argument is treated as milliseconds and rounded to whole seconds: 4600 becomes 5
     * and 4400 becomes 4. Before initView only mTime is stored.
     */
    public void refreshTime(int min, int sec) {

        mTime = Math.round(sec / 1000f);
        if (hasInited) {
            mCountdownView.setTimeType(mTime, min);
            mCountdownView.show();
            mEnjoyView.updateEnjoyTime(mTime);
        }
    }

    /**
     * The branch view is created in initView, so init() or show() must have run first.
     */
    public void setInteractData(InteractBlockInfo data) {
        mInteractBlockBranchView.setData(data);
    }

    /**
     * Kept in a field as well so initView can attach it if the branch view does not exist yet.
     */
    public void setInteractViewListener(IInetractViewListener interactViewListener) {
        mIInetractViewListener = interactViewListener;

        if (mInteractBlockBranchView != null) {
            mInteractBlockBranchView.setInteractViewListener(interactViewListener);
        }

    }

    /**
     * 图片贴片广告， 右击显示广告左边间距占视频宽度比
     * 图片贴片广告， 右击显示广告上边间距占视频高度比
     * @param marginLeftProportion 左边间距占视频宽度比
     * @param marginTopProportion 上边间距占视频高度比
     */
    public void setRightClickHintMarginProportion(float marginLeftProportion, float marginTopProportion) {

        // The values are saved before forwarding, so a call before initView still takes effect
        // when the hint is created.
        LogUtils.d(TAG, "setRightClickHintMarginProportion, marginLeft=" + marginLeftProportion + ", marginTop="
                + marginTopProportion);
        mAdMarginLeftSaved = marginLeftProportion;
        mAdMarginTopSaved = marginTopProportion;
        if(mRightClickHint != null) {
            ((RightClickHintContent)mRightClickHint).setRightClickHintMarginProportion(marginLeftProportion, marginTopProportion);
        }
    }

    /**
     * 图片贴片广告， 右击显示广告是否可见
     * @param visible true 显示， false，隐藏
     */
    public void setRightClickHintVisible(boolean visible) {
        LogUtils.d(TAG, "setRightClickHintVisible, visible=" + visible);
        mRightClickHintVisible = visible;
        if(mRightClickHint != null) {
            ((RightClickHintContent)mRightClickHint).setRightClickHintVisible(visible);
        }
    }

    /**
     * Cached so initView can apply it to the bottom brief bar if that bar is created later.
     */
    public void setVideoRatio(int videoRatio) {
        mVideoRatio = videoRatio;
        if (mBriefBottomView != null) {
            mBriefBottomView.setVideoRatio(videoRatio);
        }
    }

    /**
     * A null item is stored but nothing else happens: no creation, binding or visibility change.
     */
    public void show(AdItem adItem) {
        mAdItem = adItem;
        if (mAdItem == null)
            return;
        if (!hasInited)
            initView();

        LogUtils.d(TAG, "show() adItem=" + adItem);

        ((RightClickHintContent)mRightClickHint).setAdStateChangeListener(((PasterAdPresenter)mAdPresenter).getOnAdStateChangeListener());
        ((EnjoyContent)mEnjoyView).setAdStateChangeListener(((PasterAdPresenter)mAdPresenter).getOnAdStateChangeListener());
        ((GuidePurchaseContent)mGuidePurchase).setAdStateChangeListener(((PasterAdPresenter)mAdPresenter).getOnAdStateChangeListener());

        mCountdownView.setAdItem(mAdItem);
        mEnjoyView.setAdItem(mAdItem);
        mQRView.setAdItem(mAdItem);
        mGuidePurchase.setAdItem(mAdItem);
        // Any jump ad left from the previous item is closed before the new item is bound.
        mRightClickHint.hideJumpAd();
        mRightClickHint.setAdItem(mAdItem);
        mBriefBottomView.setAdItem(mAdItem);
        mAdLogo.setAdItem(mAdItem);

        changeVisibility(View.VISIBLE);
        mGuidePurchase.show();
        // The enjoy prompt and right-click hint appear only in full screen; the purchase guide and
        // bottom bar appear in both modes.
        if(mIsFullScreen){
            mEnjoyView.show();
            mRightClickHint.show();
        }
        if(isEnableShowAdBadge()){
            mAdLogo.show();
        }

        // 投放类型为 14 时仅在全屏下显示二维码
        if (mAdItem.getAdDeliverType() != 14) {
            mQRView.show();
        } else if(mIsFullScreen){
            mQRView.show();
        }

        mBriefBottomView.show();

    }

    public void show5sToast(AdItem params) {
        // A toast appears only for a non-null item with non-empty toast text.
        if (params != null && !StringUtils2.isEmpty(params.getToast())) {
            IToast.getInstance().showCircleToast(mContext, params.getToast(), 1);
        }
    }

    // 展开互动视频的分支选择界面
    public void showInteractAdView(int showMode) {
        LogUtils.i(TAG, "showInteractAdView");

        if (mIsFullScreen) {
            // 全屏状态下展示分支选择界面
            mInteractBlockBranchView.showInteracView(showMode);
        } else {
            // 小屏状态下
            mInteractBlockBranchView.chooseDefaultSelection();
        }
    }

    public void showMiddleAdToast() {
        // The profile decides whether the mid-roll notice is wanted; the text comes from
        // resources.
        if (mAdProfile.needMidAdCommingToast()) {
            // toast提示中贴广告即将开始
            String tip = mContext.getString(R.string.middle_ad_tip);
            IToast.getInstance().showCircleToast(mContext, tip, 1);
        }
    }

    /**
     * Replaces the current item for all later calls but rebinds only the QR widget, and does not
     * call initView, so the QR widget must already exist.
     */
    public void showQR(AdItem adItem) {
        mAdItem = adItem;
        mQRView.setAdItem(mAdItem);
        mQRView.show();
    }

    // 跳转购买页
    public void startPurchasePage() {
        LogUtils.d(TAG, "startPurchasePage = state " + getJumpImgShow());
        if (!hasInited) {
            return;
        }
        // The purchase page opens only when the hint reports state 200, so it does not compete
        // with an open jump image.
        if (getJumpImgShow() == 200) {
            mGuidePurchase.clickRedirection();
        }
    }

    /**
     * Always cached, so a switch before initView still reaches the widgets when they are created.
     */
    public void switchScreen(boolean fullScreen, float zoomRatio) {
        LogUtils.d(TAG, "switchScreen=" + fullScreen + ", zoomRatio=" + zoomRatio);
        mIsFullScreen = fullScreen;
        mRatio = zoomRatio;
        if (hasInited) {
            mCountdownView.switchScreen(mIsFullScreen, mRatio);
            mQRView.switchScreen(mIsFullScreen, mRatio);
            mGuidePurchase.switchScreen(mIsFullScreen, mRatio);
            mBriefBottomView.switchScreen(mIsFullScreen, mRatio);
            mEnjoyView.switchScreen(mIsFullScreen, mRatio);
            mRightClickHint.switchScreen(mIsFullScreen, mRatio);

            // Leaving full screen with the chooser open picks the default branch before hiding, so
            // playback is not left waiting on a choice that can no longer be shown.
            if (!fullScreen) {
                // 从全屏切换到小屏，如果当前分支选择面板打开着，则隐藏面板，并选择默认分支
                if (mInteractBlockBranchView.isViewShown()) {
                    mInteractBlockBranchView.chooseDefaultSelection();
                    mInteractBlockBranchView.hideInteractView(2);
                }
            }
        }
    }
}
