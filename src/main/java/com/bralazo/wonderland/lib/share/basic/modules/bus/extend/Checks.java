package com.bralazo.wonderland.lib.share.basic.modules.bus.extend;

import java.util.Collection;
import java.util.Map;

/**
 * Argument and emptiness checks for the event bus.
 */
public final class Checks {
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
