/*
 * Sends the request as a PUT, preferring the raw body string over the body parameter map when the
 * string is set; withJsonBody sets that string from a JSON object.
 */
package com.bralazo.wonderland.lib.share.request;

import com.norlelor.tvapi.http.response.HttpResponse;

import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的put方法，可以添加query以及body的参数（默认）
 */
public class PutRequest extends BaseRequest {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    public Observable<HttpResponse> createObservable() {
        if (service == null) {
            throw new RuntimeException("you must call build() before");
        }
        return body != null ? service.put(queryParams, url, body, forceRefresh, tag) : service.put(queryParams, url, bodyParams, forceRefresh, tag);
    }

    /**
     * 将数据当做json来处理
     */
    public final BaseRequest withJsonBody(JSONObject jsonObject) {
        // Common parameters are written into the given JSON object itself, replacing same-named
        // keys, and a failed put skips only that entry. Passing null leaves the request as it was.
        if (jsonObject != null) {
            Map<String, String> paramsMap = ApiConfig.getCommonParams();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                try {
                    jsonObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            this.setBody(jsonObject.toString());
        }
        return this;
    }

}
