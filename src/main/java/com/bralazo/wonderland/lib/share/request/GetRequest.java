/*
 * Sends the request as a GET, passing both query and body parameter maps to the service; it needs
 * the service created first, which execute does.
 */
package com.bralazo.wonderland.lib.share.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

/**
 * 网络请求的get方法，可以添加query以及body的参数（默认）
 */
public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        if (service == null) {
            throw new RuntimeException("you must call build() before");
        }
        return service.get(queryParams, url, bodyParams, forceRefresh, tag);
    }
}
