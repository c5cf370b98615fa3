/*
 * Result-list contract: a FragmentProvider that shows search results and guess results as EPGData
 * lists. It is bound to a SearchGuessView, which is itself typed on this interface.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;

import java.util.List;

public interface SearchResultListView extends FragmentProvider {
    void bindGuessView(SearchGuessView searchGuessView);

    void showGuessResult(List<EPGData> list);

    void showSearchData(List<EPGData> list);
}
