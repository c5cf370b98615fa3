package com.norlelor.cloudui.utils;

import com.norlelor.cloudui.block.Cute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The item styles by name: each is the array of blocks an item of that style is drawn from.
 */
public class CuteUtils {
    private static final Map<String, Cute[]> sItemStyles = new ConcurrentHashMap<String, Cute[]>();

    public static Cute[] getCutes(String style) {
        return style == null ? null : sItemStyles.get(style);
    }

    public static void putItemStyle(String style, Cute[] cutes) {
        if (style != null && cutes != null) {
            sItemStyles.put(style, cutes);
        }
    }

    public static boolean isContainsItemStyle(String style) {
        return style != null && sItemStyles.containsKey(style);
    }
}
