package com.norlelor.tvapi.http.request;

import com.norlelor.tvapi.http.headers.HttpHeaders;
import com.norlelor.tvapi.http.url.HttpUrl;
import com.norlelor.tvapi.params.ApiItemConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

/**
 * What a call sends: its url and parameters, method, headers and item settings, and the API group
 * of its server once RegisterUniversalInterceptor has found it.
 */
public final class Request {
    private final HttpUrl httpUrl;
    private final String method;
    private final HttpHeaders headers;
    private final ApiItemConfig apiItemConfig;
    private final JAPIGroup japiGroup;

    private Request(Builder builder) {
        this.httpUrl = builder.httpUrl;
        this.method = builder.method;
        this.headers = builder.headers;
        this.apiItemConfig = builder.apiItemConfig;
        this.japiGroup = builder.japiGroup;
    }

    public HttpUrl httpUrl() {
        return httpUrl;
    }

    public String url() {
        return httpUrl.getFullUrl();
    }

    public String method() {
        return method;
    }

    public HttpHeaders headers() {
        return headers;
    }

    public ApiItemConfig apiItemConfig() {
        return apiItemConfig;
    }

    public JAPIGroup japiGroup() {
        return japiGroup;
    }

    public Builder newBuilder() {
        return new Builder().httpUrl(httpUrl).method(method).headers(headers).apiItemConfig(apiItemConfig)
                .jApiGroup(japiGroup);
    }

    public static final class Builder {
        private HttpUrl httpUrl;
        private String method;
        private HttpHeaders headers;
        private ApiItemConfig apiItemConfig;
        private JAPIGroup japiGroup;

        public Builder httpUrl(HttpUrl httpUrl) {
            this.httpUrl = httpUrl;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder apiItemConfig(ApiItemConfig apiItemConfig) {
            this.apiItemConfig = apiItemConfig;
            return this;
        }

        public Builder jApiGroup(JAPIGroup japiGroup) {
            this.japiGroup = japiGroup;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
