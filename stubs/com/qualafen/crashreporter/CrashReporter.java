/*
 * Stand-in for the crash SDK's public face (the maker's crash reporter is not served): the patch
 * version that reports carry, and the script warnings of the cocos2d-x shell, written to the log.
 */
package com.qualafen.crashreporter;

import android.util.Log;

public class CrashReporter {
    private static final CrashReporter sInstance = new CrashReporter();
    private String patchVersion = "";

    public static CrashReporter getInstance() {
        return sInstance;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void reportJsWarning(String msg, String stack, String addr, String plgt, String plgid) {
        Log.w("CrashReporter", "js warning [" + plgt + "/" + plgid + "] " + msg + " at " + addr + "\n" + stack);
    }
}
