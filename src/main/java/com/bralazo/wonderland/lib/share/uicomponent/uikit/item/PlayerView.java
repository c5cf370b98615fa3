/*
 * Player view exposing its container and Context, and accepting a window image URL, banner list,
 * EPG data, title and empty-state call.
 */
package com.bralazo.wonderland.lib.share.uicomponent.uikit.item;

import android.content.Context;
import android.view.ViewGroup;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface PlayerView extends DataUpdater<EPGData> {
    ViewGroup getPlayerContainer();

    Context getContext();

    void setWindowImage(String url);

    void setBannerData(List<EPGData> data);

    void emptyEpgDataView();

    void setEpgData(EPGData data);

    void setVideoTitle(String title);
}
