/*
 * Sends and receives broadcasts that keep each process's record of which module runs in which
 * process in step with the others. The notify methods and syncModuleProcessTo build an intent
 * stamped with the sender's process name and pass it to sendBroadcastSafely; onReceive reads the
 * same extras and updates ModuleCenter. A sync is a round trip: a process broadcasts SYNC, every
 * other process answers with a REGISTER_BATCH addressed to it and carrying its whole
 * module-process map, and only the addressed process applies it. initAction prefixes the action
 * strings with the package name and needs to run exactly once, before any broadcast is sent or
 * compared.
 */
package com.norlelor.video.module.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.video.module.utils.IntentUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.module.v2.internal.ModuleCenter;

import java.util.HashMap;

/**
 * 通知各个进程 模块信息
 *
 */
@Keep
public class DispatcherReceiver extends BroadcastReceiver {

    private static final String TAG = "MMV2_DispatcherReceiver";

    /**
     * Action suffixes, not final so initAction can prefix them, e.g. package "a.b" turns
     * ".mm.register" into "a.b.mm.register".
     */
    public static String ACTION_MM_REGISTER = ".mm.register";
    public static String ACTION_MM_REGISTER_BATCH = ".mm.register.batch";
    public static String ACTION_MM_UNREGISTER = ".mm.unregister";
    public static String ACTION_MM_SYNC = ".mm.sync";

    /**
     * Extra keys shared by sender and receiver: FROM carries the sender's process name so
     * receivers can skip their own broadcasts, and TO addresses a batch to a single process.
     */
    private static final String ACTION_PARAM_MODULE_NAME = "PARAM_MODULE_NAME";
    private static final String ACTION_PARAM_PROCESS = "PARAM_PROCESS";
    private static final String ACTION_PARAM_PROCESS_MAP = "PARAM_PROCESS_MAP";
    private static final String ACTION_PARAM_FROM = "PARAM_FROM";
    private static final String ACTION_PARAM_TO = "PARAM_TO";


    /**
     * Each call prepends packageName again, so a second call would give "a.b.a.b.mm.register" and
     * no longer match broadcasts from processes that called it once.
     */
    public static void initAction(String packageName) {
        ACTION_MM_REGISTER = packageName + ACTION_MM_REGISTER;
        ACTION_MM_REGISTER_BATCH = packageName + ACTION_MM_REGISTER_BATCH;
        ACTION_MM_UNREGISTER = packageName + ACTION_MM_UNREGISTER;
        ACTION_MM_SYNC = packageName + ACTION_MM_SYNC;
    }

    /**
     * Announces that moduleClass runs in processName; every other process adds it through
     * registerProcess, while the sender drops its own copy because FROM equals its name.
     */
    public static void notifyModuleRegistered(@NonNull String moduleClass, @NonNull String processName) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleClass);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    /**
     * Mirror of notifyModuleRegistered; receiving processes call unregisterProcess instead.
     */
    public static void notifyModuleUnregistered(@NonNull String moduleClass, @NonNull String processName) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_UNREGISTER);
        intent.putExtra(ACTION_PARAM_MODULE_NAME, moduleClass);
        intent.putExtra(ACTION_PARAM_PROCESS, processName);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    /**
     * Carries only FROM; other processes reply with REGISTER_BATCH broadcasts whose TO is this
     * process's name.
     */
    public static void notifyToSync() {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_SYNC);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        sendBroadcastSafely(intent);
    }

    /**
     * With no Context the intent is dropped silently, and any exception from sendBroadcast is
     * logged rather than thrown, so the notify methods never fail their caller.
     */
    private static void sendBroadcastSafely(@NonNull Intent intent) {
        try {
            Context context = ModuleManager.getContext();
            if (context != null) {
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
        }
    }

    public static void syncModuleProcessTo(@NonNull String processName) {
        Intent intent = new Intent();
        intent.setAction(ACTION_MM_REGISTER_BATCH);
        intent.putExtra(ACTION_PARAM_TO, processName);
        intent.putExtra(ACTION_PARAM_FROM, ModuleManager.getCurrentProcessName());
        // The cast selects the Serializable overload of putExtra, so the map returned here must be
        // a HashMap at runtime.
        intent.putExtra(ACTION_PARAM_PROCESS_MAP, (HashMap) ModuleCenter.getInstance().getModuleProcessMap());
        sendBroadcastSafely(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtils.d(TAG, ">>> onReceive Action=", intent.getAction());
        // Compared with FROM to ignore this process's own broadcasts and with TO to pick out
        // batches meant for it.
        String currentProcessName = ModuleManager.getCurrentProcessName();
        if (ACTION_MM_REGISTER.equals(intent.getAction())) {
            String moduleName = IntentUtils.getStringExtra(intent, ACTION_PARAM_MODULE_NAME);
            String processName = IntentUtils.getStringExtra(intent, ACTION_PARAM_PROCESS);
            String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);
            // TextUtils.equals treats two nulls as equal, so a broadcast with no FROM is also
            // skipped when the current process name is null.
            if (!TextUtils.equals(fromProcessName, currentProcessName)) {
                LogUtils.d(TAG, ">>> REGISTER ", moduleName, " of [", processName, "], FROM=", fromProcessName);
                ModuleCenter.getInstance().registerProcess(moduleName, processName);
            }
        } else if (ACTION_MM_REGISTER_BATCH.equals(intent.getAction())) {
            String toProcess = IntentUtils.getStringExtra(intent, ACTION_PARAM_TO);
            String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);
            // Every process receives the batch, but only the one named in TO applies it.
            if (TextUtils.equals(toProcess, currentProcessName)) {
                HashMap map = null;
                // If the extra cannot be read or is not a HashMap, the error is logged, map stays
                // null and null is passed to updateModuleProcessMap.
                try {
                    map = (HashMap) IntentUtils.getSerializableExtra(intent, ACTION_PARAM_PROCESS_MAP);
                } catch (Exception e) {
                    LogUtils.e(TAG, "error=", e);
                }
                LogUtils.d(TAG, ">>> UPDATE ", map, ", FROM=", fromProcessName);
                ModuleCenter.getInstance().updateModuleProcessMap(map);
            }
        } else if (ACTION_MM_SYNC.equals(intent.getAction())) {
            String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);
            // A process never answers its own SYNC; every other process replies with its full map
            // addressed to the requester.
            if (!TextUtils.equals(fromProcessName, currentProcessName)) {
                LogUtils.d(TAG, ">>> SYNC DATA TO ", fromProcessName);
                syncModuleProcessTo(fromProcessName);
            }
        } else if (ACTION_MM_UNREGISTER.equals(intent.getAction())) {
            String moduleName = IntentUtils.getStringExtra(intent, ACTION_PARAM_MODULE_NAME);
            String processName = IntentUtils.getStringExtra(intent, ACTION_PARAM_PROCESS);
            String fromProcessName = IntentUtils.getStringExtra(intent, ACTION_PARAM_FROM);
            // Same self-filter as REGISTER, so the sending process does not remove the entry a
            // second time.
            if (!TextUtils.equals(fromProcessName, currentProcessName)) {
                LogUtils.d(TAG, ">>> UNREGISTER ", moduleName, " of [", processName, "], FROM=", fromProcessName);
                ModuleCenter.getInstance().unregisterProcess(moduleName, processName);
            }
        }
    }
}
