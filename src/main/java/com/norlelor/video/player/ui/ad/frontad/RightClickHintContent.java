package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.playercore.R;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.OnAdStateChangeListener;
import com.norlelor.video.player.ui.ad.AdPingbackUtils;

/**
 * The front ad's hint that a right press opens the ad's page (an ad with a click-through link).
 * While the page is open, getJumpImgShow answers JUMP_SHOWN, else JUMP_HIDDEN (200). The hint
 * shows only while the countdown shows.
 */
public class RightClickHintContent implements IPasterAdClickRedirectionContent, OnVisibilityChangedListener {
    private static final int JUMP_HIDDEN = 200;
    private static final int JUMP_SHOWN = 100;
    private final String TAG = "Player/UI/RightClickHintContent@" + Integer.toHexString(hashCode());
    private final Context mContext;
    private final IAdProfile mAdProfile;
    private final ViewGroup mRootView;
    private OnAdStateChangeListener mOnAdStateChangeListener;
    private AdItem mAdItem;
    private TextView mHintView;
    private boolean mHintVisible = true;
    private boolean mShouldShow;
    private float mMarginLeftProportion;
    private float mMarginTopProportion;
    private int mJumpImgShow = JUMP_HIDDEN;

    public RightClickHintContent(Context context, IAdProfile adProfile, ViewGroup rootView) {
        mContext = context;
        mAdProfile = adProfile;
        mRootView = rootView;
    }

    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        mOnAdStateChangeListener = listener;
    }

    private boolean canShow() {
        return mAdItem != null && !TextUtils.isEmpty(mAdItem.getClickThroughUrl()) && mHintVisible
                && mAdProfile != null && mAdProfile.enableShowJumpHint();
    }

    private void initView() {
        if (mHintView != null) {
            return;
        }
        mHintView = new TextView(mContext);
        mHintView.setId(ViewIDParams.JUMPWEB_ID.get());
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdResourceUtils.getDemins(mContext, R.dimen.dimen_18dp));
        mHintView.setTextColor(AdResourceUtils.getColor(mContext, R.color.jumptip_txt_color));
        mHintView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.round(mMarginLeftProportion * mRootView.getWidth());
        params.topMargin = Math.round(mMarginTopProportion * mRootView.getHeight());
        int position = AdViewPositionManager.getPosition(mRootView, ViewIDParams.JUMPWEB_ID.get());
        mRootView.addView(mHintView, position < 0 ? 0 : position, params);
    }

    private void updateHint() {
        if (mShouldShow && canShow()) {
            initView();
            mHintView.setText(mAdProfile.getShowClickThroughAdText());
            if (mHintView.getVisibility() != View.VISIBLE) {
                mHintView.setVisibility(View.VISIBLE);
                AdPingbackUtils.getInstance().sendHintShowPingback(mAdItem);
            }
        } else if (mHintView != null) {
            mHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdItem(AdItem adItem) {
        mAdItem = adItem;
        mJumpImgShow = JUMP_HIDDEN;
        updateHint();
    }

    @Override
    public void show() {
        mShouldShow = true;
        updateHint();
    }

    @Override
    public void hide() {
        mShouldShow = false;
        updateHint();
    }

    @Override
    public void setInvisible() {
        hide();
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        mShouldShow = visibility == View.VISIBLE;
        updateHint();
    }

    /** A right press: the ad's page opens, and the player pauses until it closes. */
    @Override
    public void clickRedirection() {
        LogUtils.d(TAG, "clickRedirection canShow=" + canShow() + ", jump=" + mJumpImgShow);
        if (!canShow() || mJumpImgShow == JUMP_SHOWN) {
            return;
        }
        mJumpImgShow = JUMP_SHOWN;
        AdPingbackUtils.getInstance().sendHintClickPingback(mAdItem);
        if (mOnAdStateChangeListener != null) {
            mOnAdStateChangeListener.onClickThroughAdShow(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl());
        }
    }

    @Override
    public void hideJumpAd() {
        if (mJumpImgShow != JUMP_SHOWN) {
            return;
        }
        mJumpImgShow = JUMP_HIDDEN;
        if (mOnAdStateChangeListener != null && mAdItem != null) {
            mOnAdStateChangeListener.onClickThroughAdHide(mAdItem.getType(), mAdItem.getId(), mAdItem.getClickThroughUrl(), new Bundle());
        }
    }

    @Override
    public int getJumpImgShow() {
        return mJumpImgShow;
    }

    @Override
    public int getJumpImgState() {
        return mJumpImgShow;
    }

    @Override
    public boolean handleJsKeyEvent(KeyEvent keyEvent) {
        return mJumpImgShow == JUMP_SHOWN;
    }

    @Override
    public boolean isEnableJump() {
        return canShow();
    }

    @Override
    public void onAdEnd() {
        hideJumpAd();
    }

    @Override
    public void setRightClickHintMarginProportion(float horizontalProportion, float verticalProportion) {
        mMarginLeftProportion = horizontalProportion;
        mMarginTopProportion = verticalProportion;
    }

    @Override
    public void setRightClickHintVisible(boolean visible) {
        mHintVisible = visible;
        updateHint();
    }

    @Override
    public void setVideoRatio(int ratio) {
    }

    @Override
    public void switchScreen(boolean isFullScreen, float ratio) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
