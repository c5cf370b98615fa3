package com.norlelor.tvapi.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The client's named servers, looked up by the base URL of a request.
 */
public class HttpRequestConfigManager {

    private static final Map<String, UrlConfig> CONFIGS = new LinkedHashMap<>();

    public static synchronized void registerUrlConfig(String name, String host, String scheme,
                                                      boolean fillAuthorization, boolean httpDns) {
        CONFIGS.put(name, new UrlConfig(name, host, scheme, fillAuthorization, httpDns));
    }

    /**
     * The config whose scheme and host start the base URL, or null.
     */
    public static synchronized UrlConfig getUrlConfigByBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        for (UrlConfig config : CONFIGS.values()) {
            String root = config.scheme + "://" + config.host;
            if (baseUrl.equals(root) || baseUrl.startsWith(root + "/")) {
                return config;
            }
        }
        return null;
    }
}
