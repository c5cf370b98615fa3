/*
 * Holds three process-wide string-to-string maps, each with its own put, clear and get operations.
 * The getters return the live HashMap field itself, so changes made through a returned map show up
 * in the cache, and a later clear empties a map a caller still holds. Clearing one map leaves the
 * other two as they are.
 */
package com.bralazo.wonderland.lib.share.player;

import java.util.HashMap;

public class StringMapCache {
    private static HashMap<String, String> mainMap = new HashMap();
    private static HashMap<String, String> secondaryMap = new HashMap();
    private static HashMap<String, String> tertiaryMap = new HashMap();

    public static void clearTertiary() {
        tertiaryMap.clear();
    }

    public static void clearMain() {
        mainMap.clear();
    }

    public static void clearSecondary() {
        secondaryMap.clear();
    }

    public static HashMap<String, String> getMainMap() {
        return mainMap;
    }

    public static HashMap<String, String> getSecondaryMap() {
        return secondaryMap;
    }

    public static HashMap<String, String> getTertiaryMap() {
        return tertiaryMap;
    }

    public static void putTertiary(String key, String value) {
        tertiaryMap.put(key, value);
    }

    public static void putMain(String key, String value) {
        mainMap.put(key, value);
    }

    public static void putSecondary(String key, String value) {
        secondaryMap.put(key, value);
    }
}
