/*
 * Result-pane contract: a FragmentProvider that is bound to a SearchInputView and can show the
 * result page.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;

public interface SearchResultView extends FragmentProvider {
    void bindResultItem(SearchInputView searchInputView);

    void showResultPage();
}
