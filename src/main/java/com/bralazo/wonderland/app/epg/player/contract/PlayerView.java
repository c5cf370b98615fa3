/*
 * Receives the player screen's data: detail data, a data model, album info, the loading state, a
 * related IP list with its page name, and an IP's album list.
 */
package com.bralazo.wonderland.app.epg.player.contract;

import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface PlayerView extends BaseView {
    void showEpgData(EPGData epgData);

    void showDataModel(EPGDataModel epgDataModel);

    void showAlbumInfo(EPGData info);

    /**
     * PlayerPresenterImpl checks this before each posted update and skips the update when it
     * returns true.
     */
    boolean isFinishing();

    void setLoading(boolean isFirstPage);

    void showIpList(List<EPGData> ipData, String rpage);

    void showAlbumList(List<EPGData> ipAlbumsData);
}
