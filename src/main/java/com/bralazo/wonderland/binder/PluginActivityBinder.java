/*
 * Activity lifecycle adapter for a plugin class name. On attach it decides whether callbacks go
 * through an ActivityBinder built from that name or through the ActivityLifeCycle superclass.
 * useBinder returns true, so attach creates the binder and callbacks go to it. attach must run
 * before any other callback, because binderEnabled and binder are set only there.
 */
package com.bralazo.wonderland.binder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralazo.wonderland.ActivityLifeCycle;
import com.bralazo.wonderland.androidN.ILifeCycle;

public class PluginActivityBinder extends ActivityLifeCycle implements ILifeCycle {

    /**
     * False until attach; each callback checks it to choose between the binder and super.
     */
    private boolean binderEnabled = false;
    private ActivityBinder binder;
    /**
     * Class name handed to ActivityBinder; that class must implement IActivityLifeCycle.
     */
    private String pluginClass;

    public PluginActivityBinder(String pluginClass) {
        this.pluginClass = pluginClass;
    }

    @Override
    public void attach(FragmentActivity context, FrameLayout rootView) {
        // These fields of the superclass are set on both paths, so the superclass holds the
        // activity and root view even when the binder handles the callbacks.
        this.mContext = context;
        this.mRootView = rootView;

        binderEnabled = useBinder();
        if (binderEnabled) {
            binder = new ActivityBinder(pluginClass);
            binder.attach(context, rootView);
        } else {
            super.attach(context, rootView);

            setupPlugin();
        }
    }

    private void setupPlugin() {

    }

    private boolean useBinder() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without the binder, the key is reported as handled (true); before attach, binderEnabled
        // is false, so this also returns true.
        return binderEnabled ? binder.dispatchKeyEvent(event) : true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without the binder, new intents, back presses and window focus changes are dropped, not
        // passed to super.
        if (binderEnabled) {
            binder.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (binderEnabled) {
            binder.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (binderEnabled) {
            binder.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks binder rather than binderEnabled; when there is no binder, the result is dropped
        // and there is no super call.
        if (binder != null) {
            binder.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (binder != null) {
            binder.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (binderEnabled) {
            binder.onCreate(savedInstanceState);
        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if (binderEnabled) {
            binder.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (binderEnabled) {
            binder.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onRestart() {
        if (binderEnabled) {
            binder.onRestart();
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (binderEnabled) {
            binder.onResume();
        } else {
            super.onResume();
        }
    }

    @Override
    public void onStart() {
        if (binderEnabled) {
            binder.onStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (binderEnabled) {
            binder.onStop();
        } else {
            super.onStop();
        }
    }
}
