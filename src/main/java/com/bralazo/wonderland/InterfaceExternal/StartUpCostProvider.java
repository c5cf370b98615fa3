/*
 * A static holder for one start-time value, with a getter and a setter that log it. Each log line
 * also names the class loader that loaded this class.
 */
package com.bralazo.wonderland.InterfaceExternal;

import android.support.annotation.Keep;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

@Keep
public class StartUpCostProvider {
    /**
     * Holds 0 until setApkStartTime is called; volatile makes a write visible to reads on other
     * threads.
     */
    private static volatile long sApkStartTime;

    public static long getApkStartTime() {
        LogUtils2.debug("StartUpCostProvider", "get: " + sApkStartTime + ", class loader:" + StartUpCostProvider.class.getClassLoader());
        return sApkStartTime;
    }

    public static void setApkStartTime(long apkStartTime) {
        sApkStartTime = apkStartTime;
        LogUtils2.debug("StartUpCostProvider", "set: " + sApkStartTime + ", class loader:" + StartUpCostProvider.class.getClassLoader());
    }
}
