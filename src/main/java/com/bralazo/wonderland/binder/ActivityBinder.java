package com.bralazo.wonderland.binder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralazo.wonderland.app.stub.IActivityLifeCycle;
import com.bralazo.wonderland.utils.Reflector;

/**
 * Forwards every activity callback to an IActivityLifeCycle created by class name and adds no
 * behaviour of its own.
 */
public class ActivityBinder extends IActivityBinder.Wrapper {

    private IActivityLifeCycle lifeCycle;

    public ActivityBinder(@NonNull String className) {
        try {
            // The class needs a no-argument constructor and must implement IActivityLifeCycle, or
            // the cast throws ClassCastException.
            lifeCycle = (IActivityLifeCycle) Reflector.on(className).constructor().newInstance();
        } catch (Reflector.ReflectedException e) {
            // The failure is only printed, so lifeCycle stays null; the forwarding methods assume
            // construction succeeded.
            e.printStackTrace();
        }

    }

    @Override
    public void attach(FragmentActivity activity, FrameLayout rootView) {
        lifeCycle.attach(activity, rootView);
    }

    @Override
    public void onStart() {
        lifeCycle.onStart();
    }

    @Override
    public void onRestart() {
        lifeCycle.onRestart();
    }

    @Override
    public void onResume() {
        lifeCycle.onResume();
    }

    @Override
    public void onStop() {
        lifeCycle.onStop();
    }

    @Override
    public void onPause() {
        lifeCycle.onPause();
    }

    @Override
    public void onDestroy() {
        lifeCycle.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        lifeCycle.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Whether the key counts as handled is decided by the plugin's lifecycle.
        return lifeCycle.dispatchKeyEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        lifeCycle.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        lifeCycle.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        lifeCycle.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lifeCycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
