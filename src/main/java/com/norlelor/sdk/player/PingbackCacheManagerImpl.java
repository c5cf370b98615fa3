/*
 * Passes pingback cache settings to native code and runs each native call on the player SDK's
 * looper thread. Each public method compares the caller's thread id with the id taken from that
 * looper. Off that thread, it posts a Runnable to a handler bound to the looper; on it, it calls
 * native code directly.
 */
package com.norlelor.sdk.player;

import android.os.Handler;

public class PingbackCacheManagerImpl implements IPingbackCacheManager {
    /**
     * Both fields read the looper when the singleton is built, so the looper must exist before
     * getInstance is first called.
     */
    private long mWorkThreadId = UniPlayerSdk.getInstance().getPlayerSdkLooper().getThread().getId();
    private Handler mWorkHandler = new Handler(UniPlayerSdk.getInstance().getPlayerSdkLooper());

    private PingbackCacheManagerImpl() {

    }

    public static PingbackCacheManagerImpl getInstance() {
        return PingbackCacheManagerImplHolder.sInstance;
    }

    public void updatePBCacheDynamicSwitch(final boolean isOpen) {
        // A posted call is asynchronous: it runs after this method returns, in order with other
        // work on the looper.
        if (Thread.currentThread().getId() != mWorkThreadId) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    native_updatePBCacheDynamicSwitch(isOpen);
                }
            });
        } else {
            native_updatePBCacheDynamicSwitch(isOpen);
        }
    }

    public void updatePBSpecialFieldInfo(final Parameter info) {
        // A null info is dropped here and never reaches native code, whichever thread calls.
        if (info == null) {
            return;
        }

        if (Thread.currentThread().getId() != mWorkThreadId) {
            mWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    native_updatePBSpecialFieldInfo(info);
                }
            });
        } else {
            native_updatePBSpecialFieldInfo(info);
        }
    }

    private native void native_updatePBCacheDynamicSwitch(boolean isOpen);

    private native void native_updatePBSpecialFieldInfo(Parameter info);

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once.
     */
    private static class PingbackCacheManagerImplHolder {
        private static final PingbackCacheManagerImpl sInstance = new PingbackCacheManagerImpl();
    }
}
