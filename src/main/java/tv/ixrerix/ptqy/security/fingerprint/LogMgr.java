package tv.ixrerix.ptqy.security.fingerprint;

import android.util.Log;

/**
 * The fingerprint library's log, under one tag.
 */
public class LogMgr {
    private static final String TAG = "FingerPrint";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
