/*
 * Describes one HTTP call assembled by RequestBuilder and hands it to the stack held by
 * HttpManager. The constructor copies the builder's fields, passes the URL through
 * ServerSetting.url and captures a Looper. execute and enqueue then pass the request itself to
 * HttpStack, which reads it back through the getters. Both check HttpManager's initialized flag
 * first: when it is unset, execute returns null and enqueue reports failure to the callback.
 */
package com.velreren.net.adapter;

import android.os.Looper;
import android.text.TextUtils;

import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest<T> {
    String url = null;
    Map<String, String> headers = null;
    Method method = null;
    Map<String, String> params = null;
    PostBody postBody = null;

    Class<T> responseClass = null;
    Callback2<T> callback = null;
    ResponseParser parser = null;
    Object tag;
    Looper looper;
    boolean noCache;

    public HttpRequest(RequestBuilder<T> builder) {
        url = ServerSetting.url(builder.url);
        headers = builder.headers;
        method = builder.method;
        params = builder.params;
        postBody = builder.postBody;

        int connectTimeout = builder.connectTimeout;
        int readTimeout = builder.readTimeout;
        int writeTimeout = builder.writeTimeout;

        int maxRetries = builder.maxRetries;
        boolean cacheEnabled = builder.cacheEnabled;
        boolean retryEnabled = builder.retryEnabled;

        responseClass = builder.responseClass;
        callback = builder.callback;
        Map<String, Object> extras = builder.extras;
        parser = builder.parser;

        // Uses the constructing thread's looper, and falls back to the main looper for threads
        // that have none.
        looper = Looper.myLooper() != null? Looper.myLooper(): Looper.getMainLooper();
        noCache = builder.noCache;
        boolean followRedirects = builder.followRedirects;
        RequestExtra extra = builder.extra;
    }

    /**
     * Synchronous path: returns the stack's response, or null when HttpManager has not been
     * initialized.
     */
    public Response2<T> execute(){
        if(HttpManager.getInstance().isInitialized()){
            return HttpManager.getInstance().httpStack.execute3(this);
        }
        return null;

    }

    public PostBody getPostBody() {
        return postBody;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Looper getLooper() {
        return looper;
    }

    public Method getMethod() {
        return method;
    }

    public Callback2<T> getCallback() {
        return callback;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Unchecked: the raw parser field is returned as ResponseParser<T>, so its real type is
     * whatever the builder was given.
     */
    public ResponseParser<T> getParser() {
        return parser;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNoCache() {
        return noCache;
    }

    /**
     * The given callback replaces the builder's callback only when the request is actually
     * enqueued. Before initialization, a non-null cb gets onFailure at once, and a null cb means
     * nothing happens.
     */
    public void enqueue(Callback2<T> cb){
        if(HttpManager.getInstance().isInitialized()){
            callback = cb;
            HttpManager.getInstance().httpStack.enqueue(this);
        }else if(cb != null){
            cb.onFailure(new Exception("Not Initialized."));
        }

    }

    public void setTag(Object tag) {
        this.tag = tag;
    }



    public enum Method {
        GET, POST, PUT, DELETE, HEAD
    }

    /**
     * Fluent collector of request settings. Defaults are GET, an empty header map and
     * followRedirects true, while params and extras stay null until first used.
     */
    public static class RequestBuilder<T> {
        String url = null;
        Map<String, String> headers = null;
        Method method = null;
        Map<String, String> params = null;
        PostBody postBody = null;

        int connectTimeout = 0;
        int readTimeout = 0;
        int writeTimeout = 0;

        int maxRetries = 0;
        boolean cacheEnabled = false;
        boolean retryEnabled = false;

        Class<T> responseClass = null;
        Callback2<T> callback = null;
        Map<String, Object> extras = null;
        ResponseParser parser = null;
        Type genericType = null;
        boolean noCache = false;
        boolean followRedirects = true;

        RequestExtra extra = null;

        public RequestBuilder() {
            method = Method.GET;
            headers = new HashMap<>(3);
        }

        /**
         * Skips the header when the name or the value is null or empty. A repeated name overwrites
         * the earlier value.
         */
        public RequestBuilder<T> addHeader(String name, String value) {

            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(value))) {
                headers.put(name, value);
            }
            return this;
        }

        /**
         * An empty name is dropped, but a null or empty value is kept as "", so addParam("q",
         * null) stores q="". The map is created lazily, so getParams returns null if no param was
         * added.
         */
        public RequestBuilder<T> addParam(String name, String value) {
            if (!(TextUtils.isEmpty(name))) {
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(name, value);
            }
            return this;
        }

        /**
         * Stores a boolean flag in extras under a fixed string key; the last call for a key wins.
         */
        public RequestBuilder<T> autoAddCommonParams(boolean add) {
            return putExtra("autoAddCommonParams", add);
        }

        public RequestBuilder<T> autoAddSecNetParams(boolean add) {
            return putExtra("autoAddSecNetParams", add);
        }

        public RequestBuilder<T> callBackOnWorkThread() {
            return putExtra("callBackOnWorkThread", true);
        }

        private RequestBuilder<T> putExtra(String key, Object value) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
            return this;
        }

        public RequestBuilder<T> setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public RequestBuilder<T> setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        /**
         * A response class alone passes both checks. Without one, both genericType and a parser
         * are required, checked in that order.
         */
        public HttpRequest<T> build(){
            if (this.responseClass == null && genericType == null) {
                throw new IllegalArgumentException("genericType can't be" + " null");
            }
            if (this.responseClass == null && parser == null) {
                throw new IllegalArgumentException("Response parser can't be" + " null when genericType is null.");
            }

            return new HttpRequest<T>(this);
        }
        /**
         * Only ever sets noCache to true; this builder cannot clear it.
         */
        public RequestBuilder<T> setNoCache() {
            this.noCache = true;
            return this;
        }

        public RequestBuilder<T> setResponseClass(Class<T> responseClass){
            this.responseClass = responseClass;
            return this;
        }

        public RequestBuilder<T> setMethod(Method method){
            this.method = method;
            return this;
        }
        public RequestBuilder<T> setPostBody(PostBody postBody){
            this.postBody = postBody;
            return this;
        }

        public RequestBuilder<T> setUrl(String url){
            this.url = url;
            return this;
        }
    }
}
