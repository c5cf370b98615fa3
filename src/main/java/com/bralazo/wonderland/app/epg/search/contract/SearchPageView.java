/*
 * Page-level view contract extending BaseView. It adds and removes search panes given as
 * FragmentProvider, toggles visibility and loading, and shows a keyword or an int error code.
 */
package com.bralazo.wonderland.app.epg.search.contract;

import com.bralazo.wonderland.app.epg.view.BaseView;
import com.bralazo.wonderland.app.epg.search.ui.FragmentProvider;

public interface SearchPageView extends BaseView {
    void addSearchView(FragmentProvider fragmentProvider);

    void hideLoading();

    void removeSearchView(FragmentProvider fragmentProvider);

    void setVisible(boolean visible);

    void showErrorCode(int code);

    void showKeyword(String keyword);

    void showLoading();
}
