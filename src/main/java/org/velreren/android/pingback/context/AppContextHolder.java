/*
 * Static holder for the Context that pingback processors read before appending parameters.
 */
package org.velreren.android.pingback.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

public final class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    @Nullable
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the given one; passing null clears the
        // holder.
        AppContextHolder.context = context == null ? null : context.getApplicationContext();
    }
}
