/*
 * Template for processors that append parameters. The final process method runs the init checker,
 * then requires a Context from AppContextHolder and a ParamDelegate from the pingback's manager
 * before it passes all three to append. If either is missing, debug mode throws; release mode
 * returns false, so the pingback counts as not processed.
 */
package org.velreren.android.pingback.pipeline;

import android.content.Context;
import android.support.annotation.NonNull;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackFacade;
import org.velreren.android.pingback.context.AppContextHolder;
import org.velreren.android.pingback.context.ParamDelegate;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.debug.PingbackDebug;

public abstract class AbstractPingbackProcessor implements PingbackProcessor {

    @Override
    public final boolean process(@NonNull Pingback pingback) {
        PingbackFacade.runInitChecker();
        Context context = AppContextHolder.getContext();

        if (context == null) {
            if (PingbackDebug.isDebug()) {
                throw new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!");
            } else {
                // In release mode only the missing-context case is logged; a missing delegate
                // below returns false without logging.
                PingbackDebug.logError("PingbackManager", new PingbackRuntimeException("PingbackManager has NOT bean INITIALIZED!"));
                return false;
            }
        }

        ParamDelegate delegate = pingback.myManager().getParamDelegate();
        if (delegate == null) {
            if (PingbackDebug.isDebug()) {
                throw new PingbackRuntimeException("ParameterDelegate is null, PingbackManager may NOT bean INITIALIZED!");
            } else {
                return false;
            }
        }

        return append(pingback, context, delegate);
    }

    protected abstract boolean append(@NonNull Pingback pingback, @NonNull Context context, @NonNull ParamDelegate delegate);
}
