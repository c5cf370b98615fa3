/*
 * Writes cache debug and error messages to the Android log under a "Cache2-" prefixed tag, with
 * all output gated by the public static enabled switch.
 */
package com.bralazo.wonderland.lib.share.cache.util;

import android.util.Log;

public class CacheLog {
    public static boolean enabled = true;

    /**
     * For example, the name "Disk" gives the tag "Cache2-Disk".
     */
    public static void debug(String cacheSimpleName, String message) {
        if (enabled) {
            Log.d("Cache2-" + cacheSimpleName, message);
        }
    }

    public static void error(String cacheSimpleName, String message) {
        if (enabled) {
            Log.e("Cache2-" + cacheSimpleName, message);
        }
    }

}
