package com.norlelor.video.albumlist.utils;

import android.util.Log;

/**
 * Log helper of the block list widgets.
 */
public class LOG {
    public static void d(String msg) {
        Log.d("albumlist", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
