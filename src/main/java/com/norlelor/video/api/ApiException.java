package com.norlelor.video.api;

/**
 * A failed API call: the server's code (empty when the call itself failed), the address the
 * engine called and the one that was built, and the failure's exception class.
 */
public class ApiException extends Exception {

    private final String code;
    private final String originalUrl;
    private final String url;
    private final String exceptionName;

    public ApiException(String message) {
        this(message, "", null, null, null);
    }

    public ApiException(String message, String code, String originalUrl, String url) {
        this(message, code, originalUrl, url, null);
    }

    public ApiException(String message, String code, String originalUrl, String url, String exceptionName) {
        super(message);
        this.code = code;
        this.originalUrl = originalUrl;
        this.url = url;
        this.exceptionName = exceptionName;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", url=" + url + ", originalUrl=" + originalUrl + ", exception="
                + exceptionName + ", message=" + getMessage() + "}";
    }
}
