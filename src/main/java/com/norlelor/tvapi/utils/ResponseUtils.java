/*
 * Turns an HttpResponse into a CallbackResponse that carries either a parsed body or a Throwable
 * saying why none was produced. A status of 200 or the caller's successCode counts as success. In
 * that case, the body is the HttpResponse itself when HttpResponse is the requested type;
 * otherwise fastjson parses the content into that type. Any other status yields a Throwable whose
 * message is the transport error, else the content, else the status code.
 */
package com.norlelor.tvapi.utils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.http.response.HttpResponse;

import java.net.HttpURLConnection;

public class ResponseUtils {
    private static final String TAG = "ResponseUtils";

    @SuppressWarnings("unchecked")
    public static <T> CallbackResponse<T> parseResponse(HttpResponse httpResponse, Class<T> type, int successCode) {
        T parsedObject = null;
        Throwable throwable = null;
        if (null != httpResponse) {
            int httpCode = httpResponse.getHttpCode();
            String content = httpResponse.getContent();
            // parse response and invoke callback
            if (httpCode == HttpURLConnection.HTTP_OK || httpCode == successCode) {
                if (type == HttpResponse.class) {
                    // if returnType is HttpResponse, the original response itself is the body
                    parsedObject = (T) httpResponse;
                    throwable = null;
                } else {
                    if (StringUtils.isEmpty(content)) {
                        // An empty body on a success status is treated as an error rather than
                        // parsed.
                        throwable = new Throwable("httpResponse content is null");
                    } else {
                        try {
                            Logger.d(TAG, "execute returnType: " + type);
                            // try to parse response
                            parsedObject = JSON.parseObject(content, type);
                        } catch (Exception e) {
                            Logger.d(TAG, "parseException: " + e);
                            throwable = new Throwable(e);
                        }
                    }
                }
            } else {
                String errorMsg = httpResponse.getError();
                if (StringUtils.isEmpty(errorMsg)) {
                    if (!StringUtils.isEmpty(content)) {
                        errorMsg = content;
                    } else {
                        // Last fallback: a 500 with no error text and empty content, for example,
                        // gives "httpCode is 500".
                        errorMsg = "httpCode is " + httpCode;
                    }
                }
                throwable = new Throwable(errorMsg);
            }

        } else {
            throwable = new Throwable("httpResponse is null");
        }

        Logger.d(TAG, "parsedObject success? " + (parsedObject != null));
        return new CallbackResponse<T>(parsedObject, throwable);
    }

    public static class CallbackResponse<T> {
        /**
         * On every failure path body stays null, and on success throwable is null.
         */
        public final T body;
        public final Throwable throwable;

        CallbackResponse(T body, Throwable error) {
            this.body = body;
            this.throwable = error;
        }
    }
}
