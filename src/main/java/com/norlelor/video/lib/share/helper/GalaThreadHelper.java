package com.norlelor.video.lib.share.helper;

import android.os.Looper;

public class GalaThreadHelper {
    public static boolean inMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
