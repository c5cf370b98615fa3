/*
 * Sends a PUT. It uses bodyString when one is set, even an empty one, and otherwise sends the
 * params map; build() must have run first, or it throws.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

public class PutRequest extends BaseRequest {
    public PutRequest(String url) {
        super(url);
    }

    public Observable<HttpResponse> createObservable() {
        if (this.internalService == null) {
            throw new RuntimeException("you must call build() before");
        } else if (this.bodyString != null) {
            return this.internalService.put(this.headers, this.url, this.bodyString, this.printFullResponse, this.requestName);
        } else {
            return this.internalService.put(this.headers, this.url, this.params, this.printFullResponse, this.requestName);
        }
    }
}
