/*
 * Loads watch history for a paged list. Each request takes the history from the local database, or
 * from a cached copy when paging past the first page, and filters it for English mode. It then
 * slices a page of up to 50 entries and asks the server for EPG details of those albums. Results
 * are posted to the main thread and reach the data callback as a ResData holding the page, the
 * next position, whether more remains, and the total. A request key, renewed on every request,
 * lets results of superseded requests be dropped, while delete and clear go straight to
 * HistoryManager.
 */
package com.bralazo.wonderland.app.epg.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.request.WeakDataCallback;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryCallback;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryData;
import com.bralazo.wonderland.lib.share.basic.modules.history.HistoryManager;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;

import java.util.ArrayList;
import java.util.List;

public class HistoryListModel implements DataLoader<Object, ResData> {
    private static final int NOT_LOGIN_USER_COUNT_LIMIT = 5;
    private static final int PAGE_SIZE = 50;
    private static final String TAG = "HistoryListModel";
    /**
     * Full filtered history from the last database read. Later pages slice it instead of querying
     * again, and a request at position 0 clears it. It is only read and written inside runnables
     * posted to mMainHandler.
     */
    private List<HistoryData> mCachedHistoryList;
    /**
     * Receives every result and error; it must be set through setCallback before a request
     * answers, as it is called without a null check.
     */
    private DataCallback<ResData> mDataRequestCallback;
    /**
     * Tags each request so that asynchronous replies can tell whether they still belong to the
     * latest one.
     */
    private RequestKeyHelper mRequestKeyHelper = new RequestKeyHelper();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private EPGDetailInteractor mEPGDetailInteractor = new EPGDetailInteractor();

    /**
     * Keeps only entries whose album language is 1 while the child home module is in English mode.
     */
    private static class EnglishModeFilterCallback implements HistoryCallback {
        HistoryCallback innerCallback;

        EnglishModeFilterCallback(HistoryCallback innerCallback) {
            this.innerCallback = innerCallback;
        }

        public void onSuccess(List<HistoryData> historyList) {
            List<HistoryData> list = historyList;
            Log.d("HistoryListModel", "EnglishModeFilterCallback: size: " + (list != null ? list.size() : 0));
            // Outside English mode the list passes through unchanged, null included.
            if (1 == HistoryListModel.getEnglishMode()) {
                Log.d("HistoryListModel", "EnglishModeFilterCallback: is English mode");
                if (historyList != null) {
                    List<HistoryData> filteredList = new ArrayList<>();
                    for (HistoryData historyData : historyList) {
                        // Entries with no album data are dropped, since their language can't be
                        // read.
                        if (historyData.mAlbumData != null) {
                            Log.d("HistoryListModel", "EnglishModeFilterCallback: language=" + historyData.mAlbumData.language);
                            if (historyData.mAlbumData.language == 1) {
                                filteredList.add(historyData);
                            }
                        }
                    }
                    list = filteredList;
                }
            }
            this.innerCallback.onSuccess(list);
        }
    }

    /**
     * Returns 0 when ModuleManager has no ChildHome module; only a mode of 1 turns on the filter.
     */
    private static int getEnglishMode() {
        ChildHomeApi module = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        return module != null ? module.getMode() : 0;
    }

    /**
     * Forwards every observer event to the given handler's thread.
     */
    private static class HandlerObserver<T, E> implements Observer<T, E> {
        private Handler handler;
        private Observer<T, E> innerObserver;

        public HandlerObserver(Handler handler, Observer<T, E> observer) {
            this.handler = handler;
            this.innerObserver = observer;
        }

