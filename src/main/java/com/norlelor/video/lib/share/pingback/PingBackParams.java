package com.norlelor.video.lib.share.pingback;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one pingback, added one by one and built into the map that PingBack posts.
 */
public class PingBackParams {
    private final Map<String, String> mParams = new HashMap<>();

    public PingBackParams add(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(mParams);
    }
}
