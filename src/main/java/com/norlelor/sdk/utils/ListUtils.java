package com.norlelor.sdk.utils;

import java.util.List;

/** Null-safe list checks. */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
