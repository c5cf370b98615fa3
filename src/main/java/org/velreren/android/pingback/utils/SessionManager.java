package org.velreren.android.pingback.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.PingbackConfig;
import org.velreren.android.pingback.internal.global.GlobalVariableProvider;
import org.velreren.android.pingback.internal.global.GlobalVariables;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.ProcessUtils;

/**
 * Manage life cycle of {@link BuiltinParameters#BP_SESSION_ID} and its components:
 * <p> 1. {@link BuiltinParameters#BP_DEVICE_ID}
 * <p> 2. {@link BuiltinParameters#BP_SESSION_SEQ}
 * <p> 3. {@link BuiltinParameters#BP_CITIME}
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SessionManager {

    private static final String TAG = "PingbackManager.SessionManager";
    private static final String KEY_DE = "de";
    private static final String KEY_CITIME = "citime";
    private static final String KEY_SESSION_SEQ = "session_seq";
    private static final String KEY_SID_UPDATE_TIME = "sid_update_time";

    // For double-check lock
    private static volatile Object sFlag = null;
    private static ContentObserver mObserver;

    // de / session seq / citime can only be updated in main process
    private static String sSessionId;
    private static String sDe = "";
    private static int sSessionSeq = 0;
    private static long sCitime = -1;
    private static long sSessionUpdateTime = -1;

    private static long sLastPauseTime;
    private static long sLastResumeTime;

    private SessionManager() { }

    /* public method used for external call from other pingback module*/

    /**
     * Get device id, the same as {@link BuiltinParameters#BP_DEVICE_ID}
     * @return device id
     */
    @NonNull
    public static String getDe() {
        updateOrGenerateSession();
        return (sDe == null ? "" : sDe);
    }


    /* package local */

    /**
     * Rebuild session id from de and session seq
     */
    private static void updateSessionId() {
        // Session id is de and sequence joined by a dot, e.g. de "abc" with seq 3 gives "abc.3".
        sSessionId = sDe + '.' + sSessionSeq;
    }

    /**
     * Get session id, the same as {@link BuiltinParameters#BP_SESSION_ID}
     * @return session id
     */
    @NonNull
    static String getSessionId() {
        updateOrGenerateSession();
        if (TextUtils.isEmpty(sSessionId)) {
            updateSessionId();
        }
        return sSessionId;
    }

    @NonNull
    static String getSessionId(String bizDe) {
        updateOrGenerateSession();
        // Uses the caller's de but the shared sequence, e.g. bizDe "x" with seq 2 gives "x.2";
        // sSessionId is not touched.
        return bizDe + '.' + sSessionSeq;
    }

    /**
     * @return citime
     */
    static long getCitime() {
        updateOrGenerateSession();
        return sCitime;
    }

    /**
     * A long time away from app is defined as a new session
     */
    public static void onActivityPaused() {
        // Read by checkSessionUpdate; while it stays 0 the away-time check is skipped.
        sLastPauseTime = System.currentTimeMillis();
    }

    /**
     * Record resume time and check whether a new session is needed
     */
    public static void onActivityResumed() {
        sLastResumeTime = System.currentTimeMillis();
        checkSessionUpdate();
    }

    /**
     * @return the bundle saving session data
     */
    @NonNull
    public static Bundle packBundle() {
        updateOrGenerateSession();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DE, sDe);
        bundle.putLong(KEY_CITIME, sCitime);
        bundle.putInt(KEY_SESSION_SEQ, sSessionSeq);
        bundle.putLong(KEY_SID_UPDATE_TIME, sSessionUpdateTime);
        return bundle;
    }

    /**
     * Sync session data from hostApp content provider, called only in sub-processes (except
     * hostApp main process)
     */
    private static void unpackBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // Values from the main process replace every local field, so sub-processes never
            // compute their own session.
            sDe = bundle.getString(KEY_DE);
            sCitime = bundle.getLong(KEY_CITIME);
            sSessionSeq = bundle.getInt(KEY_SESSION_SEQ);
            sSessionUpdateTime = bundle.getLong(KEY_SID_UPDATE_TIME);
            updateSessionId();
        }
    }

    /**
     * Generate the initial session in main process, or sync it from main process in sub-processes
     */
    private static void updateOrGenerateSession() {

        // fast exit, avoid frequently getting process info
        if (sFlag != null) {
            return;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return;
        }

        if (ProcessUtils.isMainProcess(context)) {
            boolean generated = false;
            // Double-checked lock: sFlag is a volatile written after all fields, so a thread that
            // sees it non-null also sees de, citime and seq.
            if (sFlag == null) {
                synchronized (SessionManager.class) {
                    if (sFlag == null) {
                        // An existing de is kept; only an empty one is built.
                        if (TextUtils.isEmpty(sDe)) {
                            sDe = BuiltinParametersInternal.buildDe();
                        }
                        sCitime = System.currentTimeMillis();
                        sSessionUpdateTime = sCitime;
                        sSessionSeq = 0;
                        sFlag = new Object();
                        generated = true;
                    }
                }
            }

            // Only the thread that generated the data notifies, and it does so outside the lock.
            if (generated) {
                GlobalVariables.notifySessionUpdate(context);
            }

            // Also logged by a racing thread that found the data already generated.
            PingbackLog.i(TAG, "Generated new session data, de: ", sDe, ", citime: ", sCitime,
                    ", session seq: ", sSessionSeq);
        } else {
            // Registered before the first sync so later main-process updates are pulled into this
            // process.
            registerObserver(context);
            if (sFlag == null) {
                synchronized (SessionManager.class) {
                    if (sFlag == null) {
                        Bundle bundle = GlobalVariables.getSessionData(context);
                        // A null bundle leaves the defaults ("" / 0 / -1) and still sets sFlag, so
                        // the sync is not retried.
                        unpackBundle(bundle);
                        sFlag = new Object();
                    }
                }
            }
        }
    }

    /**
     * Check if a new session need to be generated
     */
    private static void checkSessionUpdate() {

        Context context = PingbackContextHolder.getContext();

        // Only the main process advances the sequence; sub-processes receive it through the
        // observer.
        if (context == null || !ProcessUtils.isMainProcess(context)) {
            return;
        }

        updateOrGenerateSession();

        boolean needUpdate = false;

        // check hot start
        if (sLastPauseTime > 0 && sLastResumeTime - sLastPauseTime
                > PingbackConfig.getSidHotInterval()) {
            needUpdate = true;
        }

        // check cold start : app process actually not killed
        if (System.currentTimeMillis() - sSessionUpdateTime > PingbackConfig.getSidTotalTime()) {
            needUpdate = true;
        }

        if (needUpdate) {
            // Only the sequence changes; de and citime stay, and sub-processes are notified to
            // re-read.
            sSessionSeq++;
            sSessionUpdateTime = System.currentTimeMillis();
            updateSessionId();
            GlobalVariables.notifySessionUpdate(context);
        }
    }

    /**
     * 注册监听器，每当主进程sid更新，就拉取一次
     */
    private static void registerObserver(Context context) {

        // The main process owns the data and never observes it.
        if (mObserver != null || ProcessUtils.isMainProcess(context)) {
            return;
        }

        synchronized (BuiltinParametersInternal.class) {
            // onChange callbacks are delivered on the main thread.
            mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

                @Override
                public void onChange(boolean selfChange) {
                    // The single-argument callback delegates so both platform variants reload the
                    // data.
                    onChange(selfChange, null);
                }

                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Bundle bundle = GlobalVariables.getSessionData(context);
                    unpackBundle(bundle);
                }
            };

            try {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = GlobalVariableProvider.getContentUri(context);
                // false: only changes to this exact URI trigger a reload, not descendant URIs.
                resolver.registerContentObserver(uri, false, mObserver);
            } catch (SecurityException e) {
                // Debug builds fail fast on a missing permission; release builds log and run
                // without updates.
                if (PingbackLog.isDebug()) {
                    throw e;
                } else {
                    PingbackLog.e(TAG, e);
                }
            }
        }
    }

}
