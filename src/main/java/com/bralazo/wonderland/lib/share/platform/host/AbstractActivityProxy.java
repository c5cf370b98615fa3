/*
 * Serves as a base for objects that receive an activity's lifecycle callbacks through
 * IActivityLifeCycle without being an activity. attach stores the host FragmentActivity and a root
 * FrameLayout, and the helper methods delegate to them. The lifecycle callbacks record the latest
 * stage in mStatus, while the remaining callbacks do nothing by default.
 */
package com.bralazo.wonderland.lib.share.platform.host;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bralazo.wonderland.app.stub.IActivityLifeCycle;

@Keep
public abstract class AbstractActivityProxy implements IActivityLifeCycle {
    protected FragmentActivity mContext;
    protected FrameLayout mRootView;
    /**
     * Holds one of the stage constants inherited from IActivityLifeCycle. It stays 0, shown as
     * "UNDEF" by codeToString, until onCreate, because attach does not change it.
     */
    protected int mStatus = 0;

    @Override
    public void attach(@NonNull FragmentActivity activity, @NonNull FrameLayout rootView) {
        mContext = activity;
        mRootView = rootView;
    }

    protected String codeToString(int code) {
        switch (code) {
            case 0: {
                return "UNDEF";
            }
            case ATTACH: {
                return "ATTACH";
            }
            case CREATE: {
                return "CREATE";
            }
            case START: {
                return "START";
            }
            case RESUME: {
                return "RESUME";
            }
            case PAUSE: {
                return "PAUSE";
            }
            case STOP: {
                return "STOP";
            }
            case DESTROY: {
                return "DESTROY";
            }
            default: {
                // Unknown codes come back as their decimal digits, for example "42".
                return Integer.toString(code);
            }
        }
    }

    /**
     * Searches only the attached root frame, so attach must come first.
     */
    protected View findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    public void finish() {
        // Does nothing before attach or when the activity is already finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        mContext.finish();
    }

    protected Context getApplicationContext(){
        return mContext.getApplicationContext();
    }

    protected Intent getIntent() {
        return mContext.getIntent();
    }

    public int getStatus() {
        return this.mStatus;
    }

    /**
     * Subclasses that override the lifecycle methods need to call super so that mStatus keeps
     * tracking the stage.
     */
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        mStatus = CREATE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        mStatus = DESTROY;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        mStatus = PAUSE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
        mStatus = RESUME;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
        mStatus = START;
    }

    @Override
    public void onStop() {
        mStatus = STOP;
    }

    /**
     * Inflates without a parent and appends the result to the root frame. Earlier content stays,
     * the layout root's own width and height params are not applied, and the frame's defaults are
     * used instead.
     */
    protected void setContentView(@LayoutRes int layoutResID) {
        View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
        mRootView.addView(view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
