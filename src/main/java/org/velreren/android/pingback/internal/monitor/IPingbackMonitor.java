package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.Nullable;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Watches pingbacks through their life: added, handled, sent, retried, dropped.
 */
public interface IPingbackMonitor {
    void start();

    String getName();

    void reset();

    void onAdd(@Nullable Pingback pingback);

    void beforeSend(List<Pingback> outgoing);

    void onHandlePingback(@Nullable Pingback pingback, int execute);

    void onSuccess(List<Pingback> outgoing);

    void onFailure(List<Pingback> outgoing);

    void onRetry(Pingback pingback, int attempt);

    void onDiscard(Pingback pingback, int code);
}
