/*
 * Describes one request for BaseDataLoader: URL, header and body maps, timeout and an optional
 * cache backend. The Builder starts from the resgroup endpoint under ApiConfig's base URL, with
 * three fixed headers and ApiConfig's common parameters. build hands the Builder's own map objects
 * to the new RequestParams without copying them.
 */
package com.bralazo.wonderland.lib.share.uikit.event;

import com.bralazo.wonderland.lib.share.basic.config.ApiConfig;
import com.bralazo.wonderland.lib.share.uikit.engine.page.event.cache.CacheBackend;
import com.bralazo.wonderland.lib.share.uikit.engine.page.event.CacheItem;

import java.util.HashMap;
import java.util.Map;

public class RequestParams implements CacheItem {
    private Map<String, String> headers;
    private Map<String, String> params;
    private String url;
    private int timeout;
    /**
     * Set by assigning this public field, here or on the Builder, because no setter exists. Null
     * is allowed and makes BaseDataLoader skip the backend store call.
     */
    public CacheBackend cache;

    public RequestParams(RequestParams.Builder builder) {
        this.url = builder.url;
        this.timeout = builder.timeout;
        this.params = builder.params;
        this.headers = builder.headers;
        this.cache = builder.cache;
    }

    public CacheBackend getCache() {
        return cache;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The HTTP code of an answer without content, which the loader passes on as a success.
     */
    public int getNoContentCode() {
        return 204;
    }

    public static class Builder {
        private Map<String, String> headers;
        private Map<String, String> params;
        private String url;
        private int timeout;
        public CacheBackend cache;

        public Builder() {
            url = ApiConfig.getBaseUrl() + "api/resgroup";
            params = new HashMap<>();
            headers = new HashMap<>();
            applyDefaultHeaders();
            applyConfigParams();
            // -1 marks no timeout, since BaseDataLoader only passes on values of 0 or more; the
            // Builder offers no setter to change it.
            timeout = -1;
        }

        private void applyDefaultHeaders() {
            header("accept", "*/*");
            header("connection", "Keep-Alive");
            header("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        }

        private void applyConfigParams() {
            Map<String, String> commonParams = ApiConfig.getCommonParams();

            for (Map.Entry<String, String> entry: commonParams.entrySet()) {
                param(entry.getKey(), entry.getValue());
            }
        }

        public Builder header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * A key that matches a common parameter replaces it, because HashMap.put overwrites.
         * Params added after build also appear in the built object, because the map is shared.
         */
        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public RequestParams build() {
            return new RequestParams(this);
        }

    }
}
