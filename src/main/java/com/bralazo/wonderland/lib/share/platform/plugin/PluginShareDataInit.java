/*
 * init only logs a debug message; nothing is prepared.
 */
package com.bralazo.wonderland.lib.share.platform.plugin;

import com.norlelor.video.lib.share.utils.LogUtils;

public class PluginShareDataInit {
    private static final String TAG = "PluginShareDataInit";
    private static final boolean isDebug = true;

    public static void init() {
        LogUtils.d(TAG, "not init apk!");
    }
}