        public void onComplete(final T t) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerObserver.this.innerObserver.onComplete(t);
                }
            });
        }

        public void onError(final E e) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerObserver.this.innerObserver.onError(e);
                }
            });
        }

        /**
         * onSubscribe is posted as well, so the inner observer receives events on the handler's
         * thread in the order they were posted.
         */
        public void onSubscribe(final Observable observable) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerObserver.this.innerObserver.onSubscribe(observable);
                }
            });
        }
    }

    /**
     * Collects the album qipuIds of one page, in list order, and fetches their details. pos is the
     * page's start index in the full list and total is the full list's size; both are used to
     * compute the next position and hasMore. Each entry needs non-null mAlbumData.
     */
    private void requestFromServer(@NonNull final List<HistoryData> historyList, final int requestKey, final int pos, final int total) {
        int n = historyList.size();
        long[] ids = new long[n];
        int index = 0;
        for (HistoryData historyData : historyList) {
            ids[index] = historyData.mAlbumData.qipuId;
            index++;
        }
        Log.d("HistoryListModel", "requestFromServer: n=" + n);
        // The repository answers on its IO callback thread, so events are re-posted to the main
        // thread before the key and the callback are used.
        HandlerObserver<List<EPGData>, Throwable> handlerObserver = new HandlerObserver<>(this.mMainHandler, new Observer<List<EPGData>, Throwable>() {
            public void onComplete(List<EPGData> data) {
                // A newer request has been started; drop this stale result.
                if (HistoryListModel.this.mRequestKeyHelper.isKeyChanged(requestKey)) {
                    Log.w("HistoryListModel", "requestFromServer.onComplete: request key has changed from " + requestKey + " to " + HistoryListModel.this.mRequestKeyHelper.getRequestKey());
                } else if (data == null) {
                    Log.e("HistoryListModel", "requestFromServer.onComplete: data is null");
                    HistoryListModel.this.mDataRequestCallback.onError(Integer.MIN_VALUE);
                } else {
                    ResData resData = new ResData();
                    if (UserManager.getInstance().isLoggedIn()) {
                        resData.epg = data;
                        // Example: pos 50, a page of 50 and total 120 give pos 100 and hasMore
                        // true; the next page of 20 gives 120 and false. The page size is taken
                        // from the history page, not from how many details came back.
                        resData.pos = pos + historyList.size();
                        resData.hasMore = resData.pos < total;
                        resData.total = total;
                    } else {
                        // Users who are not logged in only see the first few entries, without paging.
                        List<EPGData> subList = data.subList(0, Math.min(data.size(), 5));
                        resData.epg = subList;
                        resData.pos = pos + subList.size();
                        resData.hasMore = false;
                        resData.total = total;
                    }
                    Log.d("HistoryListModel", "onComplete: onComplete: pos=" + resData.pos + ", hasMore=" + resData.hasMore + ", total=" + total);
                    HistoryListModel.this.mDataRequestCallback.onSuccess(resData, null);
                }
            }

            public void onSubscribe(Observable d) {
            }

            public void onError(Throwable throwable) {
                Log.e("HistoryListModel", "requestFromServer.onError: ", throwable);
                // Integer.MIN_VALUE is the code passed for both a failed request and a null
                // result.
                HistoryListModel.this.mDataRequestCallback.onError(Integer.MIN_VALUE);
            }
        });
        this.mEPGDetailInteractor.fetchDetails(handlerObserver, ids);
    }

    /**
     * A new key is taken first, so any earlier request still in flight is ignored when it returns.
     * The filter runs on whichever thread delivers the history, then the rest is posted to the
     * main thread. There the key is checked again before the list is cached and its page at pos is
     * sent to the server. Cache hits pass through the filter again, which changes nothing for an
     * already filtered list.
     */
    public void request(Object input, final int pos, Bundle options) {
        final int requestKey = this.mRequestKeyHelper.newRequestKey();
        Log.d("HistoryListModel", "request: requestKey=" + requestKey);
        requestFromLocalDB(new EnglishModeFilterCallback(new HistoryCallback() {
            public void onSuccess(final List<HistoryData> historyList) {
                HistoryListModel.this.mMainHandler.post(new Runnable() {
                    public void run() {
                        if (HistoryListModel.this.mRequestKeyHelper.isKeyChanged(requestKey)) {
                            Log.w("HistoryListModel", "request.onSuccess: request key has changed from " + requestKey + " to " + HistoryListModel.this.mRequestKeyHelper.getRequestKey());
                            return;
                        }
                        if (historyList == null || historyList.isEmpty()) {
                            Log.d("HistoryListModel", "request.onSuccess: empty list, callback with empty data object");
                            HistoryListModel.this.mDataRequestCallback.onSuccess(new ResData(), null);
                            return;
                        }
                        HistoryListModel.this.mCachedHistoryList = historyList;
                        // The total is the whole filtered list's size, not the page's.
                        HistoryListModel.this.requestFromServer(HistoryListModel.getSubList(historyList, pos, 50), requestKey, pos, historyList.size());
                    }
                });
            }
        }), pos);
    }

    /**
     * Returns a view of the list starting at position, at most pageSize long. Example: 120
     * entries, position 100 and page size 50 give indices 100 to 119. A position past the end
     * gives an empty list; the repository then completes at once with no details, so hasMore comes
     * out false.
     */
    private static List<HistoryData> getSubList(List<HistoryData> list, int position, int pageSize) {
        if (list == null) {
            return null;
        }
        if (position >= list.size()) {
            return new ArrayList();
        }
        return list.subList(position, Math.min(list.size(), position + pageSize));
    }

    /**
     * A position above 0 with a cached list answers synchronously from the cache on the main
     * thread. Otherwise HistoryManager loads the history and calls the given callback.
     */
    private void requestFromLocalDB(final HistoryCallback callBack, final int position) {
        Log.d("HistoryListModel", "requestFromLocalDB: position=" + position);
        this.mMainHandler.post(new Runnable() {
            public void run() {
                // Loading the first page always re-reads the database.
                if (position == 0) {
                    HistoryListModel.this.mCachedHistoryList = null;
                }
                if (HistoryListModel.this.mCachedHistoryList != null) {
                    Log.d("HistoryListModel", "requestFromLocalDB: hit cache, position=" + position);
                    callBack.onSuccess(HistoryListModel.this.mCachedHistoryList);
                    return;
                }
                Log.d("HistoryListModel", "requestFromLocalDB: query db, position=" + position);
                HistoryManager.getInstance().loadHistory(callBack);
            }
        });
    }

    public void setCallback(DataCallback<ResData> callback) {
        this.mDataRequestCallback = WeakDataCallback.wrap(callback);
    }

    /**
     * Only EPGData input is handled; its qipuId as a string is passed as both arguments. The cache
     * is left as it is, so later pages still come from the list read before the delete until a
     * request at position 0.
     */
    public void delete(Object input) {
        if (input instanceof EPGData) {
            String aid = String.valueOf(((EPGData) input).qipuId);
            HistoryManager.getInstance().deleteHistory(aid, aid);
        }
    }

    public boolean isInputSupported(Object input) {
        return true;
    }

    /**
     * Only the stored history is cleared; the cached list stays until the next request at position
     * 0.
     */
    public void clear() {
        HistoryManager.getInstance().clearHistory();
    }

    public void destroy() {
    }
}
