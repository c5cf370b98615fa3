/*
 * Keeps one process-wide Android context for the pingback code, storing the application context of
 * whatever context is passed in.
 */
package org.velreren.android.pingback.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Hold Android context.
 * This context is stored as its application context.
 */
public final class PingbackContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void setContext(Context context) {
        // Passing null clears the stored context, and a passed Activity is not itself held.
        sContext = context != null ? context.getApplicationContext() : null;
    }

    @Nullable
    public static Context getContext() {
        return sContext;
    }

    private PingbackContextHolder() {}
}
