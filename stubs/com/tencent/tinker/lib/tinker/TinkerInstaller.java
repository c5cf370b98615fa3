/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): it
 * keeps the app's reporters, listener and result service, and hands a received patch to the
 * listener.
 */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerInstaller {

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatch) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.loadReporter = loadReporter;
        tinker.patchReporter = patchReporter;
        tinker.patchListener = listener;
        tinker.resultServiceClass = resultServiceClass;
        tinker.upgradePatch = upgradePatch;
        return tinker;
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
        Tinker.with(context).getPatchListener().onPatchReceived(patchLocation);
    }
}
