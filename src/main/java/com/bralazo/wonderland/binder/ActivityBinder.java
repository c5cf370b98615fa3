/*
 * Loads an activity lifecycle implementation by class name and forwards every IActivityBinder
 * callback to it. The constructor builds the instance reflectively through its no-argument
 * constructor and keeps it. If loading fails, each forwarding method does nothing and
 * dispatchKeyEvent returns false. PluginActivityBinder creates one of these on attach and relays
 * its callbacks here, so attach comes before the other calls.
 */
package com.bralazo.wonderland.binder;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralazo.wonderland.app.stub.IActivityLifeCycle;
import com.bralazo.wonderland.utils.Reflector;

public class ActivityBinder extends IActivityBinder.Wrapper {

    /**
     * Null when reflective construction failed; it is never reassigned after the constructor.
     */
    private IActivityLifeCycle lifeCycle;

    public ActivityBinder(@NonNull String className) {
        try {
            // className must name a class with a no-argument constructor that implements
            // IActivityLifeCycle; if the created object has another type, the cast throws
            // ClassCastException out of the constructor.
            lifeCycle = (IActivityLifeCycle) Reflector.on(className).constructor().newInstance();
        } catch (Reflector.ReflectedException e) {
            // The failure is only printed, so lifeCycle stays null; the forwarding methods then do
            // nothing.
            e.printStackTrace();
        }

    }

    @Override
    public void attach(FragmentActivity activity, FrameLayout rootView) {
        if (lifeCycle != null) lifeCycle.attach(activity, rootView);
    }

    @Override
    public void onStart() {
        if (lifeCycle != null) lifeCycle.onStart();
    }

    @Override
    public void onRestart() {
        if (lifeCycle != null) lifeCycle.onRestart();
    }

    @Override
    public void onResume() {
        if (lifeCycle != null) lifeCycle.onResume();
    }

    @Override
    public void onStop() {
        if (lifeCycle != null) lifeCycle.onStop();
    }

    @Override
    public void onPause() {
        if (lifeCycle != null) lifeCycle.onPause();
    }

    @Override
    public void onDestroy() {
        if (lifeCycle != null) lifeCycle.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (lifeCycle != null) lifeCycle.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The short-circuit reports the key as not handled (false) when no lifecycle was loaded,
        // instead of throwing.
        return lifeCycle != null && lifeCycle.dispatchKeyEvent(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (lifeCycle != null) lifeCycle.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (lifeCycle != null) lifeCycle.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (lifeCycle != null) lifeCycle.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (lifeCycle != null) lifeCycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (lifeCycle != null) lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
