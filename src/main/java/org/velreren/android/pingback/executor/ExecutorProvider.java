/*
 * Abstract source of an Executor; implementations may return null instead.
 */
package org.velreren.android.pingback.executor;

import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

public abstract class ExecutorProvider {
    @Nullable
    public abstract Executor getExecutor();
}
