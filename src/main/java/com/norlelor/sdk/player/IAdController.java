package com.norlelor.sdk.player;

import android.view.KeyEvent;
import android.view.View;

import java.util.List;

/**
 * The ad layer of a player, as the app sees it (IMediaPlayer.getAdController).
 */
public interface IAdController {
    boolean dispatchAdEvent(int event);

    boolean dispatchKeyEvent(KeyEvent event);

    View getAdView();

    String getAdInfo(IMediaPlayer player, int type, Object info);

    List<Integer> getClickThroughAdType();

    List<Integer> getShownAdType();

    void setAdEventListener(AdEventListener listener);

    interface AdEventListener {
        void onAdEvent(List<Integer> events);
    }
}
