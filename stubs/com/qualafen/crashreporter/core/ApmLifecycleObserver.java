/*
 * Stand-in for the crash SDK's page-lifecycle observer (the maker's crash reporter is not served):
 * it logs the screens and fragments as they move through their lifecycle.
 */
package com.qualafen.crashreporter.core;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentManager;
import android.util.Log;

public class ApmLifecycleObserver extends FragmentManager.FragmentLifecycleCallbacks {
    private static final String TAG = "ApmLifecycleObserver";

    private void log(Object owner, String event) {
        Log.v(TAG, owner.getClass().getSimpleName() + " " + event);
    }

    public void onCreate(LifecycleOwner owner) {
        log(owner, "onCreate");
    }

    public void onStart(LifecycleOwner owner) {
        log(owner, "onStart");
    }

    public void onResume(LifecycleOwner owner) {
        log(owner, "onResume");
    }

    public void onPause(LifecycleOwner owner) {
        log(owner, "onPause");
    }

    public void onStop(LifecycleOwner owner) {
        log(owner, "onStop");
    }

    public void onDestroy(LifecycleOwner owner) {
        log(owner, "onDestroy");
    }

}
