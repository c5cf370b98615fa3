package com.bralazo.wonderland.lib.share.player;

import java.util.HashMap;

/**
 * The player SDK's pingback fields: the init map, sent once when the SDK starts, and the play map,
 * rebuilt for each playback. Getters return the live maps.
 */
public class PingbackInitMap {
    private static HashMap<String, String> initMap = new HashMap<>();
    private static HashMap<String, String> playMap = new HashMap<>();

    public static void clearInitMap() {
        initMap.clear();
    }

    public static void putInit(String key, String value) {
        initMap.put(key, value);
    }

    public static HashMap<String, String> getInitMap() {
        return initMap;
    }

    public static void clearPlayMap() {
        playMap.clear();
    }

    public static void putPlay(String key, String value) {
        playMap.put(key, value);
    }

    public static HashMap<String, String> getPlayMap() {
        return playMap;
    }

    public static String getPlayMapString() {
        return playMap.toString();
    }
}
