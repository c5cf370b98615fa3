/*
 * Sends a GET with the headers, url, params, full-response flag and request name from BaseRequest;
 * build() must have set internalService first, or it throws.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

public class GetRequest extends BaseRequest {
    public GetRequest(String url) {
        super(url);
    }

    public Observable<HttpResponse> createObservable() {
        if (this.internalService != null) {
            return this.internalService.get(this.headers, this.url, this.params, this.printFullResponse, this.requestName);
        }
        throw new RuntimeException("you must call build() before");
    }
}
