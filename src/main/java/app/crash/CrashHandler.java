/*
 * Installs a process-wide uncaught-exception handler that asks a list of filters before letting a
 * crash go on. Loading the class does three things: it registers a TimeoutIgnoreFilter, wraps
 * whatever default handler was set before, and posts a LooperRunnable to the front of the main
 * looper's queue so exceptions thrown there reach the same filters. When a filter accepts an
 * exception, it is logged, handed to a.b().f with the filter's class name and message, and
 * swallowed. Otherwise it goes to the previous default handler. init() only writes a log line, but
 * calling it forces the static block to run.
 */
package app.crash;

import android.os.Handler;
import android.os.Looper;

import com.bralazo.wonderland.lib.share.basic.modules.logrecord.LogRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Static, so each new CrashHandler overwrites it; the static block creates exactly one,
     * wrapping the handler that was installed before it.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    interface IgnoreFilter {
        boolean accept(Thread t, Throwable e);

        interface IgnoreCallback {
            void onIgnored();
        }
    }

    /**
     * Filters are consulted in insertion order, and the first that accepts decides the outcome.
     */
    private static final List<IgnoreFilter> ignoreFilters = Collections.synchronizedList(new ArrayList<IgnoreFilter>());

    static {
        ignoreFilters.add(new TimeoutIgnoreFilter());
        Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ueh));

        // Keeps the main looper alive when an exception thrown on it is accepted by a filter
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new LooperRunnable(new LooperRunnable.LooperErrorListener() {
            @Override
            public boolean onUncaught(Thread t, Throwable e) {
                return dispatchToIgnoreFilters(t, e);
            }
        }));
    }

    public CrashHandler(Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Returns true at the first accepting filter and false if none accepts. A filter that also
     * implements IgnoreCallback is notified before logging. The map is keyed by the filter's
     * simple class name, such as TimeoutIgnoreFilter, and a null message is replaced by fixed
     * text.
     */
    private static boolean dispatchToIgnoreFilters(Thread t, Throwable e){
        for (IgnoreFilter ignoreFilter : ignoreFilters) {
            if (ignoreFilter.accept(t, e)) {
                if (ignoreFilter instanceof IgnoreFilter.IgnoreCallback) {
                    ((IgnoreFilter.IgnoreCallback) ignoreFilter).onIgnored();
                }
                LogRecorder.record("CaughtAndIgnoreHandler", "Ignore uncaughtException "+e.getMessage());
                HashMap<String, String> strMap = new HashMap<>();
                if (e.getMessage() != null) {
                    strMap.put(ignoreFilter.getClass().getSimpleName(), e.getMessage());
                } else {
                    strMap.put(ignoreFilter.getClass().getSimpleName(), "getExceptMsg Error");
                }
                com.qualafen.crashreporter.a.b().f(e, "exceptCaughtManually", "child_android",
                        "system", strMap);
                return true;
            }
        }
        return false;
    }

    public static void init() {
        LogRecorder.record("CaughtAndIgnoreHandler", "init");
    }



    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // If a filter accepts, or no earlier handler existed, the exception stops here and the
        // thread simply ends.
        if (!dispatchToIgnoreFilters(t, e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
