/*
 * Suggestion-list contract: a FragmentProvider that shows ISuggestData items and a suggestion
 * count. It is bound to a SearchSuggestView, which is typed on this interface.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;

import java.util.List;

public interface SearchSuggestListView extends FragmentProvider {
    void bindSuggestView(SearchSuggestView searchSuggestView);

    void showSuggestCount(int count);

    void showSuggestItems(List<ISuggestData> list);
}
