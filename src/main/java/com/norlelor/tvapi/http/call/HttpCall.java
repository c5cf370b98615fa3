package com.norlelor.tvapi.http.call;

import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;

/**
 * One HTTP exchange of a request: execute sends it on the caller's thread, enqueue on the API thread
 * pool.
 */
public interface HttpCall {
    void enqueue(HttpCallBack httpCallBack);

    HttpResponse execute();
}
