/*
 * Writes error and debug messages to the Android log under the tag ExtendDataBus, unless the
 * shared static flag is cleared.
 */
package com.bralazo.wonderland.lib.share.basic.modules.bus.extend;

import android.util.Log;

public final class ExtendDataBusLogger {

    /**
     * Read on every call, so clearing it silences all three methods at once.
     */
    public static boolean enabled = true;

    public static void error(String msg) {
        if (enabled) Log.e( "ExtendDataBus", msg );
    }

    public static void errorWithThrowable(String msg, Throwable throwable) {
        if (enabled) {
            if (throwable != null) Log.e( "ExtendDataBus", msg, throwable );
            else Log.e( "ExtendDataBus", msg );
        }
    }

    public static void debug(String msg) {
        if (enabled) Log.d( "ExtendDataBus", msg );
    }
}
