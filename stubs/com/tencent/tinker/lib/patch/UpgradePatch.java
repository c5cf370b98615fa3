/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * patch step: it can't rewrite dex files on this host, so every patch fails here.
 */
package com.tencent.tinker.lib.patch;

import android.content.Context;

public class UpgradePatch {

    public boolean tryPatch(Context context, String patchPath) {
        return false;
    }
}
