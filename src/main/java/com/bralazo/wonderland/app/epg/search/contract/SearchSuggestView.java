/*
 * Suggestion contract typed on SearchSuggestListView. Callers install a query listener and a
 * search callback, then push ISuggestData lists, hints and keywords, or clear or hide the
 * suggestions.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.base.Presenter;
import com.bralazo.wonderland.app.epg.search.OnQueryListener;
import com.bralazo.wonderland.app.epg.search.SearchCallback;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;

import java.util.List;

public interface SearchSuggestView extends Presenter<SearchSuggestListView> {
    void clearSuggest();

    void hideSuggest();

    void setSuggestAdapter(OnQueryListener onQueryListener);

    void setSuggestListener(SearchCallback searchCallback);

    void showSuggestData(List<ISuggestData> list);

    /**
     * showSuggestFocus and showSuggestPosition both take a bare int state whose meaning this
     * interface does not fix.
     */
    void showSuggestFocus(int state);

    void showSuggestHint(String keyword);

    void showSuggestKeyword(String keyword);

    void showSuggestPosition(int state);
}
