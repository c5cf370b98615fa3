/*
 * Creates a web view for a front ad inside a given RelativeLayout and loads a URL into it.
 * loadWebView builds a new PlayerWebView on every call and inserts it into the parent at the index
 * AdViewPositionManager reports for its view ID. When the profile supplies ad web-view JSON, the
 * processed parameters are passed to the view first. Then it starts the loading indicator and
 * shows the page. The ratio, error text, profile and TAG come from the AbsWebViewController base.
 */
package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.IAdProfile;
import com.norlelor.video.player.ui.ad.frontad.AdViewPositionManager;
import com.norlelor.video.player.ui.ad.frontad.ViewIDParams;
import com.norlelor.video.player.utils.JsonUtils;

public class FrontWebViewController extends AbsWebViewController {
    Context mContext;
    RelativeLayout mParentView;
    OnH5StatusListenter mH5StatusListener;

    public FrontWebViewController(RelativeLayout parentView, Context mContext, OnH5StatusListenter listenter) {
        this.mParentView = parentView;
        this.mH5StatusListener = listenter;
        this.mContext = mContext;
    }

    private void initWebView() {
        this.mPlayerWebView = new PlayerWebView(this.mContext);
        this.mPlayerWebView.setRatio(this.mRatio);
        LogUtils.d(TAG, "initWebView()");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mPlayerWebView.setId(ViewIDParams.JUMPWEB_ID.get());
        AdViewPositionManager.getInstance();
        // Any negative position, including -1, becomes 0, so the view is inserted first in the
        // parent's child order and drawn beneath later siblings.
        int position = AdViewPositionManager.getPosition(this.mParentView, ViewIDParams.JUMPWEB_ID.get());
        LogUtils.d(TAG, "position:" + position);
        if (position < 0) {
            position = 0;
        }
        this.mParentView.addView(this.mPlayerWebView, position, params);
        this.mPlayerWebView.setOnH5StatusListenter(this.mH5StatusListener);
        // The view is added hidden and only made visible at the end of loadWebView.
        this.mPlayerWebView.onHide();
        this.mPlayerWebView.setErrorTxt(this.mErrorTxt);
        this.mPlayerWebView.isNeedLoading(true);
    }

    public void loadWebView(String url) {
            // Each call creates and adds a new web view and points mPlayerWebView at it.
            initWebView();
            IAdProfile profile = this.mProfile;
            String json = null;
            if (profile != null) {
                json = profile.getWebViewJsonForAd();
            }
            LogUtils.d(TAG, "loadWebView: json=" + json);
            // With no profile or no JSON, the URL is loaded without init parameters.
            if (json != null) {
                JSONObject jObj = initWebViewParam(JsonUtils.parseToJsonObject(json));
                this.mPlayerWebView.init(jObj);
                LogUtils.d(TAG, "loadWebView: jObj=" + jObj);
            }
            this.mPlayerWebView.startLoading();
            this.mPlayerWebView.show(url, true);
            this.mPlayerWebView.show();
    }
}
