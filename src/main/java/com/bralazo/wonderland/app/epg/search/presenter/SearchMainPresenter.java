/*
 * Coordinates the search page. It builds the search bar, suggestion, result and IP presenters and
 * wires their callbacks so that text, focus and suggestion events end in updateVisibility, which
 * decides which lists the page shows. Text changes refresh visibility and request suggestions, and
 * a debounced suggestion keyword becomes a result request. Focus changes move state between 0 (bar
 * focused) and 1 and are passed on to the suggestion and result presenters. The page view must be
 * set through setView, and the bind methods called, before focus or text events arrive, because
 * those paths use the views without null checks.
 */
package com.bralazo.wonderland.app.epg.search.presenter;

import android.view.View;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.search.SearchCallback;
import com.bralazo.wonderland.app.epg.search.OnQueryListener;
import com.bralazo.wonderland.app.epg.search.OnTextListener;
import com.bralazo.wonderland.app.epg.search.contract.SearchActivityView;
import com.bralazo.wonderland.app.epg.search.contract.SearchDataView;
import com.bralazo.wonderland.app.epg.search.contract.SearchInputView;
import com.bralazo.wonderland.app.epg.search.contract.SearchPageView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultListView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultView;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestListView;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestView;
import com.bralazo.wonderland.app.epg.search.model2.SearchHistoryModel;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.NetworkUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.PingbackUtil;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.BabelPingback;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;

public class SearchMainPresenter implements SearchActivityView {
    private SearchInputView searchBar;
    /**
     * Reached only when the bar's text actually changes. Empty text may switch the page to the IP
     * grid, and any text is sent on for suggestions.
     */
    private final OnTextListener searchBarListener = new OnTextListener() {
        @Override
        public void onTextChanged(String text) {
            LogUtils2.log("SearchPresenter", "onTextChanged: ", text);
            SearchMainPresenter.this.updateVisibility(StringUtils2.isEmpty(text));
            SearchMainPresenter.this.suggestPresenter.showSuggestHint(text);
        }
    };
    /**
     * State 1 marks an active error display and redraws at once. State 0 clears the flag without
     * redrawing and leaves it to the next refresh.
     */
    private SearchCallback resultCallback = new SearchCallback() {
        @Override
        public void onError(int state, Throwable throwable) {
            if (state == 1) {
                SearchMainPresenter.this.searchActive = true;
                SearchMainPresenter.this.refreshState();
            } else if (state == 0) {
                SearchMainPresenter.this.searchActive = false;
            }
        }

        @Override
        public void onFinish() {
            // Sends code 1 to the result presenter, which clears its lists only while the bar is
            // focused.
            SearchMainPresenter.this.resultPresenter.onError(1);
        }
    };
    /**
     * While this is true and state is 0, updateVisibility shows the error message and removes
     * every list.
     */
    private boolean searchActive = false;
    /**
     * 0 while the search bar has focus and 1 otherwise; only updateFocusState changes it.
     */
    private int state = 0;
    private OnQueryListener suggestListener = new OnQueryListener() {
        @Override
        public void onQuery(String keyword) {
            // Suggestion keywords arrive here after the suggestion presenter's 300 ms debounce.
            SearchMainPresenter.this.resultPresenter.requestSearch(keyword);
        }
    };
    private final SearchIpPresenter ipPresenter;
    private SearchResultPresenter resultPresenter;
    private final View.OnFocusChangeListener focusListener;
    private SearchSuggestView suggestPresenter;
    private SearchPageView view;

