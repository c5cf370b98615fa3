package com.norlelor.video.lib.framework.core.utils;

import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Log calls of the video library, handed to the app's logger.
 */
public class LogUtils {
    public static void d(String tag, Object msg) {
        LogUtils2.debug(tag, msg);
    }
}
