/*
 * Records how far an activity has gone through its lifecycle before its real handler can run, and
 * replays those steps later. Each callback stores a status code. attach and onCreate also keep the
 * activity, the root view and the saved state that a replay needs. postLifeCycle calls the
 * callbacks in order, from attach up to the recorded status, and then resets the status. This way
 * subclasses that override the callbacks receive the sequence they missed.
 */
package com.bralazo.wonderland;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bralazo.wonderland.androidN.ILifeCycle;
import com.bralazo.wonderland.binder.IActivityBinder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public abstract class ActivityLifeCycle extends IActivityBinder.Wrapper implements ILifeCycle {

    protected static final String TAG = "ActivityLifeCycle";
    /**
     * The switches below compare these status codes only by exact value, so their numeric spacing
     * implies no order within this class.
     */
    protected static final int UNDEF = 0;
    protected static final int ATTACH = 1;
    protected static final int CREATE = 2;
    protected static final int START = 4;
    protected static final int RESUME = 8;
    protected static final int PAUSE = 22;
    protected static final int STOP = 50;
    protected static final int DESTROY = 100;

    /**
     * Activity and root view kept from attach so that postLifeCycle can pass them in again.
     */
    protected FragmentActivity mContext;
    protected FrameLayout mRootView;
    /**
     * Saved state from onCreate, passed back to onCreate on replay.
     */
    protected Bundle mSavedInstanceState;
    /**
     * Latest lifecycle step seen, which is reset to UNDEF after each replay.
     */
    @Status protected int mStatus = UNDEF;

    @Override public void attach(FragmentActivity activity, FrameLayout parent) {
        mStatus = ATTACH;
        mContext = activity;
        mRootView = parent;
    }

    /**
     * Maps a status code to its constant name for logging; for example, 22 gives "PAUSE". A code
     * outside the set, such as 3, comes back as its decimal string.
     */
    protected String codeToString(@Status int code) {
        switch (code) {
            case UNDEF:
                return "UNDEF";
            case ATTACH:
                return "ATTACH";
            case CREATE:
                return "CREATE";
            case START:
                return "START";
            case RESUME:
                return "RESUME";
            case PAUSE:
                return "PAUSE";
            case STOP:
                return "STOP";
            case DESTROY:
                return "DESTROY";
            default:
                return Integer.toString(code);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        mStatus = CREATE;
        mSavedInstanceState = savedInstanceState;
    }

    @Override public void onDestroy() {
        mStatus = DESTROY;
    }

    @Override public void onPause() {
        mStatus = PAUSE;
    }

    /**
     * A restart records START, so a replay runs onStart rather than onRestart.
     */
    @Override public void onRestart() {
        mStatus = START;
    }

    @Override public void onResume() {
        mStatus = RESUME;
    }

    @Override public void onStart() {
        mStatus = START;
    }

    @Override public void onStop() {
        mStatus = STOP;
    }

    /**
     * Replays every step from attach up to the recorded one, and each call goes through the
     * possibly overridden methods. For example, a recorded PAUSE runs attach, onCreate, onStart,
     * onResume and onPause. UNDEF, or a code outside the set, replays nothing.
     */
    @Override public void postLifeCycle() {
        LogUtils2.d(TAG, "postLifeCycle: mStatus -> ", codeToString(mStatus));
        switch (mStatus) {
            case UNDEF:
                break;
            case ATTACH:
                attach(mContext, mRootView);
                break;
            case CREATE:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                break;
            case START:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                break;
            case RESUME:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                break;
            case PAUSE:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                break;
            case STOP:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                onStop();
                break;
            case DESTROY:
                attach(mContext, mRootView);
                onCreate(mSavedInstanceState);
                onStart();
                onResume();
                onPause();
                onStop();
                onDestroy();
                break;
        }

        // Reset comes last because the replayed base callbacks rewrite mStatus along the way;
        // without it, a second call would replay the same steps again.
        mStatus = UNDEF;
    }

    /**
     * Limits annotated ints to the eight status codes at compile time; the annotation is kept only
     * in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ UNDEF, ATTACH, CREATE, START, RESUME, PAUSE, STOP, DESTROY }) public @interface Status {

    }
}
