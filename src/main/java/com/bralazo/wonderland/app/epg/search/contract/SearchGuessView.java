/*
 * Guess contract typed on SearchResultListView. It receives guess results as an EPGData list
 * through showGuessData, or an int code through onError.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.app.epg.base.Presenter;

import java.util.List;

public interface SearchGuessView extends Presenter<SearchResultListView> {
    void onError(int code);

    void showGuessData(List<EPGData> list);
}
