/*
 * Sits between the search UI and SearchDataRequestApi, keeping at most one live ObserverWrapper
 * per request kind. Starting a request cancels that kind's previous wrapper, wraps the new
 * observer and passes the API only a WeakObserver around the wrapper, so a stale or released
 * observer is not called back. Device id and user id are added here, so callers pass only keyword
 * and paging values. clear() cancels the suggestion, search and hot-word requests.
 */
package com.bralazo.wonderland.app.epg.search.model;

import com.bralazo.wonderland.lib.share.basic.datamanager.CommonDataProvider;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.ObserverWrapper;
import com.norlelor.video.lib.share.data.WeakObserver;
import com.bralazo.wonderland.app.epg.search.data.SearchSuggestionResult;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

public class SearchInteractor {
    private static final String TAG = "SearchInteractor";

    /**
     * Created once in the constructor and reused for every request.
     */
    private SearchDataRequestApi api;

    /**
     * One wrapper per request kind; each holds the observer of the latest request of that kind so
     * it can be cancelled when a newer one starts.
     */
    private ObserverWrapper<SearchSuggestionResult, Throwable> suggestWrapper;

    private ObserverWrapper<ResData, Throwable> searchWrapper;

    private ObserverWrapper<ResData, Throwable> ipListWrapper;

    private ObserverWrapper<ResData, Throwable> hotWordsWrapper;

    private ObserverWrapper<BIRecEpgData, Throwable> guessWrapper;

    public SearchInteractor() {
        api = new SearchDataRequestApi();
    }

    public void requestIpList(String retNum, final Observer<ResData, Throwable> observer) {
        if (ipListWrapper != null) {
            ipListWrapper.onCancel();
        }
        ipListWrapper = new ObserverWrapper<>(observer);
        api.getIpList(retNum, WeakObserver.newInstance(ipListWrapper));
    }

    public void requestSearchHotWords(final Observer<ResData, Throwable> observer) {
        if (hotWordsWrapper != null) {
            hotWordsWrapper.onCancel();
        }
        hotWordsWrapper = new ObserverWrapper<>(observer);
        api.getSearchHotWords(WeakObserver.newInstance(hotWordsWrapper));
    }

    public void requestSearchResult(final Observer<ResData, Throwable> observer, final String keyword, final int page,
            final int pageSize,int mode) {
        // A later page is dropped while a search is still running, so repeated scrolling does not
        // stack requests; page 1, a new query, always cancels and restarts.
        if (page > 1 && searchWrapper != null && searchWrapper.isStart()) {
            LogUtils2.debug(TAG, "getSearchResult: load more data cancel, in loading...");
            return;
        }

        if (searchWrapper != null) {
            searchWrapper.onCancel();
        }

        searchWrapper = new ObserverWrapper<>(observer);
        // The device id is sent as u and the logged-in uid as pu.
        api.getSearchResult(WeakObserver.newInstance(searchWrapper), CommonDataProvider.getInstance().getDeviceId(),
                UserManager.getInstance().getUid(), keyword, page, pageSize,mode);
    }

    public void requestGuessYouLike(final Observer<BIRecEpgData, Throwable> observer) {
        if (guessWrapper != null) {
            guessWrapper.onCancel();
        }
        guessWrapper = new ObserverWrapper<>(observer);
        api.getGuessYouLike(WeakObserver.newInstance(guessWrapper));
    }

    public void requestSearchSuggestion(final Observer<SearchSuggestionResult, Throwable> observer,
            final String keyword) {
        if (suggestWrapper != null) {
            suggestWrapper.onCancel();
        }
        suggestWrapper = new ObserverWrapper<>(observer);
        api.getSearchSuggestion(WeakObserver.newInstance(suggestWrapper),
                CommonDataProvider.getInstance().getDeviceId(),
                UserManager.getInstance().getUid(), keyword);
    }

    /**
     * Cancels and drops the suggestion, search and hot-word wrappers; the IP-list and guess
     * wrappers are not touched here.
     */
    public void clear() {
        LogUtils2.info(TAG, "onClear: ");
        if (suggestWrapper != null) {
            suggestWrapper.onCancel();
            suggestWrapper = null;
        }
        if (searchWrapper != null) {
            searchWrapper.onCancel();
            searchWrapper = null;
        }
        if (hotWordsWrapper != null) {
            hotWordsWrapper.onCancel();
            hotWordsWrapper = null;
        }
    }

}
