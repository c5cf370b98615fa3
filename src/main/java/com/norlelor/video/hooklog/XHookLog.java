package com.norlelor.video.hooklog;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Front of the native log hook (HookNativeHandler), which writes the process's log calls straight
 * into XLog's file: init loads its library once, the other calls hand on to it and do nothing
 * while the library is not loaded.
 */
public class XHookLog {
    private static final String TAG = "XHookLog";
    private static final XHookLog sInstance = new XHookLog();
    private volatile boolean mIsLoaded = false;

    public static XHookLog getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (mIsLoaded) {
            return;
        }
        try {
            ReLinker.loadLibrary(context, "xhooklog");
            mIsLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "load xhooklog error", e);
        }
    }

    public void register() {
        if (mIsLoaded) {
            HookNativeHandler.getInstance().register();
        }
    }

    public void enableDebug(boolean enable) {
        if (mIsLoaded) {
            HookNativeHandler.getInstance().enableDebug(enable);
        }
    }

    public void enableSigSegvProtection(boolean enable) {
        if (mIsLoaded) {
            HookNativeHandler.getInstance().enableSigSegvProtection(enable);
        }
    }

    /** Hooks the libraries loaded since the last call; force hooks them all again. */
    public void refresh(boolean force) {
        if (mIsLoaded) {
            HookNativeHandler.getInstance().refresh(force);
        }
    }

    public void stopWriteLog() {
        if (mIsLoaded) {
            HookNativeHandler.getInstance().stopWriteLog();
        }
    }
}
