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
        // a name registered again (the app started twice in one process) keeps its config, and so
        // the API items already registered with its group
        if (!CONFIGS.containsKey(name)) {
            CONFIGS.put(name, new UrlConfig(name, host, scheme, fillAuthorization, httpDns));
        }
    }

    /**
     * The first config registered for the host of a request's URL (HttpUrl.getBaseUrl), or null.
     */
    public static synchronized UrlConfig getUrlConfigByBaseUrl(String baseUrl) {
        for (UrlConfig config : CONFIGS.values()) {
            if (config.host.equals(baseUrl)) {
                return config;
            }
        }
        return null;
    }
}
