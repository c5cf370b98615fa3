/*
 * Manages the suggestion list and its link to searching. Hint text goes straight to the suggestion
 * model. A suggestion keyword is debounced on the main thread and then handed to the query
 * listener. The constructor subscribes to the history model so that any history change re-requests
 * suggestions for the current text, and destroy removes that subscription. Focus, count and finish
 * events are relayed to the search callback and the list view.
 */
package com.bralazo.wonderland.app.epg.search.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.WeakObserver;
import com.bralazo.wonderland.app.epg.search.OnQueryListener;
import com.bralazo.wonderland.app.epg.search.SearchCallback;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestListView;
import com.bralazo.wonderland.app.epg.search.contract.SearchSuggestView;
import com.bralazo.wonderland.app.epg.search.data.ISuggestData;
import com.bralazo.wonderland.app.epg.search.model2.SearchHistoryModel;
import com.bralazo.wonderland.app.epg.search.model2.SearchSuggestModel;

import java.util.List;

public class SearchSuggestPresenter implements SearchSuggestView {
    private String keyword;
    private Handler handler;
    /**
     * Only completion is handled: a history change re-runs the suggestion request for the last
     * hint text, and errors are ignored.
     */
    private final Observer<Void, Throwable> observer = new Observer<Void, Throwable>() {
        @Override
        public void onSubscribe(Observable observable) {
        }

        @Override
        public void onComplete(Void result) {
            SearchSuggestPresenter.this.requestSuggest();
        }

        @Override
        public void onError(Throwable throwable) {
        }
    };
    private SearchCallback resultCallback;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (SearchSuggestPresenter.this.suggestListener != null) {
                SearchSuggestPresenter.this.suggestListener.onQuery(SearchSuggestPresenter.this.suggestKeyword);
            }
        }
    };
    private OnQueryListener suggestListener;
    /**
     * The model is built with this presenter as its argument.
     */
    private SearchSuggestModel suggestModel = new SearchSuggestModel(this);
    private String suggestKeyword;
    private final WeakObserver<Void, Throwable> weakObserver;
    private SearchSuggestListView view;

    public SearchSuggestPresenter() {
        // History holds a weak wrapper around the observer, and destroy removes that same wrapper
        // instance.
        this.weakObserver = WeakObserver.newInstance(this.observer);
        SearchHistoryModel.getInstance().addObserver(this.weakObserver);
        // Bound to the main looper, so the query runs on the UI thread whichever thread schedules
        // it.
        this.handler = new Handler(Looper.getMainLooper());
    }

    private void scheduleSuggest() {
        // Cancelling before posting makes this a debounce: keywords "a" then "ab" within 300 ms
        // run one query, for "ab", 300 ms after the last call.
        this.handler.removeCallbacks(this.refreshTask);
        this.handler.postDelayed(this.refreshTask, 300);
    }

    private void requestSuggest() {
        this.suggestModel.request(this.keyword);
    }

    @Override
    public SearchSuggestListView getView() {
        return this.view;
    }

    @Override
    public void setView(SearchSuggestListView searchSuggestListView) {
        this.view = searchSuggestListView;
    }

    @Override
    public void showSuggestData(List<ISuggestData> list) {
        // Code 0 reaches the search callback first, clearing the main presenter's error flag
        // before the list is drawn.
        showSuggestFocus(0);
        this.view.showSuggestItems(list);
    }

    @Override
    public void showSuggestKeyword(String keyword) {
        // The same keyword given twice schedules only one query.
        if (!TextUtils.equals(keyword, this.suggestKeyword)) {
            this.suggestKeyword = keyword;
            scheduleSuggest();
        }
    }

    @Override
    public void destroy() {
        this.suggestModel.destroy();
        SearchHistoryModel.getInstance().removeObserver(this.weakObserver);
    }

    @Override
    public void showSuggestFocus(int state) {
        if (this.resultCallback != null) {
            this.resultCallback.onError(state, null);
        }
    }

    @Override
    public void showSuggestPosition(int state) {
        this.view.showSuggestCount(state);
    }

    @Override
    public void clearSuggest() {
        SearchHistoryModel.getInstance().clearHistory();
    }

    @Override
    public void hideSuggest() {
        if (this.resultCallback != null) {
            this.resultCallback.onFinish();
            // Resetting lets the same keyword, offered again, schedule a new query; the reset
            // happens only when a callback is set.
            this.suggestKeyword = "";
        }
    }

    @Override
    public void setSuggestListener(SearchCallback searchCallback) {
        this.resultCallback = searchCallback;
    }

    @Override
    public void setSuggestAdapter(OnQueryListener onQueryListener) {
        this.suggestListener = onQueryListener;
    }

    @Override
    public void showSuggestHint(String keyword) {
        // Unchanged text sends no request, though history changes still re-request through the
        // observer.
        if (!TextUtils.equals(keyword, this.keyword)) {
            this.keyword = keyword;
            requestSuggest();
        }
    }
}
