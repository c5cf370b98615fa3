package com.velreren.baselib.utils;

/**
 * String helpers of the base library.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
