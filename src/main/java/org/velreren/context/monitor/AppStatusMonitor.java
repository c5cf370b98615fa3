/*
 * Tracks whether the app as a whole, across its processes, moves between foreground and
 * background, and tells listeners and a system broadcast when it does. Each process counts its own
 * started activities in the lifecycle callbacks and reports its count with a flag on the first
 * start, on resumes and on the last stop. The main process applies reports directly, and other
 * processes send them as content provider updates. updateProcessActivity keeps the latest count
 * per process and acts when the total crosses zero: going up arms a pending foreground that a
 * later resume dispatches once the screen is unlocked, and going down dispatches background at
 * once. A receiver for screen and home-key broadcasts supplies the screen state and home-key flag
 * used to pick a reason, and transitions that happen while the screen stays off or locked are held
 * back.
 */
package org.velreren.context.monitor;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.context.QyContext;
import org.velreren.context.adapter.ContextProviderMgr;
import org.velreren.context.exception.ExceptionReporter;
import org.velreren.context.provider.QyContextProvider;
import org.velreren.context.thread.TaskRunner;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.video.util.FileUtil;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Static switch read by ScreenOrHomeKeyReceiver: true runs handleScreenEvent on the
     * broadcast's own thread, and false queues it on TaskRunner.
     */
    public static boolean directDispatch;
    /**
     * Activities of this process that are started and not yet stopped; reportActivityState sends
     * its current value as activity_cnt.
     */
    private volatile AtomicInteger activityCount = new AtomicInteger(0);
    /**
     * Set by a home-key broadcast and cleared whenever activities start again, so it can only
     * explain the background move that directly follows the press.
     */
    private boolean homeKeyPressed = false;
    private List<AppStatusListener> listeners;
    private Context appContext;
    private String processName;
    /**
     * Non-null from a zero-to-nonzero report with flag 1 until the resume that dispatches
     * foreground; it keeps the reason chosen at the first start.
     */
    private PendingForeground pendingForeground = null;
    /**
     * Last activity count reported by each process, keyed by process name; their sum decides
     * foreground or background for the whole app.
     */
    private volatile ConcurrentHashMap<String, Integer> processActivityCounts = new ConcurrentHashMap<>();
    /**
     * Screen state taken right after the last dispatch, or after a suppressed one; it is null
     * until then, which keeps isScreenOffState false so the first transition is dispatched.
     */
    private SCREEN_STATE dispatchedScreenState;
    /**
     * Latest screen state, refreshed by each screen broadcast and each updateProcessActivity call.
     */
    private SCREEN_STATE screenState;

    /**
     * Lazy holder: the instance is built when getInstance first touches this class, and class
     * initialization runs exactly once even across threads.
     */
    private static class InstanceHolder {
        private static final AppStatusMonitor instance = new AppStatusMonitor();
    }

    public static AppStatusMonitor getInstance() {
        return InstanceHolder.instance;
    }

    AppStatusMonitor() {
        listeners = new ArrayList<>();
    }

    /**
     * Joined at the application's start (HomeApplication), before its first activity: counts this
     * process's activities and follows the screen and the home key.
     */
    public void register(Application app) {
        appContext = app;
        processName = FileUtil.getCurrentProcessName(app);
        ContextProviderMgr.registerActivityCallbacks(app, this);
        ScreenOrHomeKeyReceiver receiver = new ScreenOrHomeKeyReceiver();
        receiver.monitor = this;
        // The home-key reason arrives on close-system-dialogs; screen off, screen on and user
        // present each refresh screenState in handleScreenEvent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        app.registerReceiver(receiver, filter);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DebugLog.d("AppStatusMonitor", "activity onCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = activityCount.get();
        // Only the step from 0 to 1 reports flag 1, a possible return to foreground; later starts
        // just count.
        if (count == 0) {
            count = activityCount.addAndGet(1);
            reportActivityState(activity, 1);
        } else {
            count = activityCount.addAndGet(1);
        }
        homeKeyPressed = false;
        DebugLog.d("AppStatusMonitor", "activity onStarted(): " + activity.getClass().getName() + ", count=" + count);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        int count = activityCount.get();
        // The main process reports every resume, while another process reports only while it has
        // at most two started activities; at count 3 it sends nothing.
        if (QyContext.isMainProcess(activity)) {
            reportActivityState(activity, 2);
        } else if (count <= 2) {
            reportActivityState(activity, 2);
        }
        DebugLog.d("AppStatusMonitor", "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + count);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DebugLog.d("AppStatusMonitor", "activity onPaused(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = activityCount.get();
        // Guards against a stop without a matching start, so the counter never goes below zero.
        if (count == 0) {
            DebugLog.w("AppStatusMonitor", "activity onStopped(): activity cnt already zero");
        } else {
            count = activityCount.decrementAndGet();
            // Only the last stop reports flag 4, when this process's share of the total drops to
            // zero.
            if (count == 0) {
                reportActivityState(activity, 4);
            }
        }
        DebugLog.d("AppStatusMonitor", "activity onStopped(): " + activity.getClass().getName() + ", count=" + count);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        DebugLog.d("AppStatusMonitor", "activity onActivitySaveInstanceState(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DebugLog.d("AppStatusMonitor", "activity onActivityDestroyed(): " + activity.getClass().getName());
    }

    /**
     * Sums the last reported counts of all processes; an empty map gives 0.
     */
    private int getTotalActivityCount() {
        int count = 0;
        Set<Map.Entry<String, Integer>> entries = processActivityCounts.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            count += entry.getValue();
        }
        return count;
    }

    private SCREEN_STATE getScreenState(Context context) {
        // Defaults to interactive, so a missing PowerManager or a failing call counts as screen
        // on.
        boolean isInteractive = true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {

            try {
                // isInteractive is used above KITKAT, and isScreenOn on KITKAT and below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    isInteractive = pm.isInteractive();
                } else {
                    isInteractive = pm.isScreenOn();
                }
            } catch (RuntimeException e) {
                ExceptionReporter.report(e);
            }
        }
        SCREEN_STATE state;
        if (!isInteractive) {
            state = SCREEN_STATE.SCREEN_OFF;
        } else {
            // With the screen on, keyguard restricted input mode separates locked from unlocked;
            // without a KeyguardManager the state counts as unlocked.
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                if (km.inKeyguardRestrictedInputMode()) {
                    state = SCREEN_STATE.SCREEN_ON_LOCKED;
                } else {
                    state = SCREEN_STATE.SCREEN_ON_UNLOCK;
                }
            } else {
                state = SCREEN_STATE.SCREEN_ON_UNLOCK;
            }
        }

        return state;
    }


    private void handleScreenEvent(Intent intent) {
        String action = intent.getAction();
        // Only a close-system-dialogs broadcast whose reason extra is homekey sets the flag.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                DebugLog.i("AppStatusMonitor", "Home key is pressed");
                homeKeyPressed = true;
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            DebugLog.i("AppStatusMonitor", "action screen off");
            this.screenState = getScreenState(appContext);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            DebugLog.i("AppStatusMonitor", "action screen on");
            this.screenState = getScreenState(appContext);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            DebugLog.i("AppStatusMonitor", "action user present");
            this.screenState = getScreenState(appContext);
        }
    }

    /**
     * Applies one report: it stores the process's count, refreshes screenState and compares the
     * total before and after. Synchronized so that reports from different threads update the map
     * and the pending state one at a time.
     */
    public synchronized void updateProcessActivity(@NonNull Context context,
                                                   ContentValues values) {
        String procName = values.getAsString("process");
        // Both counts must be present in values, since the Integer results are unboxed into int.
        int activityCount = values.getAsInteger("activity_cnt");
        String activityName = values.getAsString("activity_name");
        int activityFlag = values.getAsInteger("activity_flag");

        DebugLog.v("AppStatusMonitor", "updateProcessActivity called");
        int totalCountBefore = getTotalActivityCount();
        processActivityCounts.put(procName, activityCount);
        int totalCountCurrent = getTotalActivityCount();


        // appContext is null when register was never called in this process, so the caller's
        // application context is used for screen queries and broadcasts.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
        }

        screenState = getScreenState(appContext);

        // The total rose from zero, for example from 0 to 1. The reason names an unlock only if
        // the last dispatch happened while the screen was off or locked and it is now unlocked.
        if (totalCountBefore == 0 && totalCountCurrent > totalCountBefore) {
            String reason = "unknown reason";
            homeKeyPressed = false;
            if (dispatchedScreenState == SCREEN_STATE.SCREEN_OFF
                    || dispatchedScreenState == SCREEN_STATE.SCREEN_ON_LOCKED) {
                if (screenState == SCREEN_STATE.SCREEN_ON_UNLOCK) {
                    reason = "screen on, user unlock the screen";
                }
            }
            // Skipped when both the last dispatched state and the current state are off or locked,
            // such as an activity started under the lock screen; the pending foreground is dropped
            // and dispatchedScreenState is synced instead.
            if (!isScreenOffState()) {
                handleActivityFlag(reason, activityName, activityFlag);
            } else {
                //clear the pending status
                pendingForeground = null;
                dispatchedScreenState = screenState;
                DebugLog.w("AppStatusMonitor", "always screen off, illegal state, do not dispatchEnterForeground");
            }
        } else if (totalCountCurrent == 0 && totalCountCurrent < totalCountBefore) {
            String reason = "unknown reason";
            if (homeKeyPressed) {
                reason = "home key pressed by user";
            } else if (dispatchedScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK
                    && (screenState == SCREEN_STATE.SCREEN_OFF
                    || screenState == SCREEN_STATE.SCREEN_ON_LOCKED)) {
                reason = "screen off, user lock the screen";
            }
            if (!isScreenOffState()) {
                dispatchEnterBackground(reason);
            } else {
                dispatchedScreenState = screenState;
                DebugLog.w("AppStatusMonitor", "always screen off, illegal state, do not dispatchEnterBackground");
            }

        } else if (totalCountCurrent > 0) {
            if (canResumePending(activityFlag)) {
                handleActivityFlag(pendingForeground.reason, activityName, activityFlag);
            }
            homeKeyPressed = false;
        }
    }

    /**
     * True only when the screen was off or locked at the last dispatch and still is, so
     * transitions the user could not see are not dispatched.
     */
    private boolean isScreenOffState() {
        return (this.dispatchedScreenState == SCREEN_STATE.SCREEN_OFF || this.dispatchedScreenState == SCREEN_STATE.SCREEN_ON_LOCKED)
                && (this.screenState == SCREEN_STATE.SCREEN_OFF || this.screenState == SCREEN_STATE.SCREEN_ON_LOCKED);
    }

    /**
     * Only a resume report releases the pending foreground, and only while the screen is unlocked;
     * a resume under the lock screen leaves it waiting.
     */
    private boolean canResumePending(int flag) {
        return pendingForeground != null
                && flag == 2
                && screenState == SCREEN_STATE.SCREEN_ON_UNLOCK;
    }

    // flag 1: first activity started (foreground pending), 2: activity resumed (dispatch pending foreground)
    private void handleActivityFlag(String reason, String activityName, int flag) {
        // Flag 1 only arms the pending foreground and replaces any earlier one; nothing is
        // dispatched until a resume.
        if (flag == 1) {
            pendingForeground = new PendingForeground();
            pendingForeground.reason = reason;
            return;
        }

        if (pendingForeground != null && flag == 2) {
            DebugLog.i("AppStatusMonitor", "dispatchEnterForeground reason=" + reason
                    + ", homekey: " + homeKeyPressed
                    + ", screen state: " + screenState
                    + ", activityName: " + activityName);
            Intent intent = new Intent("org.velreren.video.action.ENTER_FOREGROUND");
            intent.putExtra("reason", reason);
            sendBroadcastSafely(intent);

            for (AppStatusListener listener : listeners) {
                listener.onEnterForeground(reason, activityName);
            }
            pendingForeground = null;
            // Records the state at dispatch time, which the next reason choice and
            // isScreenOffState compare against.
            dispatchedScreenState = getScreenState(appContext);
        } else {
            DebugLog.v("AppStatusMonitor", "no pending result or not in resume");
        }
    }

    /**
     * Dispatches at once with no pending step, and leaves pendingForeground as it is.
     */
    private void dispatchEnterBackground(String reason) {
        DebugLog.i("AppStatusMonitor", "dispatchEnterBackground reason=" + reason
                + ", homekey: " + homeKeyPressed + ", screen state: " + screenState);
        Intent intent = new Intent("org.velreren.video.action.ENTER_BACKGROUND");
        intent.putExtra("reason", reason);
        sendBroadcastSafely(intent);
        for (AppStatusListener listener : listeners) {
            listener.onEnterBackground(reason);
        }
        dispatchedScreenState = getScreenState(appContext);
    }


    /**
     * A RuntimeException from sendBroadcast is printed and dropped, so the listener loop that
     * follows still runs.
     */
    private void sendBroadcastSafely(Intent intent) {
        try {
            appContext.sendBroadcast(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the reason chosen at the first start until the resume that dispatches it.
     */
    static class PendingForeground {
        /*package*/ String reason;
    }

    public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {
        /*package*/ AppStatusMonitor monitor;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // handle on the receiving thread, or hand off to a named background task
            if (directDispatch) {
                monitor.handleScreenEvent(intent);
            } else {
                // The background task captures the final intent and runs under a fixed task name.
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        monitor.handleScreenEvent(intent);
                    }
                }, "AppStatusMonitor-handleScreenEvent");
            }
        }
    }

    /**
     * Callbacks run on the thread that called updateProcessActivity, while its lock is held.
     */
    public interface AppStatusListener {
        void onEnterBackground(String reason);

        void onEnterForeground(String reason, String activityName);
    }

    /**
     * The three states that getScreenState returns; toString gives the description used in log
     * lines.
     */
    enum SCREEN_STATE {
        SCREEN_OFF("screen off"),
        SCREEN_ON_LOCKED("screen on locked"),
        SCREEN_ON_UNLOCK("screen on unlocked");
        String desp;

        SCREEN_STATE(String stateStr) {
            this.desp = stateStr;
        }

        @Override
        public String toString() {
            return desp;
        }
    }

    /**
     * Builds the report from this process's name, its current started count, the activity's class
     * name and the flag: 1 for the first start, 2 for a resume and 4 for the last stop.
     */
    private void reportActivityState(Activity activity, int activityFlag) {
        int count = activityCount.get();
        ContentResolver resolver = appContext.getContentResolver();
        Uri uri = QyContextProvider.buildUri(appContext, "appstatus");
        ContentValues values = new ContentValues();
        values.put("process", processName);
        values.put("activity_cnt", count);
        values.put("activity_name", activity.getClass().getName());
        values.put("activity_flag", activityFlag);
        // The main process applies the report in place; other processes send it as an update to
        // the appstatus URI built by QyContextProvider.buildUri.
        if (QyContext.isMainProcess(activity)) {
            updateProcessActivity(activity, values);
        } else {
            try {
                resolver.update(uri, values, null, null);
            } catch (IllegalArgumentException e) { }

        }
    }
}
