/*
 * Holds the outcome of one API call: the HTTP status or a negative local error code, the ApiCode,
 * headers, timing, URL, raw text, the converted body and an error message. The package-private
 * success and fail factories build it. isSuccessful decides by status 200 plus an empty error, so
 * callers should check it before trusting the body. Body and error can change through their
 * setters; the other fields are fixed at construction.
 */
package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.api.ApiCode;
import com.norlelor.tvapi.utils.StringUtils;

import java.io.Serializable;

public final class Response<T> implements Serializable {

    /**
     * The negative codes below are local failure codes, kept apart from real HTTP statuses, which
     * are positive; a Response carrying one is never successful because isSuccessful needs exactly
     * 200.
     */
    public static final int HTTP_OK = 200;
    public static final int UNDEFINED_ERROR = -1;
    public static final int ALREADY_EXECUTED_ERROR = -2;
    public static final int CREATE_CALL_ERROR = -3;
    public static final int RESPONSE_PARSE_ERROR = -4;
    public static final int CALL_CANCELED_ERROR = -5;


    private final int responseCode;
    private final ApiCode apiCode;
    private final String headers;
    private final long costTime;
    private final String url;
    private final String rawResponse;
    private T body;
    private String error;

    public Response(int responseCode,
                    ApiCode apiCode,
                    String headers,
                    long costTime,
                    String url,
                    String rawResponse,
                    T body,
                    String error) {
        this.responseCode = responseCode;
        this.apiCode = apiCode;
        this.headers = headers;
        this.costTime = costTime;
        this.url = url;
        this.rawResponse = rawResponse;
        this.body = body;
        this.error = error;
    }

    static <T> Response<T> success(int responseCode, ApiCode apiCode, String headers, long costTime, String url, T body, String rawStr) {
        // Error is the empty string rather than null, so isSuccessful sees an empty error and a
        // 200 code reads as success.
        return new Response<>(responseCode, apiCode, headers, costTime, url, rawStr, body, "");
    }

    static <T> Response<T> fail(int responseCode, T body, String error) {
        // Shorthand for local failures with no request behind them: URL and raw text become empty
        // strings.
        return fail(responseCode, "", "", body, error);
    }

    static <T> Response<T> fail(int responseCode, String url, String rawStr, T body, String error) {
        // Failures carry no headers, an apiCode of JAPI_NET_CODE_OK and Long.MAX_VALUE as cost
        // time, so these fields do not tell a failure apart; use isSuccessful or the response
        // code.
        return new Response<>(responseCode, ApiCode.JAPI_NET_CODE_OK, "", Long.MAX_VALUE, url, rawStr, body, error);
    }

    public ApiCode getApiCode() {
        return apiCode;
    }

    public T getBody() {
        return body;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getError() {
        return error;
    }

    public String getHeaders() {
        return headers;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccessful() {
        // Both must hold: a 200 whose error message is set, as when body conversion threw, still
        // counts as a failure.
        return HTTP_OK == responseCode && StringUtils.isEmpty(error);
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "Response{"
                + "responseCode=" + responseCode
                + ", apiCode=" + apiCode
                + ", header='" + headers + '\''
                + ", costTime=" + costTime
                + ", url='" + url + '\''
                + ", rawResponse='" + rawResponse + '\''
                + ", body=" + body
                + ", error='" + error + '\''
                + '}';
    }
}
