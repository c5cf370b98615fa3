/*
 * Presenter contract for a PlayerView: a create hook, loading detail data for an EPG item, and
 * loading an item's related IP list for a page.
 */
package com.bralazo.wonderland.app.epg.player.contract;

import com.bralazo.wonderland.app.epg.base.Presenter;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

public interface PlayerPresenter extends Presenter<PlayerView> {
    void onCreate();
    void startLoadData(EPGData epgData);
    void loadIpAlbum(EPGData playerData, String rpage);
}
