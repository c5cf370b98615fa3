package com.norlelor.video.player.feature.interact.view;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.interact.InteractBlockInfo;

/** The branch choice view of an interactive block. */
public interface IInteractBlockView {
    boolean isAdaptable(String uiType);

    boolean isViewShown();

    boolean onInterceptKeyEvent(KeyEvent event);

    void showInteracView(int showType);

    void hideInteractView(int reason);

    void setInteractViewListener(IInetractViewListener listener);

    void setData(InteractBlockInfo data);

    void setVideoImageUrl(String url);

    void setVipLogo(String url, int defaultRes);

    View getView();
}
