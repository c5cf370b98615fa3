package com.norlelor.video.lib.framework.core.utils;

import java.util.Map;

/**
 * Emptiness checks for collections.
 */
public class ListUtils {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
