/*
 * Throws IllegalStateException carrying the message when value is null.
 */
package com.iqiyi.cable.util;

public class NullCheck {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }
}
