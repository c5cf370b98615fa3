/*
 * Holds the outcome of one HTTP exchange: status code, body text, url, headers, error text,
 * elapsed time and ApiCode. Instances are filled through Builder, whose build() copies every
 * builder field into a new object through the private constructor, so later changes to the builder
 * do not affect responses already built. getDefaultErrorResponse() builds a failure response with
 * empty strings in place of real data. The class exposes only getters, so fields set at
 * construction do not change.
 */
package com.norlelor.tvapi.http.response;

import com.norlelor.tvapi.api.ApiCode;

public final class HttpResponse {
    private ApiCode apiCode;
    private String content;
    private long costTime;
    private String error;
    private String headers;
    private int httpCode;
    private String url;

    /**
     * Any field left unset keeps its Java default: null for strings and apiCode, 0 for httpCode
     * and costTime.
     */
    public static class Builder {
        private ApiCode apiCode;
        private String content;
        private long costTime;
        private String error;
        private String headers;
        private int httpCode;
        private String url;

        public Builder apiCode(ApiCode apiCode) {
            this.apiCode = apiCode;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(this);
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder costTime(long costTime) {
            this.costTime = costTime;
            return this;
        }

        public Builder error(String error) {
            this.error = error;
            return this;
        }

        public Builder headers(String headers) {
            this.headers = headers;
            return this;
        }

        public Builder httpCode(int httpCode) {
            this.httpCode = httpCode;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * url, content and headers become empty strings rather than null, while apiCode stays null and
     * costTime 0.
     */
    public static HttpResponse getDefaultErrorResponse(int httpCode, String error) {
        return new Builder().httpCode(httpCode).url("").content("").headers("").error(error).build();
    }

    public ApiCode getApiCode() {
        return this.apiCode;
    }

    public String getContent() {
        return this.content;
    }

    public long getCostTime() {
        return this.costTime;
    }

    public String getError() {
        return this.error;
    }

    public String getHeaders() {
        return this.headers;
    }

    public int getHttpCode() {
        return this.httpCode;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The output includes the full content and headers, so large bodies produce long strings.
     */
    public String toString() {
        return "HttpResponse{httpCode=" + this.httpCode + ", content='" + this.content + '\'' + ", url='" + this.url + '\'' + ", header='" + this.headers + '\'' + ", error='" + this.error + '\'' + ", costTime=" + this.costTime + ", apiCode=" + this.apiCode + '}';
    }

    private HttpResponse(Builder builder) {
        this.httpCode = builder.httpCode;
        this.content = builder.content;
        this.url = builder.url;
        this.headers = builder.headers;
        this.error = builder.error;
        this.costTime = builder.costTime;
        this.apiCode = builder.apiCode;
    }

    /**
     * Leaves every field at its default, so every getter returns null or 0.
     */
    public HttpResponse() {
    }
}
