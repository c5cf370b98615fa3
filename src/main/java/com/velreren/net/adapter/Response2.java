/*
 * Result of one request, built through ResponseBuilder and read by callers. Success is defined
 * only by the absence of an exception. A response with any status code, data or headers therefore
 * still counts as successful when no exception was set.
 */
package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

public class Response2<T> {
    T data;

    Exception exception; // 错误

    Map<String,List<String>> headers;

    public Response2(ResponseBuilder<T> builder){
        int statusCode = builder.statusCode;
        data = builder.data;
        long contentLength = builder.contentLength;
        exception = builder.exception;
        String contentType = builder.contentType;
        headers = builder.headers;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Null unless the builder received headers, so callers must check before reading any entry.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getData() {
        return data;
    }


    public boolean isSuccess(){
        return exception == null;
    }

    /**
     * Fluent builder whose unset fields stay null or zero. build passes the builder itself to the
     * Response2 constructor, which copies the data, the exception and the headers from it.
     */
    public static class ResponseBuilder<T>{

        int statusCode = 0;
        T data = null;
        long contentLength = 0;
        Exception exception = null;
        Map<String,List<String>> headers;
        String contentType = null;

        public Response2<T> build(){
            return new Response2<>(this);
        }
        public ResponseBuilder<T> setContentLength(long contentLength){
            this.contentLength = contentLength;
            return this;
        }

        public ResponseBuilder<T> setException(Exception exception){
            this.exception = exception;
            return this;
        }

        public ResponseBuilder<T> setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }
        public ResponseBuilder<T> setHeaders(Map<String,List<String>> headers){
            this.headers = headers;
            return this;
        }

        public ResponseBuilder<T> setData(T data){
            this.data = data;
            return this;
        }

        public ResponseBuilder<T> setStatusCode(int statusCode){
            this.statusCode = statusCode;
            return this;
        }
    }
}
