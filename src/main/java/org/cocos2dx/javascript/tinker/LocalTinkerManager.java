/*
 * Holds the process-wide ApplicationLike and installs Tinker at most once, wiring in the local
 * load reporter, patch reporter, patch listener, result service and UpgradePatch.
 * setTinkerApplicationLike must run before setUpgradeRetryEnable, which reads the stored instance.
 */
package org.cocos2dx.javascript.tinker;

import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

/**
 * 对Tinker进行管理的工具类，也提供方便外部开关Tinker的api
 */
public class LocalTinkerManager {
    private static ApplicationLike applicationLike = null;

    /**
     * Set only after TinkerInstaller.install returns, so a call that throws leaves it false and a
     * later call tries again.
     */
    private static boolean installed = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    /**
     * 在{@link ApplicationLike} application的onBaseContextAttached方法中使用,；对该方法调用多次不会有副作用，可放心使用
     */
    public static void installTinker(ApplicationLike applicationLike) {
        if (installed) {
            TinkerLog.w("Tinker.LocalTinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        // Uses the parameter, not the stored field, so installing does not depend on
        // setTinkerApplicationLike having been called.
        TinkerInstaller.install(
            applicationLike,
            new LocalLoadReporter(applicationLike.getApplication()),
            new LocalPatchReporter(applicationLike.getApplication()),
            new LocalPatchListener(applicationLike.getApplication()),
            LocalTinkerResultService.class, new UpgradePatch()
        );
        installed = true;
    }
}
