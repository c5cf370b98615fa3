package com.norlelor.sdk.player.utils;

/**
 * The player's log: the app's LogUtils, plus whether debug output is on and whether the
 * player's native libraries are loaded.
 */
public class LogUtils extends com.norlelor.video.lib.share.utils.LogUtils {
    public static boolean mIsDebug = com.bralazo.wonderland.lib.framework.core.utils.LogUtils2.isDebug;
    private static boolean sLoadSoSuccess;

    public static void setLoadSoSuccess(boolean success) {
        sLoadSoSuccess = success;
    }
}
