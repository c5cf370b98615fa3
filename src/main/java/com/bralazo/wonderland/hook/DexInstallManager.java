package com.bralazo.wonderland.hook;

import android.content.Context;

import com.bralazo.wonderland.androidN.IDexInstallManager;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

/**
 * Knows whether the app's dex files are installed and tells the listener when they are. From
 * API 21 the runtime loads every dex file itself, so an install finishes at once.
 */
public class DexInstallManager implements IDexInstallManager {
    private static final String TAG = "DexInstallManager";
    private static final DexInstallManager sInstance = new DexInstallManager();
    private volatile boolean mInstalled = false;
    private DexInstalledListener mListener;
    private Context mContext;

    public static DexInstallManager getInstance() {
        return sInstance;
    }

    public boolean getInstalled() {
        return mInstalled;
    }

    /**
     * A listener set after the install is told at once.
     */
    public void setDexInstalledListener(DexInstalledListener listener) {
        mListener = listener;
        if (mInstalled && listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void install(Context context) {
        onDexInstalledSuccess(context, 0);
    }

    @Override
    public void onDexInstalledSuccess(Context context, long costTime) {
        LogUtils2.d(TAG, "onDexInstalledSuccess, cost ", costTime, " ms");
        mInstalled = true;
        if (mListener != null) {
            mListener.onSuccess();
        }
    }
}
