/*
 * Requests the IP list through SearchInteractor, always asking for IP_LIST_NUM (60) entries, and
 * hands the ResData to the callback set by setCallback. The DataLoader request arguments are
 * ignored. Both success and failure are posted to the main looper before the callback runs, so the
 * callback is called on the main thread.
 */
package com.bralazo.wonderland.app.epg.search.model2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.request.WeakDataCallback;
import com.bralazo.wonderland.app.epg.search.model.SearchInteractor;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

public class SearchIpModel implements DataLoader<String, ResData> {
    private static final String TAG = "SearchIpModel";
    public static final String IP_LIST_NUM = "60";
    private final SearchInteractor mSearchInteractor;
    private DataCallback<ResData> mDataRequestCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void clear() {

    }

    @Override
    public void delete(Object obj) {

    }

    @Override
    public void destroy() {
        mSearchInteractor.clear();
    }

    @Override
    public boolean isInputSupported(String input) {
        return true;
    }

    @Override
    public void setCallback(DataCallback<ResData> dataCallback) {
        // Must be called before request results arrive, because both result paths call the wrapped
        // callback without a null check.
        mDataRequestCallback = WeakDataCallback.wrap(dataCallback);
    }

    @Override
    public void request(String keyword, int flag, Bundle args) {
        request();
    }

    public SearchIpModel() {
        mSearchInteractor = new SearchInteractor();
    }

    /**
     * Results are not tied to a particular request, so overlapping calls each deliver their own
     * result, in the order the replies are posted.
     */
    public void request() {
        mSearchInteractor.requestIpList(IP_LIST_NUM, new Observer<ResData, Throwable>() {
            @Override
            public void onSubscribe(Observable observable) {
            }

            @Override
            public void onComplete(final ResData resData) {
                LogUtils2.info(SearchIpModel.TAG, "onComplete: ");
                SearchIpModel.this.mMainHandler.post(new Runnable() {
                    public void run() {
                        SearchIpModel.this.mDataRequestCallback.onSuccess(resData, null);
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                SearchIpModel.this.mMainHandler.post(new Runnable() {
                    public void run() {
                        // Any failure is reported with the fixed code 2; the Throwable is not
                        // passed on.
                        SearchIpModel.this.mDataRequestCallback.onError(2);
                    }
                });
            }
        });
    }
}
