/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * process-wide patch state and the components the app installed. No patch is ever loaded here.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

public class Tinker {
    private static Tinker sInstance;
    DefaultLoadReporter loadReporter;
    DefaultPatchReporter patchReporter;
    DefaultPatchListener patchListener;
    Class<?> resultServiceClass;
    UpgradePatch upgradePatch;

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }

    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }

    public DefaultLoadReporter getLoadReporter() {
        return loadReporter;
    }

    public DefaultPatchReporter getPatchReporter() {
        return patchReporter;
    }

    public DefaultPatchListener getPatchListener() {
        return patchListener;
    }

    public Class<?> getResultServiceClass() {
        return resultServiceClass;
    }

    public UpgradePatch getUpgradePatch() {
        return upgradePatch;
    }
}
