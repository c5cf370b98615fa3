/*
 * Holds lifecycle objects that wait for dex installation, and replays them when installation
 * succeeds. startAppLifeCycleListening registers the singleton as the install listener. onSuccess
 * then calls postLifeCycle on each registered object, empties the list, and posts the component
 * cache through ProcessCache.
 */
package com.bralazo.wonderland;

import android.support.annotation.Keep;

import com.bralazo.wonderland.androidN.IAppLifeCycleManager;
import com.bralazo.wonderland.androidN.ILifeCycle;
import com.bralazo.wonderland.hook.DexInstallManager;
import com.bralazo.wonderland.hook.DexInstalledListener;
import com.bralazo.wonderland.hook.cache.ProcessCache;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;

import java.util.concurrent.CopyOnWriteArrayList;

@Keep public class AppLifeCycleManager implements DexInstalledListener, IAppLifeCycleManager {

    private static final String TAG = "AppLifeCycle";
    /**
     * onSuccess iterates a snapshot of this copy-on-write list, so registering or removing during
     * a replay does not throw ConcurrentModificationException. addIfAbsent keeps an equal object
     * from being added twice.
     */
    private CopyOnWriteArrayList<ILifeCycle> mILifeCycles = new CopyOnWriteArrayList<>();

    /**
     * Lazy singleton through the holder class, created on first call under the JVM's
     * class-initialisation guarantee.
     */
    public static AppLifeCycleManager getInstance() {
        return AppLifeCycleManager.InstanceHolder.instance;
    }

    @Override public void onSuccess() {
        LogUtils2.debug(TAG, "Dex install success, post app life cycle.");
        for (ILifeCycle iLifeCycle : mILifeCycles) {
            LogUtils2.d(TAG, "iLifeCycle -> ", iLifeCycle);
            iLifeCycle.postLifeCycle();
        }
        mILifeCycles.clear();
        ProcessCache.postComponentCache();
        LogUtils2.debug(TAG, "post app life cycle done.");
    }

    @Override public void registerLifeCycle(ILifeCycle iLifeCycle) {
        LogUtils2.d(TAG, "registerLifeCycle: ", iLifeCycle);
        mILifeCycles.addIfAbsent(iLifeCycle);
    }

    @Override public void startAppLifeCycleListening() {
        LogUtils2.debug(TAG, "startAppLifeCycleListening: listen dex installing");
        DexInstallManager.getInstance().setDexInstalledListener(this);
    }

    @Override public void unRegisterLifeCycle(ILifeCycle iLifeCycle) {
        mILifeCycles.remove(iLifeCycle);
    }

    private static class InstanceHolder {
        private static AppLifeCycleManager instance = new AppLifeCycleManager();
    }
}
