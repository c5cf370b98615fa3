/*
 * Loads one typed result over HTTP for a subclass that supplies the request description, the
 * response parser and the cache key. load hands the work to GalaTask. fetchData first serves any
 * cached value through onCache, then sends the request. On the IO callback thread it caches and
 * reports a parsed result, or reports failure. A caller can therefore see onCache followed by
 * onSuccess or onFailure.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import android.util.Log;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.retrofit.CallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.share.basic.modules.pingback.babel.QosPingbackUtils;
import com.bralazo.wonderland.lib.share.request.BaseRequest;
import com.bralazo.wonderland.lib.share.request.RequestFactory;
import com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache.CacheBackend;
import com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache.CacheStore;

public abstract class BaseDataLoader<T> implements DataLoader<T> {
    private Class<T> dataClass;

    public BaseDataLoader(Class<T> cls) {
        dataClass = cls;
    }

    /**
     * Entries of getHeaders are added as query parameters and entries of getParams as body
     * parameters, on top of the request RequestFactory builds for the URL.
     */
    private BaseRequest buildRequest(RequestParams params) {
        BaseRequest request = RequestFactory.getWithCommonParams(params.getUrl());
        for (String key: params.getHeaders().keySet()) {
            request.addQueryParam(key, params.getHeaders().get(key));
        }
        for (String key: params.getParams().keySet()) {
            request.addBodyParam(key, params.getParams().get(key));
        }
        if (params.getTimeout() >= 0) {
            request.setErrorCode(params.getTimeout());
        }
        return request;
    }

    private void fetchData(final Base base, final DataCallback<T> callback) {
        final RequestParams params = createRequest(base);
        CacheBackend cacheBackend = params.getCache();
        // When a backend is present it is given the params first; a null backend is still passed
        // on to CacheStore.
        if (cacheBackend != null) {
            cacheBackend.store(params);
        }

        final CacheStore store = new CacheStore<T>(cacheBackend);
        // The cache read runs before the request is built, so cached data reaches onCache first; a
        // null callback skips it.
        T cacheData = (T) store.get(getCacheKey(params), dataClass);
        if (cacheData != null && callback != null) {
            callback.onCache(cacheData);
        }

        BaseRequest request = buildRequest(params);
        request.setShouldSchedule(true);
        request.setCallbackThread(CallbackThread.IO);
        request.setErrorCode(204);
        request.execute(new CallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                T result = parseResponse(response, params);

                // A null parse result counts as failure and is not cached. A non-null result is
                // stored under the same key the read used, so the next load can serve it from
                // cache.
                if (result != null) {
                    LogUtils2.debug("BaseDataLoader", "http result success");
                    store.put(getCacheKey(params), result);
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    LogUtils2.debug("BaseDataLoader", "http result error, parse error");
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("BaseDataLoader", "http result error = " + t);
                if (callback != null) {
                    callback.onFailure();
                }

                // QoS reporting only happens for requests whose parameters contain the
                // isLowConfigDevice key; the value of that key is not checked.
                if (params.getParams() != null && params.getParams().containsKey("isLowConfigDevice")) {
                    String exceptionStr = Log.getStackTraceString(t);
                    QosPingbackUtils.reportNetQos("home_page","exception", params.getUrl(), exceptionStr, t.toString());
                }
            }
        });
    }

    protected abstract RequestParams createRequest(Base base);
    protected abstract T parseResponse(HttpResponse response, RequestParams params);
    protected abstract String getCacheKey(RequestParams params);

    @Override
    public void load(final Base base, final DataCallback<T> callback) {
        GalaTask.submit(new Runnable() {
            @Override
            public void run() {
                fetchData(base, callback);
            }
        });
    }
}
