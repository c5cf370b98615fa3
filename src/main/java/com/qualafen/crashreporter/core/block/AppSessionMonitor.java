/*
 * Tracks foreground and background transitions of the whole app through activity lifecycle
 * callbacks, and forwards each activity and fragment lifecycle step to one shared
 * ApmLifecycleObserver. A counter of started activities decides the transitions: reaching zero on
 * a stop marks background, and the next start marks foreground. Leaving the foreground clears the
 * new-session flag, and a timer sets it again after 30 s, so a return within that gap is reported
 * to the listener as the same session. The singleton is created eagerly, but no callbacks arrive
 * until attach is called with the Application.
 */
package com.qualafen.crashreporter.core.block;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qualafen.crashreporter.core.ApmLifecycleObserver;
import com.qualafen.crashreporter.utils.DebugLog;

public class AppSessionMonitor {
    private static final String TAG = "AppSessionMonitor";
    /**
     * Milliseconds that must pass after going to background before the next foreground return
     * counts as a new session.
     */
    private static final long SESSION_GAP = 30000;

    private static volatile AppSessionMonitor sInstance = new AppSessionMonitor();
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private IAppSessionListener mAppLifecycleListener;
    /**
     * Written by the timer thread's runnable and read from the lifecycle callbacks, so it is
     * volatile.
     */
    private volatile boolean mIsNewSession = true;
    private ApmLifecycleObserver mApmLifecycleObserver = new ApmLifecycleObserver();

    public static AppSessionMonitor getInstance() {
        return sInstance;
    }

    private AppSessionMonitor() {
    }

    private void onForegroundToBackground(Activity activity) {
        DebugLog.d(TAG, activity.getClass().getSimpleName() + ":前台->后台");
        if (mAppLifecycleListener != null) {
            mAppLifecycleListener.onForegroundToBackground(activity);
        }

        mIsNewSession = false;
        // If the app returns before this runs, the flag is still false when
        // onBackgroundToForeground reads it; for example, returning after 10 s reports false and
        // returning after 40 s reports true.
        HandlerThreadFactory.getTimerThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsNewSession = true;
            }
        }, SESSION_GAP);
    }

    private void onBackgroundToForeground(Activity activity) {
        DebugLog.d(TAG, activity.getClass().getSimpleName() + ":后台->前台");
        if (mAppLifecycleListener != null) {
            mAppLifecycleListener.onBackgroundToForeground(activity, mIsNewSession);
        }
    }

    public ApmLifecycleObserver getApmLifecycleObserver() {
        return mApmLifecycleObserver;
    }

    public void attach(Application application) {
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Number of activities that have been started and not yet stopped.
                private int mStartCount = 0;
                // Starts true so that the first activity start at launch is not treated as a
                // return from background.
                private boolean mIsForeground = true;

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onCreate((LifecycleOwner) activity);
                    }
                    // The true flag registers recursively, so fragments nested inside child
                    // fragments also reach the observer.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(mApmLifecycleObserver, true);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    mStartCount++;
                    if (!mIsForeground) {
                        mIsForeground = true;
                        onBackgroundToForeground(activity);
                    }
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onStart((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onResume((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onPause((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mStartCount--;
                    // Zero means the last visible activity stopped. Switching from A to B starts B
                    // (count 2) before A stops (count 1), so no background event fires.
                    if (mStartCount == 0) {
                        mIsForeground = false;
                        onForegroundToBackground(activity);
                    }
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onStop((LifecycleOwner) activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity instanceof LifecycleOwner) {
                        mApmLifecycleObserver.onDestroy((LifecycleOwner) activity);
                    }
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mApmLifecycleObserver);
                    }
                }
            };
        }
        // The callbacks object is built once and reused, so detach unregisters the same instance
        // that was registered.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void setAppSessionListener(IAppSessionListener appLifecycleListener) {
        mAppLifecycleListener = appLifecycleListener;
    }

    public void detach(Application application) {
        if (activityLifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }
}
