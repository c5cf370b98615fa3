/*
 * Bootstraps the app process before its own code runs: attachBaseContext adds the WebView asset
 * path, swaps the class loader, and on API levels below 21 installs secondary dex files with
 * MultiDex. It then obtains four collaborator singletons by reflection through createObject and
 * keeps them in fields. Each one stays null if lookup fails, so every later use checks for null.
 * The ApplicationLifeCycle proxy is registered with the lifecycle manager and given
 * onAttachBaseContext. onCreate then forwards to it, making it the real handler of application
 * startup.
 */
package com.bralazo.wonderland;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.norlelor.video.lib.share.utils.LogUtils;
import com.bralazo.wonderland.androidN.AndroidNPatcher;
import com.bralazo.wonderland.androidN.ApplicationLifeCycle;
import com.bralazo.wonderland.androidN.IAppLifeCycleManager;
import com.bralazo.wonderland.androidN.IDexInstallManager;
import com.bralazo.wonderland.androidN.IHostAppHelper;
import com.bralazo.wonderland.androidN.WebViewPatcher;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HostApp extends Application {
    private static final String TAG = "ChildHostApp";
    /**
     * Receives onAttachBaseContext and onCreate forwarded from this Application; null when
     * reflection could not produce an ApplicationLifeCycle.
     */
    private ApplicationLifeCycle mHostApplicationManager;
    private IAppLifeCycleManager mAppLifeCycleManager;
    private IDexInstallManager mDexInstallManager;
    private IHostAppHelper mHostAppHelper;

    private static final boolean SUPPORT_ASYNC_MULTI_DEX = false;

    public HostApp() {
        LogUtils.d(TAG, "[start performance], HostApp");
    }

    /**
     * Registration with the lifecycle manager happens before onAttachBaseContext, so the proxy is
     * already registered when its attach callback runs; either step is skipped alone if its object
     * is null.
     */
    private void attachHostApplicationManager() {
        if (mAppLifeCycleManager != null) {
            mAppLifeCycleManager.registerLifeCycle(mHostApplicationManager);
        }

        if (mHostApplicationManager != null) {
            mHostApplicationManager.onAttachBaseContext(this.getBaseContext(), this);
        }
    }

    private boolean isMainProcess(Context context) {
        if (null != mHostAppHelper) {
            return mHostAppHelper.isMainProcess(context);
        }

        return true;
    }

    private boolean isFirstStart(final Context context) {
        if (null != mHostAppHelper) {
            return mHostAppHelper.isFirstStart(context);
        }

        return false;
    }

    /**
     * The helper is initialized with the base context right after creation, since this runs during
     * attachBaseContext before onCreate.
     */
    private void createHostAppHelper(Context context) {
        Object object = createObject("com.bralazo.wonderland.helper.HostAppHelper");
        LogUtils.d(TAG, "createHostAppHelper, obj == null ?", (object == null), "instanceof IHostAppHelper", object instanceof IHostAppHelper, ",toString = ", object);
        if (object != null && object instanceof IHostAppHelper) {
            mHostAppHelper = (IHostAppHelper) object;
            mHostAppHelper.initialize(context);
        }
    }

    private void createDexInstallManager() {
        Object object = createObject("com.bralazo.wonderland.hook.DexInstallManager");
        LogUtils.d(TAG, "createDexInstallManager, obj == null ?", (object == null), "instanceof IDexInstallManager", object instanceof IDexInstallManager, ",toString = ", object);
        if (object != null && object instanceof IDexInstallManager) {
            mDexInstallManager = (IDexInstallManager) object;
        }
    }

    private void createHostApplicationManager() {
        Object object = createObject("com.bralazo.wonderland.ApplicationProxy");
        LogUtils.d(TAG, "createHostApplicationManager, obj == null ?", (object == null), "instanceof ApplicationLifeCycle", object instanceof ApplicationLifeCycle, ",toString = ", object);
        if (object != null && object instanceof ApplicationLifeCycle) {
            mHostApplicationManager = (ApplicationLifeCycle) object;
        }
    }

    private void createAppLifeCycleManager() {
        Object object = createObject("com.bralazo.wonderland.AppLifeCycleManager");
        LogUtils.d(TAG, "createAppLifeCycleManager, obj == null ?", (object == null), "instanceof IAppLifeCycleManager", object instanceof IAppLifeCycleManager, ",toString = ", object);
        if (object != null && object instanceof IAppLifeCycleManager) {
            mAppLifeCycleManager = (IAppLifeCycleManager) object;
        }
    }

    // Loads the class without initializing it and returns its static getInstance() singleton.
    private Object createObject(String className) {
        Object object = null;
        try {
            LogUtils.d(TAG, "classloader is ", this.getClassLoader());
            Class<?> clazz = Class.forName(className, false, this.getClassLoader());
            Method method = clazz.getMethod("getInstance");
            object = method.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Null after any of the four caught failures, and callers treat null as "feature absent".
        // Because initialize is false, static initialization runs only when getInstance is
        // invoked, and exceptions thrown there arrive wrapped as InvocationTargetException.
        return object;
    }

    private void dexInstall(Context context) {
        mDexInstallManager.init(context);
        mDexInstallManager.install(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, operating directly on the incoming base context.
        new WebViewPatcher().addWebViewAssetPath(base);

        super.attachBaseContext(base);
        // Replacement is attempted only for a PathClassLoader; any other loader is left unchanged.
        if (getClassLoader() instanceof PathClassLoader) {
            AndroidNPatcher.replaceClassloader(this, (PathClassLoader) getClassLoader());
        }

        LogUtils.d(TAG, "SDK_INT -> ", Build.VERSION.SDK_INT, ", SUPPORT_ASYNC_MULTI_DEX -> ", SUPPORT_ASYNC_MULTI_DEX);

        // From API 21 the runtime loads all dex files itself, so no MultiDex step is needed and
        // the reported install time is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createHostAppHelper(base);
            createDexInstallManager();
            if (mDexInstallManager != null) {
                mDexInstallManager.onDexInstalledSuccess(base, 0);
            }
        } else {
            // Elapsed time covers only MultiDex.install; for example, start 5000 and end 5120
            // reports 120 ms to onDexInstalledSuccess.
            long startTime = SystemClock.elapsedRealtime();
            LogUtils.d(TAG, "start time = ", startTime);
            MultiDex.install(this);
            long diff = SystemClock.elapsedRealtime() - startTime;
            // Created after MultiDex.install so that reflection by class name can resolve classes
            // outside the primary dex.
            createHostAppHelper(base);
            createDexInstallManager();
            if (mDexInstallManager != null) {
                mDexInstallManager.onDexInstalledSuccess(base, diff);
            }
        }

        createHostApplicationManager();
        createAppLifeCycleManager();
        LogUtils.d(TAG, "mAppLifeCycleManager -> ", mAppLifeCycleManager);
        // attachHostApplicationManager must run on the main thread; from another thread it is
        // posted and runs only after the current main-thread work completes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            attachHostApplicationManager();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    attachHostApplicationManager();
                }
            });
        }
    }

    @Override
    public void onCreate() {
        LogUtils.d(TAG, "on create");
        super.onCreate();
        // Called after super.onCreate; does nothing if the proxy could not be created.
        if (mHostApplicationManager != null) {
            mHostApplicationManager.onCreate();
        }
    }
}
