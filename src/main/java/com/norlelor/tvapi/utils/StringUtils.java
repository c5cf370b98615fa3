package com.norlelor.tvapi.utils;

/**
 * String checks for the request layer.
 */
public final class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
