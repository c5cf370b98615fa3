/*
 * Fills the result list with search results and recommendations. loadRecommend registers this
 * presenter as the search model's callback and starts the recommendation load. Recommendations
 * arrive through showGuessData and are kept. Each successful search then shows the found entries
 * as the guess result and the kept recommendations as search data. The focus state set by the main
 * presenter decides whether a code 1 error clears both lists.
 */
package com.bralazo.wonderland.app.epg.search.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.search.contract.SearchGuessView;
import com.bralazo.wonderland.app.epg.search.contract.SearchResultListView;
import com.bralazo.wonderland.app.epg.search.model2.SearchRecModel;
import com.bralazo.wonderland.app.epg.search.model2.SearchResultModel;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter implements SearchGuessView, DataCallback<ResData> {
    private DataLoader<String, ResData> resultModel = new SearchResultModel();
    /**
     * Starts empty, so a search that succeeds before recommendations arrive shows an empty
     * recommendation list.
     */
    private List<EPGData> recData = new ArrayList();
    private SearchRecModel recModel;
    private int state = 0;
    private SearchResultListView view;

    @Override
    public SearchResultListView getView() {
        return this.view;
    }

    @Override
    public void onSuccess(ResData resData, @Nullable Bundle bundle) {
        // A reply without entries shows an empty list rather than passing null to the view.
        List arrayList = resData.epg == null ? new ArrayList() : resData.epg;
        this.view.showGuessResult(arrayList);
        this.view.showSearchData(this.recData);
    }

    public void requestSearch(String keyword) {
        // Only the keyword varies; the other request arguments are always 0 and null.
        this.resultModel.request(keyword, 0, null);
    }

    @Override
    public void setView(SearchResultListView searchResultListView) {
        this.view = searchResultListView;
    }

    public void loadRecommend() {
        this.resultModel.setCallback(this);
        // A new recommendation model is created on each call, with this presenter as its view.
        this.recModel = new SearchRecModel(this);
        this.recModel.loadSearchResultRecData();
    }

    @Override
    public void showGuessData(List<EPGData> list) {
        if (list == null) {
            list = new ArrayList();
        }
        // Kept for later onSuccess calls; null becomes an empty list.
        this.recData = list;
    }

    public void setFocusState(int state) {
        this.state = state;
    }

    @Override
    public void onError(int code) {
        // Clears only for code 1 while the focus state is 0; any other code, or state 1, leaves
        // the lists shown.
        if (code == 1 && this.state == 0) {
            ArrayList<EPGData> arrayList = new ArrayList<>();
            this.view.showGuessResult(arrayList);
            this.view.showSearchData(arrayList);
        }
    }

    @Override
    public void destroy() {
    }
}
