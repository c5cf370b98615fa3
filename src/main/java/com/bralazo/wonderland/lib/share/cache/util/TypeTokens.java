/*
 * Supplies the raw List and Map class objects through unchecked casts to any generic Class type,
 * so callers can pass them where a Class<T> is expected.
 */
package com.bralazo.wonderland.lib.share.cache.util;

import java.util.List;
import java.util.Map;

public class TypeTokens {

    public static <T> Class<T> listType() {
        return (Class<T>) List.class;
    }

    public static <T> Class<T> mapType() {
        return (Class<T>) Map.class;
    }

}
