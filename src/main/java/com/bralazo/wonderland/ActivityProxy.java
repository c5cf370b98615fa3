/*
 * Forwards an activity's lifecycle and input callbacks to a binder picked by type once dex
 * installation reports done. attach reads the installed flag; when it is set, attach applies a
 * theme, selects the binder through Selector using the stored type and attaches it. Every later
 * callback then goes to that binder. When not installed, lifecycle callbacks fall back to the
 * parent class, which records them for replay, while the other callbacks are dropped. onDestroy
 * ends the binder and clears the flag.
 */
package com.bralazo.wonderland;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.binder.IActivityBinder;
import com.bralazo.wonderland.hook.DexInstallManager;
import com.bralazo.wonderland.selector.Selector;

@Keep public class ActivityProxy extends ActivityLifeCycle {

    private static final String TAG = "ActivityProxy";
    private IActivityBinder mBinder;
    /**
     * Type key handed to Selector.select when attach builds the binder.
     */
    private String mBinderType;
    /**
     * Set only in attach and cleared in onDestroy; every other method branches on it, and mBinder
     * is assigned whenever it becomes true.
     */
    private boolean mInstalled = false;

    public ActivityProxy(String binderType) {
        mBinderType = binderType;
    }

    @Override public void attach(FragmentActivity activity, FrameLayout parent) {
        // Re-read on every attach, including the attach a replay makes, so a replay after
        // installation routes to the binder.
        mInstalled = DexInstallManager.getInstance().getInstalled();
        LogUtils.d(TAG, "attach, mInstalled -> ", mInstalled);
        if (mInstalled) {
            // Theme style resource
            activity.setTheme(2131623982);
            mBinder = IActivityBinder.Wrapper.asInterface(Selector.select(mBinderType, activity));
            mBinder.attach(activity, parent);
            // References kept for replay are released; with the flag set, the later callbacks here
            // do not record into the base class.
            mContext = null;
            mRootView = null;
        } else {
            super.attach(activity, parent);
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (!mInstalled) {
            // Reports the key as handled, so it goes no further while nothing is installed.
            return true;
        }

        return mBinder.dispatchKeyEvent(event);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInstalled) {
            return;
        }
        mBinder.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onBackPressed() {
        if (!mInstalled) {
            return;
        }

        mBinder.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onCreate(savedInstanceState);
            // The saved state goes straight to the binder, so any copy kept for replay is cleared.
            mSavedInstanceState = null;
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override public void onDestroy() {
        LogUtils.d(TAG, "onDestroy, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onDestroy();
            // Releases the binder and clears the flag, so any later callback takes the base-class
            // path again.
            mBinder = null;
            mInstalled = false;
        } else {
            super.onDestroy();
        }
    }

    @Override public void onNewIntent(Intent intent) {
        if (!mInstalled) {
            return;
        }
        mBinder.onNewIntent(intent);
    }

    @Override public void onPause() {
        LogUtils.d(TAG, "onPause, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onPause();
        } else {
            super.onPause();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        if (!mInstalled) {
            return;
        }
        mBinder.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override public void onRestart() {
        LogUtils.d(TAG, "onRestart, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onRestart();
        } else {
            super.onRestart();
        }
    }

    @Override public void onResume() {
        LogUtils.d(TAG, "onResume, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onResume();
        } else {
            super.onResume();
        }
    }

    @Override public void onStart() {
        LogUtils.d(TAG, "onStart, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onStart();
        } else {
            super.onStart();
        }
    }

    @Override public void onStop() {
        LogUtils.d(TAG, "onStop, mInstalled -> ", mInstalled);
        if (mInstalled) {
            mBinder.onStop();
        } else {
            super.onStop();
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        if (!mInstalled) {
            return;
        }
        mBinder.onWindowFocusChanged(hasFocus);
    }
}
