package com.norlelor.tvapi.http.callback;

import com.norlelor.tvapi.http.call.HttpCall;
import com.norlelor.tvapi.http.response.HttpResponse;

/**
 * Gets the response of an enqueued {@link HttpCall}; a failed call gives an error response.
 */
public interface HttpCallBack {
    void onResponse(HttpCall httpCall, HttpResponse response);
}
