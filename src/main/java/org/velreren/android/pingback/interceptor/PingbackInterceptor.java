package org.velreren.android.pingback.interceptor;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

/**
 * Sees each pingback before it is scheduled; may change it.
 */
public interface PingbackInterceptor {
    /**
     * @return false to drop the pingback
     */
    boolean intercept(@NonNull Pingback pingback);
}
