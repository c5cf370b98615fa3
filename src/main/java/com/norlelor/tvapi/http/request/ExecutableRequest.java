package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.retrofit.CallBack;

/**
 * A request that can be sent, its answer going to the callback.
 */
public interface ExecutableRequest {
    <T> void execute(CallBack<T> callBack);
}
