/*
 * Player window view with the same members as PlayerView except setBannerData, for single-entry
 * use.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

interface PlayerWindowView extends DataUpdater<EPGData> {
    ViewGroup getPlayerContainer();

    Context getContext();

    void setWindowImage(String url);

    void emptyEpgDataView();

    void setEpgData(EPGData data);

    void setVideoTitle(String title);


}