    public SearchMainPresenter() {
        this.focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus gained maps to 0 and focus lost maps to 1; the same value goes to this
                // page, the suggestion list and the results.
                int focusState = !hasFocus ? 1 : 0;
                SearchMainPresenter.this.updateFocusState(focusState);
                SearchMainPresenter.this.suggestPresenter.showSuggestPosition(focusState);
                SearchMainPresenter.this.resultPresenter.setFocusState(focusState);
            }
        };
        // Each listener is registered right after its child is created, so the first text or focus
        // event already reaches this presenter.
        this.searchBar = new SearchBarPresenter();
        this.searchBar.setSearchListener(this.searchBarListener);
        this.searchBar.setFocusChangeListener(this.focusListener);
        this.suggestPresenter = new SearchSuggestPresenter();
        this.suggestPresenter.setSuggestListener(this.resultCallback);
        this.suggestPresenter.setSuggestAdapter(this.suggestListener);
        this.resultPresenter = new SearchResultPresenter();
        this.ipPresenter = new SearchIpPresenter();
    }

    private static String getErrorMessage() {
        // Chooses between the data-error and no-network messages based on current connectivity.
        if (NetworkUtils.isNetworkAvailable()) {
            return ResourceHelper.getString(R.string.epg_search_data_error);
        }
        return ResourceHelper.getString(R.string.epg_search_no_network_error);
    }

    private void reportFilterPingback() {
        // Sends the same block event through both pingback channels.
        PingbackUtil.sendBlockMsg("qygkids_filter", "qygkids_filter_like");
        BabelPingback.sendBlock("qygkids_filter", "qygkids_filter_like");
    }

    private void refreshState() {
        // The bar reports true when its text is empty, which is the flag updateVisibility expects.
        updateVisibility(this.searchBar.hasInputFocus());
    }

    private void updateFocusState(int focusState) {
        // Repeated values do nothing, so a focus event that doesn't change state neither toggles
        // loading nor redraws.
        if (this.state != focusState) {
            this.state = focusState;
            if (this.state == 0) {
                this.view.showLoading();
            } else {
                this.view.hideLoading();
            }
            refreshState();
        }
    }

    @Override
    public void bindSuggestPresenter(SearchSuggestListView searchSuggestListView) {
        searchSuggestListView.bindSuggestView(this.suggestPresenter);
        this.suggestPresenter.setView(searchSuggestListView);
        // When history is stored, suggestions for empty text are requested at once.
        if (!SearchHistoryModel.getInstance().isHistoryEmpty()) {
            this.suggestPresenter.showSuggestHint("");
        }
    }

    @Override
    public SearchPageView getView() {
        return this.view;
    }

    @Override
    public void setView(SearchPageView searchPageView) {
        this.view = searchPageView;
    }

    public void updateVisibility(boolean inputEmpty) {
        // For example, state 0 with no error, empty history and empty input picks the IP grid
        // branch, while typing one character picks the suggestion and result lists.
        boolean historyEmpty = false;
        if (SearchHistoryModel.getInstance().getAll().size() == 0) {
            historyEmpty = true;
        }
        if (this.state == 0) {
            if (this.searchActive) {
                this.view.showKeyword(getErrorMessage());
                this.view.setVisible(true);
                // All three lists are removed so that only the message shows.
                this.view.removeSearchView(this.suggestPresenter.getView());
                this.view.removeSearchView(this.resultPresenter.getView());
                this.view.removeSearchView(this.ipPresenter.getView());
                return;
            } else if (!historyEmpty || !inputEmpty) {
                this.view.setVisible(false);
                this.view.addSearchView(this.resultPresenter.getView());
                this.view.addSearchView(this.suggestPresenter.getView());
                this.view.removeSearchView(this.ipPresenter.getView());
                this.view.showErrorCode(2);
                return;
            } else {
                this.view.setVisible(false);
                this.view.removeSearchView(this.suggestPresenter.getView());
                this.view.removeSearchView(this.resultPresenter.getView());
                this.view.addSearchView(this.ipPresenter.getView());
                reportFilterPingback();
                this.view.showErrorCode(4);
                // Scrolls the grid back to its first row each time it is shown.
                this.ipPresenter.reload();
                return;
            }
        } else if (!this.ipPresenter.getView().getFragment().isVisible()) {
            this.view.showErrorCode(2);
            this.view.setVisible(false);
            this.view.addSearchView(this.suggestPresenter.getView());
            this.view.addSearchView(this.resultPresenter.getView());
            this.view.removeSearchView(this.ipPresenter.getView());
        }
    }

    @Override
    public void destroy() {
        // Each child is destroyed; the suggestion presenter also leaves the history model's
        // observers.
        this.searchBar.destroy();
        this.suggestPresenter.destroy();
        this.resultPresenter.destroy();
        this.ipPresenter.destroy();
    }

    @Override
    public void showSearchPage() {
        // Empty history shows the IP grid instead of suggestions and results, as for empty text.
        if (SearchHistoryModel.getInstance().isHistoryEmpty()) {
            this.view.removeSearchView(this.suggestPresenter.getView());
            this.view.removeSearchView(this.resultPresenter.getView());
            this.view.addSearchView(this.ipPresenter.getView());
            reportFilterPingback();
            return;
        }
        this.view.addSearchView(this.suggestPresenter.getView());
        this.view.removeSearchView(this.ipPresenter.getView());
    }

    @Override
    public void bindDataView(SearchDataView searchDataView) {
        this.ipPresenter.bindView(searchDataView);
    }

    @Override
    public void bindResultListView(SearchResultListView searchResultListView) {
        searchResultListView.bindGuessView(this.resultPresenter);
        this.resultPresenter.setView(searchResultListView);
        // Binding the result list also registers the result presenter as the search callback and
        // starts the recommendation load.
        this.resultPresenter.loadRecommend();
    }

    @Override
    public void bindResultView(SearchResultView searchResultView) {
        searchResultView.bindResultItem(this.searchBar);
        this.searchBar.setView(searchResultView);
    }
}
