package com.norlelor.sdk.ext.trunkad;

import com.norlelor.sdk.player.IAdController;
import com.norlelor.sdk.player.INamingAdDataProvider;

/** The ad layer with trunk (naming) ads: events from the app's menus and ad requests per slot. */
public interface ITrunkAdController extends IAdController {
    boolean handleTrunkAdEvent(int event, Object data);

    void requestNamingAd(int type, INamingAdDataProvider provider);
}
