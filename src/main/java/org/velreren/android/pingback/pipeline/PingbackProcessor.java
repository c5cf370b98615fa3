/*
 * Single step applied to a pingback, returning whether it succeeded.
 */
package org.velreren.android.pingback.pipeline;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

public interface PingbackProcessor {
    boolean process(@NonNull Pingback pingback);
}
