/*
 * Builds a URL template from a url and query keys, splits it into host and relative path, and
 * records the query values followed by the relative path as a parameter vector. Builder gathers
 * keys and values in parallel lists. The constructor copies the values, appends "key=%s"
 * placeholders for all keys but the last, and then parses the result. HttpUrlCache keeps one
 * HttpUrl per url string in a static map; Builder.build() bypasses that cache.
 */
package com.norlelor.tvapi.http.url;

import android.os.SystemClock;

import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class HttpUrl {
    private static final String TAG = "HttpUrl";
    private String baseUrl;
    private String fullUrl;
    /**
     * Holds the query values in order, followed by the relative path as the final element.
     */
    private final Vector<String> parameters = new Vector<>();
    private String relativeUrl;
    private String requestName;

    private static class HttpUrlCache {
        private static final Map<String, HttpUrl> cache = new HashMap<>();

        private HttpUrlCache() {
        }

        private static boolean diffKeys(List<String> keysList, List<String> keys) {
            return !keysList.retainAll(keys);
        }

        /**
         * Lookup is keyed by the raw url string only. A new instance replaces the cached one when
         * there is no entry or when a non-null requestName differs from the cached one.
         */
        static HttpUrl generateHttpUrl(Builder builder) {
            List<String> keys = builder.queryKeys;
            String url = builder.url;
            String requestName = builder.requestName;
            HttpUrl httpUrl = cache.get(url);
            if (httpUrl == null || diffKeys(httpUrl.parameters, keys) || (requestName != null && !requestName.equals(httpUrl.requestName))) {
                httpUrl = new HttpUrl(builder);
                cache.put(url, httpUrl);
            } else {
                Logger.d(HttpUrl.TAG, "use cache of " + builder.url);
            }
            return httpUrl;
        }
    }

    public static final class Builder {
        final List<String> queryKeys = new ArrayList<>();
        private Vector<String> queryValues;
        private String requestName;
        private String url;

        /**
         * A null name throws, but a null value is stored as-is; keys and values always grow
         * together, so their indexes match.
         */
        public void addQueryParameter(String name, String value) {
            if (name == null) {
                throw new NullPointerException("addQueryParameter name is null");
            }
            if (this.queryValues == null) {
                this.queryValues = new Vector<>();
            }
            this.queryKeys.add(name);
            this.queryValues.add(value);
        }

        public HttpUrl build() {
            return new HttpUrl(this);
        }

        public Builder requestName(String requestName) {
            this.requestName = requestName;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    public HttpUrl(Builder builder) {
        long start = SystemClock.elapsedRealtime();
        // With no query parameter added, queryValues is still null and nothing is copied.
        if (builder.queryValues != null) {
            this.parameters.addAll(builder.queryValues);
        }
        String url = buildUrl(builder.url, builder.queryKeys);
        this.fullUrl = url;
        // fullUrl keeps the template, while parseUrl splits the same template; the relative path
        // therefore includes any query part.
        parseUrl(builder.requestName, url);
        String relativeUrl = this.relativeUrl;
        // Stores an empty string when parsing set no relative path, for example for an empty url.
        // Values ["1","2"] with path "p?a=%s" give ["1","2","p?a=%s"].
        this.parameters.add(relativeUrl == null ? "" : relativeUrl);
        Logger.d(TAG, "HttpUrl cost: " + (SystemClock.elapsedRealtime() - start));
    }

    // Turns all keys but the last into a "key=%s&..." query template appended to the url
    private static String buildUrl(String url, List<String> keys) {
        // Fewer than two keys or an empty url return the url unchanged, since no placeholder would
        // be written.
        if (keys.size() <= 1 || url.length() == 0) {
            return url;
        }
        List<String> subKeys = keys.subList(0, keys.size() - 1);
        int len = url.length();
        int indexOfQuestion = url.indexOf("?");
        if (indexOfQuestion > -1 && indexOfQuestion < len) {
            url = url.substring(0, indexOfQuestion + 1);
        }
        StringBuilder urlBuilder = new StringBuilder("");
        for (String key : subKeys) {
            urlBuilder.append(key);
            urlBuilder.append("=").append("%s").append("&");
        }
        urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        url = url.trim();
        if (indexOfQuestion <= -1) {
            return url + "?" + urlBuilder.toString();
        }
        if (len - 1 == indexOfQuestion) {
            return url + urlBuilder.toString();
        }
        return url + "&" + urlBuilder.toString();
    }

    private void parseUrl(String requestName, String url) {
        long start = SystemClock.elapsedRealtime();
        // An empty url skips parsing, leaving baseUrl, relativeUrl and requestName null.
        if (!StringUtils.isEmpty(url)) {
            String[] split = url.split("/");
            if (split.length < 3) {
                throw new RuntimeException("url length < 3");
            }
            this.baseUrl = split[2];
            int baseIndex = url.indexOf(this.baseUrl);
            if (baseIndex >= url.length()) {
                throw new RuntimeException("baseUrl index > url.length()");
            }
            int slashIndex = url.indexOf("/", baseIndex);
            if (slashIndex < url.length()) {
                // Everything after the first '/' past the host becomes relativeUrl, for example
                // "p?a=%s".
                this.relativeUrl = url.substring(slashIndex + 1);
                if (StringUtils.isEmpty(this.relativeUrl)) {
                    Logger.e(TAG, "relativeUrl is empty,are you sure?");
                }
            }
            // Without an explicit requestName, the relative path doubles as the name.
            this.requestName = StringUtils.isEmpty(requestName) ? this.relativeUrl : requestName;
            Logger.d(TAG, "baseUrl: " + this.baseUrl + ",relativeUrl: " + this.relativeUrl + ",requestName: " + this.requestName);
            Logger.d(TAG, "parseUrl cost: " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public Vector<String> getParameters() {
        return this.parameters;
    }

    public String getRelativeUrl() {
        return this.relativeUrl;
    }

    public String getRequestName() {
        return this.requestName;
    }

    /**
     * String concatenation turns a null part into "null", so an unparsed url yields "null/null".
     */
    public String getTag() {
        return this.baseUrl + "/" + this.relativeUrl;
    }
}
