/*
 * Tracks whether any activity of the application is started by counting start and stop callbacks,
 * and reports transitions to a single listener. When the count drops to zero it reports going to
 * the background and clears a flag that a delayed task sets again after 30 s. The next start then
 * reports the return together with that flag, so the listener can tell a quick return (false) from
 * a later one (true). The instance is created eagerly. attach registers the callbacks and detach
 * removes the same object.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.qualafen.crashreporter.utils.DebugLog;

import unnamed.HandlerHolder;

public class AppLifecycleMonitor {
    private static volatile AppLifecycleMonitor instance = new AppLifecycleMonitor();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private IAppLifecycleListener listener;
    private volatile boolean foreground = true; // false until 30 s after the app went to the background

    public static AppLifecycleMonitor getInstance() {
        return instance;
    }

    private AppLifecycleMonitor() {
    }

    private void onEnterBackground(Activity activity) {
        DebugLog.d("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":前台->后台");

        if (listener != null) {
            listener.onForegroundToBackground(activity);
        }

        foreground = false;

        // 30000 ms; until this task runs, a return to the foreground reports false.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                foreground = true;
            }
        }, 30000);
    }

    private void onEnterForeground(Activity activity) {
        DebugLog.d("AppLifecycleMonitor", activity.getClass().getSimpleName() + ":后台->前台");

        if (listener != null) {
            // For example, going to the background at 0 s and returning at 10 s passes false, and
            // returning at 40 s passes true.
            listener.onBackgroundToForeground(activity, foreground);
        }
    }

    public void attach(Application application) {
        // Created once and reused, so detach unregisters the same object that attach registered.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Counting starts at zero and visible starts true, so attach must run before any
                // activity starts for the count to match, and the first start reports nothing.
                private int activityCount = 0;
                private boolean visible = true;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ++activityCount;
                    if (!visible) {
                        // 从后台到前台
                        visible = true;
                        onEnterForeground(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    --activityCount;
                    // Android starts the next activity before stopping the previous one, so
                    // switching activities keeps the count above zero; it reaches zero only when
                    // the last visible activity stops.
                    if (activityCount == 0) {
                        // 从前台到后台
                        visible = false;
                        onEnterBackground(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setAppLifecycleListener(IAppLifecycleListener l) {
        this.listener = l;
    }

    public void detach(Application application) {
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
