/*
 * Template for appenders: the final appendParameter ensures the manager is initialized, then
 * fetches the shared Context and the pingback's ParameterDelegate. Only when both are present does
 * it call the overridable append hook with them. A missing prerequisite throws in debug builds and
 * returns false otherwise, so subclasses can treat their arguments as non-null.
 */
package org.velreren.android.pingback.params;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManager;
import org.velreren.android.pingback.context.ParameterDelegate;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * A abstract parameters appender, check initialization and prepare data including {@link Context} and {@link ParameterDelegate}, then call the {@link #append(Pingback, Context, ParameterDelegate)} to actually modify parameters.
 * <p>
 * 抽象的参数增加器，做了初始化校验和准备环境后调用{@link #append(Pingback, Context, ParameterDelegate)}方法继续增加参数。
 */
public abstract class AbstractParameterAppender implements PingbackParameterAppender {

    /**
     * Final so subclasses cannot skip these checks; they override append instead.
     */
    @Override
    public final boolean appendParameter(@NonNull Pingback pingback) {

        PingbackManager.ensureInitialization();
        final Context context = PingbackContextHolder.getContext();

        // A null context means initialization did not complete: debug builds throw to surface it,
        // release builds log the error and report false.
        if (context == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            }
            PingbackLog.e("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
            return false;
        }

        final ParameterDelegate pd = pingback.myManager().getParameterDelegate();
        // Unlike the context case, release builds return false here without logging anything.
        if (pd == null) {
            if (PingbackLog.isDebug()) {
                throw new PingbackRuntimeException("ParameterDelegate is null, PingbackManager may NOT bean INITIALIZED!");
            }
            return false;
        }

        return append(pingback, context, pd);
    }

    /**
     * The default hook adds nothing and returns false; subclasses override it.
     */
    protected boolean append(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParameterDelegate pd) {
        return false;
    }

}
