/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * patch process, which does not exist here: there is nothing to end.
 */
package com.tencent.tinker.lib.util;

import android.content.Context;

public class TinkerServiceInternals {

    public static void killTinkerPatchServiceProcess(Context context) {
        TinkerLog.i("Tinker.ServiceInternals", "no patch process to end");
    }
}
