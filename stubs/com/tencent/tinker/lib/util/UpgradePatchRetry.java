/*
 * Stand-in for the Tinker hot-patch library (not served; patching dex files is not done on this host): the
 * retry switch for patches.
 */
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {
    private static UpgradePatchRetry sInstance;
    private boolean retryEnable;

    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpgradePatchRetry();
        }
        return sInstance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }
}
