/*
 * Stands in for the application object and forwards attachBaseContext and onCreate to an
 * application binder once dex installation is done. The installed flag is read once, in
 * onAttachBaseContext, and it decides the path for both calls. When not installed, the parent
 * class handles the calls and the lifecycle manager starts listening for the install. Registered
 * lifecycles can then be replayed once it succeeds.
 */
package com.bralazo.wonderland;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;

import com.bralazo.wonderland.androidN.ApplicationLifeCycle;
import com.bralazo.wonderland.binder.IApplicationBinder;
import com.bralazo.wonderland.hook.DexInstallManager;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.selector.Selector;

@Keep public class ApplicationProxy extends ApplicationLifeCycle {

    private static final String TAG = "ChildApplicationProxy";

    /**
     * Created at most once; later attach calls reuse it and only pass in the new base context.
     */
    private IApplicationBinder mApplication = null;

    private boolean mInstalled = false;

    public static ApplicationProxy getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onAttachBaseContext(Context baseContext, Application proxyApplication) {
        mInstalled = DexInstallManager.getInstance().getInstalled();
        LogUtils2.d(TAG, "onAttachBaseContext, mInstalled -> ", mInstalled);
        if (mInstalled) {
            /**
             * 初始化子包管理器
             */
            ModuleManagerHelper.init(proxyApplication);
            if (null == mApplication) {
                mApplication = IApplicationBinder.Wrapper.asInterface(
                        Selector.select("application", proxyApplication));
                // Attaches the binder to the proxy application before it receives the host base
                // context in the next step.
                mApplication.attach(proxyApplication);
            }
            if (null != mApplication) {
                //传递宿主Context
                mApplication.attachBaseContext(baseContext);
            }
            // Inherited references are cleared, since calls now go to the binder rather than the
            // parent class.
            mContext = null;
            mHostApp = null;
        } else {
            super.onAttachBaseContext(baseContext, proxyApplication);
            AppLifeCycleManager.getInstance().startAppLifeCycleListening();
        }
    }

    @Override public void onCreate() {
        LogUtils2.d(TAG, "onCreate, mInstalled -> ", mInstalled);
        if (mInstalled) {
            if (null != mApplication) {
                mApplication.onCreate();
            }
        } else {
            super.onCreate();
        }
    }

    private static class InstanceHolder {
        private static ApplicationProxy instance = new ApplicationProxy();
    }
}
