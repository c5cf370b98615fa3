package org.velreren.android.pingback.params;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

/**
 * Adds a group of parameters to a pingback.
 */
public interface PingbackParameterAppender {
    /**
     * @return whether parameters were added
     */
    boolean appendParameter(@NonNull Pingback pingback);
}
