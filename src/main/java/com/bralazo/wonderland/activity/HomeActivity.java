package com.bralazo.wonderland.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bralazo.wonderland.ActivityProxy;
import com.bralazo.wonderland.AppLifeCycleManager;

/**
 * The host activity: a FrameLayout root handed to an ActivityProxy, which runs the proxy class
 * that the selector gives for this activity and gets every callback.
 */
public class HomeActivity extends FragmentActivity {
    private ActivityProxy mProxy;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        mProxy = new ActivityProxy(HomeActivity.class.getName());
        // Registered so that callbacks recorded before the dex install are replayed after it.
        AppLifeCycleManager.getInstance().registerLifeCycle(mProxy);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        mProxy.attach(this, root);
        mProxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mProxy.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mProxy.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mProxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProxy.onDestroy();
        AppLifeCycleManager.getInstance().unRegisterLifeCycle(mProxy);
    }

    /**
     * A key the proxy leaves unhandled gets the activity's own handling (focus moves, back).
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mProxy.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        mProxy.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mProxy.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mProxy.onWindowFocusChanged(hasFocus);
    }
}
