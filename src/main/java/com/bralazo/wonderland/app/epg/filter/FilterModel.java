/*
 * Adapts FilterRequestInterface to the DataLoader contract: request passes the bean and item
 * position through, and each result or error is posted to the main thread before it reaches the
 * callback. setCallback must run before any request completes, because the posted runnables call
 * mDataCallback without a null check. The callback is held through WeakDataCallback.wrap, and
 * destroy cancels the shared request interface.
 */
package com.bralazo.wonderland.app.epg.filter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.bralazo.wonderland.app.epg.common.request.DataCallback;
import com.bralazo.wonderland.app.epg.common.request.DataLoader;
import com.bralazo.wonderland.app.epg.common.request.WeakDataCallback;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

public class FilterModel implements DataLoader<FilterRequestBean, ResData> {
    private static final String TAG = "FilterModel";

    /**
     * One request interface serves every request call from this model and is the object cancelled
     * in destroy.
     */
    private FilterRequestInterface mRequestInterface = new FilterRequestInterface();
    private DataCallback<ResData> mDataCallback;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void destroy() {
        mRequestInterface.cancel();
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean isInputSupported(FilterRequestBean filterRequestBean) {
        return true;
    }

    @Override
    public void setCallback(DataCallback<ResData> callback) {
        this.mDataCallback = WeakDataCallback.wrap(callback);
    }

    @Override
    public void request(final FilterRequestBean requestBean, final int pos, final Bundle cookie) {
        LogUtils.i(FilterModel.TAG, "request: ", pos);
        this.mRequestInterface.request(new Observer<ResData, Throwable>() {
            @Override
            public void onComplete(final ResData resData) {
                // Posting to the main looper makes the callback run on the UI thread, whichever
                // thread the request layer delivered on.
                FilterModel.this.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.i(FilterModel.TAG, "onComplete: ", resData);
                        // resData is null when the server answered 204; the cookie goes back
                        // unchanged so the caller can match the response to its request.
                        FilterModel.this.mDataCallback.onSuccess(resData, cookie);
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                FilterModel.this.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e(FilterModel.TAG, "onError: ", e);
                        // Every failure reaches the callback as code -1; the throwable itself is
                        // only logged.
                        FilterModel.this.mDataCallback.onError(-1);
                    }
                });
            }

            @Override
            public void onSubscribe(Observable disposable) {
            }
        }, requestBean, pos);
    }

    @Override
    public void delete(Object obj) {
    }
}
