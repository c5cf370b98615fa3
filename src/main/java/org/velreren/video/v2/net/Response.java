package org.velreren.video.v2.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answer to a {@link Request}: a success carries the body and the parsed model, a failure its error.
 */
public class Response<T> {
    public final int code;
    public final String message;
    public final Map<String, String> headers;
    public final String body;
    public final T model;
    public final Exception error;

    private Response(Builder<T> builder) {
        code = builder.code;
        message = builder.message;
        headers = builder.headers;
        body = builder.body;
        model = builder.model;
        error = builder.error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public static class Builder<T> {
        private int code;
        private String message;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private T model;
        private Exception error;

        public Builder<T> code(int code) {
            this.code = code;
            return this;
        }

        public Builder<T> message(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> header(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder<T> body(String body) {
            this.body = body;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder<T> model(Object model) {
            this.model = (T) model;
            return this;
        }

        public Builder<T> error(Exception error) {
            this.error = error;
            return this;
        }

        public Response<T> build() {
            return new Response<>(this);
        }
    }
}
