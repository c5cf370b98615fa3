package com.norlelor.tvapi.utils;

/**
 * Argument checks for the request layer.
 */
public final class TvApiUtils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
