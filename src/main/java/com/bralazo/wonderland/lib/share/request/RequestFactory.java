/*
 * Builds GET, POST and PUT requests for a url, rejecting any url that StringUtils.isEmpty flags
 * with a NullPointerException; one GET variant also preloads the common API parameters.
 */
package com.bralazo.wonderland.lib.share.request;

import com.norlelor.tvapi.utils.StringUtils;

import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;

import java.util.Map;

/**
 * 工厂用于创建请求
 */
public class RequestFactory {
    /**
     * 创建带有公共参数的get请求
     */
    public static GetRequest getWithCommonParams(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create getRequest url is null");
        } else {
            GetRequest getRequest = new GetRequest(url);
            Map<String, String> paramsMap = ApiConfig.getCommonParams();
            // Common parameters go into the body map, which GetRequest passes to the service as
            // body parameters, not into the query map; later addBodyParam calls with the same key
            // overwrite them.
            for (Map.Entry<String, String> entry: paramsMap.entrySet()) {
                getRequest.addBodyParam(entry.getKey(), entry.getValue());
            }
            return getRequest;
        }
    }
    /**
     * 创建get请求
     */
    public static GetRequest getRequest(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create getRequest url is null");
        } else {
            return new GetRequest(url);
        }
    }
    /**
     * 创建post请求
     */
    public static PostRequest postRequest(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create postRequest url is null");
        } else {
            return new PostRequest(url);
        }
    }

    /**
     * 创建put请求
     */
    public static PutRequest putRequest(String url) {
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("create PutRequest url is null");
        } else {
            return new PutRequest(url);
        }
    }
}
