/*
 * Gives an empty implementation of the IPingbackMonitor callbacks shown here, so a concrete
 * monitor overrides only the events it needs. getName is not implemented here, so each subclass
 * must provide it.
 */
package org.velreren.android.pingback.internal.monitor;

import android.support.annotation.Nullable;

import java.util.List;

import org.velreren.android.pingback.Pingback;

abstract class AbstractPingbackMonitor implements IPingbackMonitor {

    @Override
    public void start() {
        // empty impl
    }

    @Override
    public void onRetry(Pingback pingback, int retryCount) {
        // empty impl
    }

    @Override
    public void onDiscard(Pingback pingback, int cause) {
        // empty impl
    }

    /**
     * Subclasses that keep state across pingbacks override this to clear it.
     */
    @Override
    public void reset() {
        // empty impl
    }

    @Override
    public void onAdd(@Nullable Pingback pingback) {
        // empty impl
    }

    @Override
    public void beforeSend(List<Pingback> pingbacks) {
        // empty impl
    }

    @Override
    public void onSuccess(List<Pingback> pingbacks) {
        // empty impl
    }

    @Override
    public void onFailure(List<Pingback> pingbacks) {
        // empty impl
    }

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, int otherId) {
        // empty impl
    }
}
