/*
 * Sends a POST. It uses bodyString when one is set, even an empty one, and otherwise sends the
 * params map; build() must have run first, or it throws.
 */
package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import io.reactivex.Observable;

public class PostRequest extends BaseRequest {
    public PostRequest(String url) {
        super(url);
    }

    public Observable<HttpResponse> createObservable() {
        if (this.internalService == null) {
            throw new RuntimeException("you must call build() before");
        } else if (this.bodyString != null) {
            return this.internalService.post(this.headers, this.url, this.bodyString, this.printFullResponse, this.requestName);
        } else {
            return this.internalService.post(this.headers, this.url, this.params, this.printFullResponse, this.requestName);
        }
    }
}
