package com.bralazo.wonderland.lib.share.cache.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the caches.
 */
public final class IoUtils {
    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
