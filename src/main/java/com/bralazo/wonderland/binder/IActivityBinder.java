/*
 * Host-facing activity binder contract that mirrors the callbacks of IActivityLifeCycle and adds
 * the IBinderWrapper accessor. The nested Wrapper gives implementations a getInterface that
 * returns the binder itself and a static asInterface that turns any object into this type or null.
 */
package com.bralazo.wonderland.binder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public interface IActivityBinder extends IBinderWrapper {

    void attach(FragmentActivity activity, FrameLayout rootView);

    void onStart();
    void onRestart();
    void onResume();

    void onStop();
    void onPause();

    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    boolean dispatchKeyEvent(KeyEvent event);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    abstract class Wrapper implements IActivityBinder {
        public static IActivityBinder asInterface(Object obj) {
            // An object that is null or of another type gives null rather than a
            // ClassCastException.
            return obj != null && obj instanceof IActivityBinder ? (IActivityBinder) obj : null;
        }

        @Override
        public Object getInterface() {
            // The wrapper is its own interface object, so asInterface(getInterface()) returns this
            // same binder.
            return this;
        }
    }
}
