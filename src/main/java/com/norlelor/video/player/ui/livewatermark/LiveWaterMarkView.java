/*
 * Places a fixed live caption in the top-right corner of a root view. The caption is shown only
 * when a caller has allowed it and content playback, not an ad, has started. The constructor adds
 * the TextView hidden. setShouldShow sets the permission flag, onAdStarted and onStarted toggle
 * the ad flag, and show checks both flags before making the caption visible. switchScreen rescales
 * the text size and margins by a zoom ratio, and release removes the view.
 */
package com.norlelor.video.player.ui.livewatermark;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.Tip.ResourceUtil;

public class LiveWaterMarkView implements ILiveWaterMarkView {
	private TextView mTextView;
	private boolean  mShouldShow = false;
	/**
	 * Starts true, so show() does nothing until onStarted clears it; onAdStarted sets it again.
	 */
	private boolean  mAdShowing = true;
	private ViewGroup mRootView;
	private String TAG = "LiveWaterMark/@";
	private Context mContext;

	public LiveWaterMarkView(Context context, ViewGroup root){
		Log.d("LiveWaterMark/@"," LiveWaterMark");
		this.mContext = context;
		this.mRootView = root;
		mTextView = new TextView(mContext);
		FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

        textLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		// The same getPx(84) margins are recomputed and scaled in switchScreen, so changing one
		// place needs the other.
		textLayoutParams.rightMargin = ResourceUtil.getPx(84);
		textLayoutParams.topMargin = ResourceUtil.getPx(84);
        // position slot 4 in the root view's stacking order
        mTextView.setTag(ViewPositionManager.POSITION_TAG, 4);
        mRootView.addView(mTextView, ViewPositionManager.getPosition(mRootView, 4), textLayoutParams);
        mTextView.setTextColor(0xfff8f8f8);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setAlpha(1f);
        mTextView.setShadowLayer(10f, 0f, 0f, 0xff000000);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        mTextView.setText("正在直播");
		// Created hidden; only show() sets it visible.
		mTextView.setVisibility(View.GONE);
	}
	@Override
	public void release() {
		LogUtils.d(TAG, "release");
		// After release, mTextView is null, so show() and hide() do nothing; a second release also
		// does nothing.
		if (mTextView != null) {
			mRootView.removeView(mTextView);
			mTextView = null;
		}
	}

	@Override
	public void show() {
		LogUtils.d(TAG, "show(),mShouldShow = "+ mShouldShow+",mAdShowing = "+mAdShowing);
		// Both conditions must hold: setShouldShow(true) was called and onStarted has run since
		// the last onAdStarted.
		if (mShouldShow && !mAdShowing) {
			if (mTextView != null) {
				mTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void hide() {

		if (mTextView != null) {
			mTextView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onAdStarted(IMediaPlayer player, IMedia media, int adType,
			boolean isFirstStart) {
		
		// Only blocks later show() calls; a caption that is already visible is not hidden here.
		mAdShowing = true;
	}
	@Override
	public void onAdPaused(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onAdResumed(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onAdEnd(IMediaPlayer player, IMedia media, int adType) {
	}
	@Override
	public void onCompleted(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
		return false;
	}
	@Override
	public void onPaused(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onPrepared(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onPreparing(IMediaPlayer player, IMedia media) {
		
	}
	@Override
	public void onSleeped(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onStarted(IMediaPlayer player, IMedia media, boolean isFirstStart) {
		LogUtils.d(TAG,"  onStarted ");
		// Content has started, so the ad flag is cleared before trying to show; show still needs
		// setShouldShow(true).
		mAdShowing = false;
		show();
	}
	@Override
	public void onStopped(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onStopping(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void onWakeuped(IMediaPlayer player, IMedia media) {
		
		
	}
	@Override
	public void setShouldShow(boolean shouldShow) {
		LogUtils.d(TAG,"setShouldShow = "+shouldShow);
		// Only records the flag; visibility changes on the next show() call, such as the one from
		// onStarted.
		mShouldShow = shouldShow;
		
	}
	@Override
	public void switchScreen(boolean isFullScreen, float zoomRatio) {
        float ratio;
        LogUtils.d(TAG, "switchScreen = " + isFullScreen + "ratio = "+ zoomRatio);
        // Fullscreen ignores zoomRatio and restores the constructor's sizes; otherwise all sizes
        // scale, e.g. zoomRatio 0.5 gives margins of half of getPx(84) and a text size of 16 px.
        if(isFullScreen){
            ratio = 1;
        }else {
            ratio = zoomRatio;
        }

        int _y_margin = (int) (ResourceUtil.getPx(84) * ratio);
        int _x_margin = (int) (ResourceUtil.getPx(84) * ratio);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (32 * ratio));

        // Editing the existing params keeps the TOP|RIGHT gravity; setLayoutParams is what applies
        // the new margins.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.rightMargin = _x_margin;
        layoutParams.topMargin = _y_margin;
        mTextView.setLayoutParams(layoutParams);

	}

}
