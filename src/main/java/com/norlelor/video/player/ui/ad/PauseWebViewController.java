/*
 * Lazily creates a PlayerWebView inside the given parent on the first loadWebView call, then
 * reuses it for every later URL. The size fields set before that first call decide its layout
 * params. The H5 status listener and the error text are handed to the view when it is created.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.utils.LogUtils;

public class PauseWebViewController extends AbsWebViewController {

	int mWebHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	int mWebWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	Context mContext;
	FrameLayout mParentView;
	OnH5StatusListenter mH5StatusListener;

	public PauseWebViewController(FrameLayout parentView, Context context, OnH5StatusListenter h5StatusListener) {
		this.mContext = context;
		this.mParentView = parentView;
		mH5StatusListener = h5StatusListener;
	}

	/**
	 * Returns early once a view exists, so sizes from reSetWebViewSize only take effect if set
	 * before the first load. Index 0 places the web view beneath the parent's other children.
	 */
	private void initWebView() {
		LogUtils.d(TAG, "initWebView()");

		if (mPlayerWebView != null) {
			LogUtils.d(TAG, "initWebView() mPlayerWebView != null return");
			return;
		}
		mPlayerWebView = new PlayerWebView(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWebWidth, mWebHeight);
		mParentView.addView(mPlayerWebView, 0, layoutParams);

		mPlayerWebView.setOnH5StatusListenter(mH5StatusListener);

		// 先隐藏掉webview
		mPlayerWebView.onHide();
		mPlayerWebView.setErrorTxt(mErrorTxt);
		// Passing false keeps the loading and error overlay unbuilt, which also makes the view's
		// dispatchKeyEvent return false for every key.
		mPlayerWebView.isNeedLoading(false);
		mPlayerWebView.init();

	}

	@Override
	public void loadWebView(String url) {
		LogUtils.d(TAG, "loadWebView: url=" + url);
		initWebView();
		mPlayerWebView.show(url, false);
		mPlayerWebView.setHVScrollBar(false);
	}

	public void reSetWebViewSize(int height, int width) {
		LogUtils.d(TAG, "reSetWebViewSize() height:" + height + " width" + width + " mPlayerWebView" + mPlayerWebView);
		mWebHeight = height;
		mWebWidth = width;
	}

	/**
	 * Does nothing until loadWebView has created the view.
	 */
	public void show() {
		if (mPlayerWebView != null) {
			mPlayerWebView.show();
		}
	}
}
