/*
 * Contract the detail presenter calls to draw each part of the page (episode, series, preview,
 * album, data model, subject, recommendations and list), plus a loading flag and a finishing
 * check.
 */
package com.bralazo.wonderland.app.epg.detail.contract;

import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.lib.share.basic.datamanager.EPGDataModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.List;

public interface DetailView extends BaseView {

   /**
    * The presenter checks this before each update, so results that arrive while the page is
    * finishing are dropped.
    */
   boolean isFinishing();
    void showEpisode(EPGData epgData);

    void showSeries(List<EPGData> list);

    void showPreview(List<EPGData> list);

    void showAlbum(EPGData epg);

    void showDataModel(EPGDataModel dataModel);

    void showSubject(EPGData epg);

    void showRecommend(List<EPGData> recommendList);

    void showList(List<EPGData> list);

    void setLoading(boolean loading);


}
