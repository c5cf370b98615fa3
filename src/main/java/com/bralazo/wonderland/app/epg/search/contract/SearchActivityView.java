/*
 * Contract for the search screen's top-level presenter, typed on SearchPageView. It is given the
 * data, result-list, result and suggest-list views, and can then show the search page.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.base.Presenter;

public interface SearchActivityView extends Presenter<SearchPageView> {
    void bindDataView(SearchDataView searchDataView);

    void bindResultListView(SearchResultListView searchResultListView);

    void bindResultView(SearchResultView searchResultView);

    void bindSuggestPresenter(SearchSuggestListView searchSuggestListView);

    void showSearchPage();
}
