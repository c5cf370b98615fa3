package com.norlelor.tvapi.retrofit;

import com.norlelor.tvapi.http.response.HttpResponse;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Turns a value into another: the response of a call into the type its service method returns.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Gives the converter for a type, or null when it does not handle that type.
     */
    abstract class Factory {
        public abstract Converter<HttpResponse, ?> responseConverter(Type type);
    }
}
