package org.velreren.android.pingback.executor;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lets the app hand in the pool that assembles pingbacks.
 */
public interface PingbackExecutorFactory {
    ThreadPoolExecutor createMiscExecutor();
}
