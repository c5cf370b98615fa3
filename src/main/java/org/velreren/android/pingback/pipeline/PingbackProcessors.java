/*
 * Deprecated lookup for the processor to run on a pingback. The processor of the pingback's
 * manager wins, then a globally set delegate, and finally a shared no-op that returns false.
 */
package org.velreren.android.pingback.pipeline;

import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

/**
 * 该类提供了默认的 {@link PingbackProcessor} 接口实现
 *
 */

@Deprecated
public class PingbackProcessors {
    private static final PingbackProcessor noOp = new NoOpProcessor();
    /**
     * Set through setDelegate; null makes select fall back to the no-op.
     */
    private static PingbackProcessor delegate = null;

    @NonNull
    public static PingbackProcessor getDefault() {
        return select(null);
    }

    @NonNull
    public static PingbackProcessor select(Pingback pingback) {
        if (pingback != null) {
            PingbackProcessor processor = pingback.myManager().getPingbackProcessor();
            if (processor != null) {
                return processor;
            }
        }

        // Read into a local once so the null check and the return see the same value.
        PingbackProcessor current = PingbackProcessors.delegate;
        return current == null ? noOp : current;
    }

    public static void setDelegate(PingbackProcessor delegate) {
        PingbackProcessors.delegate = delegate;
    }

    public static class NoOpProcessor extends BasePingbackProcessor {
        @Override
        public boolean process(@NonNull Pingback pingback) {
            return false;
        }
    }
}
