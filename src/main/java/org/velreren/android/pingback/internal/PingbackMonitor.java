/*
 * Fans each monitoring callback out to a fixed list of IPingbackMonitor delegates from
 * Monitors.init, so callers deal with one object obtained through getInstance. Every callback
 * walks the list in order and wraps each delegate call in its own try block, so a throwing
 * delegate does not keep the later ones from being called. Failures go through handleException,
 * which rethrows in debug mode and otherwise logs and reports them. start and reset share the
 * mStarted flag: start runs the delegates only once until reset clears the flag, while the event
 * callbacks run whatever the flag's value.
 */
package org.velreren.android.pingback.internal;

import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.monitor.Monitors;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

public class PingbackMonitor implements IPingbackMonitor {

    private static final String TAG = "PingbackManager.PingbackMonitor";
    private static final String BIZ_EXCEPTION_TAG = "PM_Monitor_exception_";

    /**
     * The list is made unmodifiable and its size is cached once at class load. The indexed loops
     * rely on that cached size, and no delegates can be added or removed afterward.
     */
    private static final List<IPingbackMonitor> MONITORS = Collections.unmodifiableList(Monitors.init(1));
    private static final int SIZE = MONITORS.size();

    /**
     * Guards start against repeated calls; reset sets it back to false so that a later start runs
     * the delegates again.
     */
    private boolean mStarted = false;

    /**
     * Created lazily with double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    private static volatile PingbackMonitor mInstance;
    public static PingbackMonitor getInstance() {
        if (null == mInstance) {
            synchronized (PingbackMonitor.class) {
                if (null == mInstance) {
                    mInstance = new PingbackMonitor();
                }
            }
        }

        return mInstance;
    }

    @Override
    public void start() {
        if (mStarted) {
            return;
        }

        // Set before any delegate runs, so even if a delegate throws, the monitor stays marked as
        // started.
        mStarted = true;
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.start();
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public String getName() {
        return "MainPingbackMonitor";
    }

    @Override
    public void reset() {
        // Cleared before the delegates are reset, so even if one of them throws, the next start
        // call runs all delegates again.
        mStarted = false;
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.reset();
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onAdd(@Nullable Pingback pingback) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onAdd(pingback);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void beforeSend(List<Pingback> outgoing) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.beforeSend(outgoing);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onHandlePingback(@Nullable Pingback pingback, int execute) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onHandlePingback(pingback, execute);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onSuccess(List<Pingback> outgoing) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onSuccess(outgoing);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onFailure(List<Pingback> outgoing) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onFailure(outgoing);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onRetry(Pingback pingback, int attempt) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onRetry(pingback, attempt);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    @Override
    public void onDiscard(Pingback pingback, int code) {
        for (int i = 0; i < SIZE; i++) {
            IPingbackMonitor monitor = MONITORS.get(i);
            try {
                monitor.onDiscard(pingback, code);
            } catch (Exception e) {
                handleException(monitor, e);
            }
        }
    }

    /**
     * In debug mode the exception is rethrown wrapped in PingbackRuntimeException. It escapes the
     * calling loop, so the remaining delegates are skipped. Otherwise it is logged and reported
     * under a tag made of PM_Monitor_exception_ plus the failing monitor's getName().
     */
    private void handleException(IPingbackMonitor monitor, Exception e) {
        if (PingbackLog.isDebug()) {
            throw new PingbackRuntimeException(e);
        } else {
            PingbackLog.e(TAG, e);
            PingbackBizExceptionUtils.report(BIZ_EXCEPTION_TAG + monitor.getName(), "", e, true);
        }
    }
}
