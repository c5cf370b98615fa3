/*
 * Fetches guess-you-like recommendations through SearchInteractor and shows them through the
 * SearchGuessView given to the constructor. Before the list is posted to the main looper, each
 * received item gets a Pingback that tags its page, block and position. A failure posts onError(3)
 * instead.
 */
package com.bralazo.wonderland.app.epg.search.model2;

import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.bralazo.wonderland.app.epg.search.contract.SearchGuessView;
import com.bralazo.wonderland.app.epg.search.model.SearchInteractor;
import com.bralazo.wonderland.lib.share.basic.model.http.BIRecEpgData;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.Pingback;

import java.util.List;

public class SearchRecModel {
    private SearchInteractor mSearchInteractor;
    private SearchGuessView mPresenter;
    private Handler mMainHandler;

    public SearchRecModel(SearchGuessView presenter) {
        this.mMainHandler = new Handler(Looper.getMainLooper());
        this.mSearchInteractor = new SearchInteractor();
        this.mPresenter = presenter;
    }

    public void loadSearchResultRecData() {
        this.mSearchInteractor.requestGuessYouLike(new Observer<BIRecEpgData, Throwable>() {
            @Override
            public void onSubscribe(Observable observable) {

            }

            @Override
            public void onComplete(BIRecEpgData biRecEpgData) {
                // A null response or a null recData ends here with no presenter call at all,
                // neither data nor error.
                if (biRecEpgData == null) {
                    return;
                }
                final List<EPGData> epgDataList = biRecEpgData.recData;
                if (epgDataList == null) {
                    return;
                }
                // Attach a pingback with a 1-based seat to every item
                int i = 0;
                while (i < epgDataList.size()) {
                    Pingback pingback = new Pingback();
                    pingback.rpage = "qygkids_filter";
                    pingback.block = "qygkids_filter_like";
                    // Incrementing before building rseat makes positions 1-based: a three-item
                    // list gets rseats "1", "2" and "3" for indexes 0, 1 and 2.
                    i++;
                    pingback.rseat = Integer.toString(i);
                    // Items are tagged in place on the callback thread, before the list is handed
                    // to the main thread.
                    epgDataList.get(i - 1).pingback = pingback;
                }
                SearchRecModel.this.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SearchRecModel.this.mPresenter.showGuessData(epgDataList);
                    }
                });
            }

            @Override
            public void onError(final Throwable th) {
                SearchRecModel.this.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Throwable is dropped; the presenter only receives code 3.
                        SearchRecModel.this.mPresenter.onError(3);
                    }
                });
            }
        });
    }
}
