/*
 * Runs a keyword search through SearchInteractor and delivers the ResData to the callback from
 * setCallback on the main thread. The last requested keyword is kept in mSearchingWord, and every
 * posted result checks it first, so only the answer for the newest keyword reaches the callback.
 * An error whose message is "httpCode is 204" becomes an empty successful result. Any other error
 * becomes onError(2).
 */
package com.bralazo.wonderland.app.epg.search.model2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.module.v2.ModuleManager;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.request.WeakDataCallback;
import com.bralazo.wonderland.app.epg.search.model.SearchInteractor;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;

import java.util.Collections;

public class SearchResultModel implements DataLoader<String, ResData> {
    private static final String TAG = "SearchResultModel";
    private final SearchInteractor mSearchInteractor;
    private DataCallback<ResData> mDataRequestCallback;
    /**
     * Keyword of the latest request; compared on the main thread to discard replies for older
     * keywords.
     */
    private String mSearchingWord;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns the ChildHome module's mode, or 0 when that module is not registered; the value is
     * sent with every search.
     */
    private int getEnglishMode() {
        ChildHomeApi module = ModuleManager.getModule("ChildHome", ChildHomeApi.class);
        if (module != null) {
            return module.getMode();
        }
        return 0;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null keyword still matches its own reply.
     */
    private boolean isSearchingWordChanged(String keyword) {
        return !TextUtils.equals(mSearchingWord, keyword);
    }

    private void setSearchingWord(String word) {
        mSearchingWord = word;
    }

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
        mDataRequestCallback = WeakDataCallback.wrap(dataCallback);
    }

    @Override
    public void request(String keyword, int flag, Bundle args) {
        request(keyword);
    }

    public SearchResultModel() {
        mSearchInteractor = new SearchInteractor();
    }

    /**
     * The word is set before the request starts, so a reply for "cat" that arrives after
     * request("dog") is dropped, because mSearchingWord is then "dog". The fixed numbers 1 and 20
     * and the mode are passed to requestSearchResult unchanged.
     */
    public void request(final String keyword) {
        LogUtils2.logInfo(TAG, "request: ", keyword);
        setSearchingWord(keyword);
        mSearchInteractor.requestSearchResult(new Observer<ResData, Throwable>() {
            @Override
            public void onSubscribe(Observable observable) {
            }

            @Override
            public void onComplete(final ResData resData) {
                LogUtils2.info(TAG, "onComplete: ");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drop results that belong to an outdated keyword
                        if (isSearchingWordChanged(keyword)) {
                            return;
                        }
                        mDataRequestCallback.onSuccess(resData, null);
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                String message = th.getMessage();
                LogUtils2.logInfo(TAG, "onError: message: [", message, "]");
                // HTTP 204 means no content: report it as an empty result
                if ("httpCode is 204".equals(message)) {
                    ResData resData = new ResData();
                    resData.total = 0;
                    resData.epg = Collections.emptyList();
                    resData.hasMore = false;
                    // Routing through onComplete reuses its main-thread posting and keyword check,
                    // so the empty result is also dropped when the keyword has changed since.
                    onComplete(resData);
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSearchingWordChanged(keyword)) {
                            return;
                        }
                        // Like the success path, this needs setCallback to have been called.
                        mDataRequestCallback.onError(2);
                    }
                });
            }
        }, keyword, 1, 20, getEnglishMode());
    }
}
