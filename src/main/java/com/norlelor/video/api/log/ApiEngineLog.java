package com.norlelor.video.api.log;

import android.util.Log;

public class ApiEngineLog {

    private static final String TAG = "ApiEngine";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
