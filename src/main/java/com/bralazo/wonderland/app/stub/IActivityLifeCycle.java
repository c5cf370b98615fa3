/*
 * Contract that a plugin activity class implements so a host activity can forward creation,
 * lifecycle, key, intent, window focus, activity result and permission callbacks to it, after
 * first calling attach with the activity and its root frame.
 */
package com.bralazo.wonderland.app.stub;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * ActivityBinder loads implementations of this interface by class name through reflection.
 */
@Keep
public interface IActivityLifeCycle {

    /**
     * ATTACH through RESUME are single bits (1, 2, 4, 8); STOP, PAUSE and DESTROY are other fixed
     * values.
     */
    int UNDEF = 0;

    int ATTACH = 1;
    int CREATE = 1 << 1;

    int START = 1 << 2;
    int RESUME = 1 << 3;

    int STOP = 50;
    int PAUSE = 22;

    int DESTROY = 100;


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
}
