package com.norlelor.tvapi.utils;

import java.util.UUID;

/**
 * Argument checks and request ids for the request layer.
 */
public final class TvApiUtils {
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /**
     * The id the universal API gave the call, or a new one when it gave none.
     */
    public static String getRequestId(String requestId) {
        return StringUtils.isEmpty(requestId) ? UUID.randomUUID().toString() : requestId;
    }
}
