package com.bralazo.wonderland.androidN;

import android.app.Application;
import android.content.Context;

/**
 * Records the application callbacks that arrive before the dex is installed; postLifeCycle
 * replays them, in order, on the subclass.
 */
public abstract class ApplicationLifeCycle implements ILifeCycle {
    protected Context mContext;
    protected Application mHostApp;
    private boolean mAttached;
    private boolean mCreated;

    public void onAttachBaseContext(Context baseContext, Application hostApp) {
        mContext = baseContext;
        mHostApp = hostApp;
        mAttached = true;
    }

    public void onCreate() {
        mCreated = true;
    }

    @Override
    public void postLifeCycle() {
        boolean attached = mAttached;
        boolean created = mCreated;
        mAttached = false;
        mCreated = false;
        if (attached) {
            onAttachBaseContext(mContext, mHostApp);
        }
        if (created) {
            onCreate();
        }
    }
}
