package com.norlelor.video.lib.framework.core.utils;

import java.util.List;
import java.util.Map;

/**
 * Emptiness checks for collections.
 */
public class ListUtils {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
