/*
 * Collects start-up settings in a Builder and applies them in a fixed order in init. The logging,
 * monitoring and thread-pool hooks come first, then the v2 ModuleManager, then the icommunication
 * ModuleManager, and finally optional auto-registration of modules and subscribers. Builder
 * setters only record values, and nothing takes effect until init runs. init needs the Application
 * context to have been set.
 */
package com.norlelor.video.module.v2;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norlelor.video.module.GlobalModuleAutoRegister;
import com.norlelor.video.module.GlobalSubscriberAutoRegister;
import com.norlelor.video.module.utils.APMUtils;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.module.utils.ThreadUtils;

@Keep
public class MMInitializer {

    private Builder mBuilder;

    public MMInitializer(Builder builder) {
        mBuilder = builder;
    }

    /**
     * By default Android names an app's main process after its package, so a match means the host
     * process; a null name never matches, e.g. null against "com.app" gives false.
     */
    private boolean isHostProcess(Context context, String processName) {
        return TextUtils.equals(processName, context.getPackageName());
    }

    public void init() {

        // Debug flag and logger are applied first, so later steps that log through LogUtils
        // already use them.
        LogUtils.setDebug(mBuilder.mDebug);

        if (mBuilder.mLogger != null) {
            LogUtils.setLogger(mBuilder.mLogger);
        }

        // Null hooks leave the existing defaults in place.
        if (mBuilder.mMonitor != null) {
            APMUtils.setMonitor(mBuilder.mMonitor);
        }

        if (mBuilder.mThreadPool != null) {
            ThreadUtils.setThreadPool(mBuilder.mThreadPool);
        }

        if (mBuilder.mEnableCable) {
            initCableIfNeed(mBuilder.mContext);
        }

        Application context = mBuilder.mContext;

        // The event-metro switch is set before initEventMetro and init are called on the same
        // manager below.
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .setUseEventMetroForBiz(mBuilder.mEnableEventMetro);

        // The v2 manager receives the raw process name and falls back on its own lookup when it is
        // empty; the icommunication manager below gets the same raw value.
        com.norlelor.video.module.v2.ModuleManager.init(context, mBuilder.mProcessName);
        com.norlelor.video.module.v2.ModuleManager.initCable(mBuilder.mEnableCable);

        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .initEventMetro(mBuilder.mSplashActivity, mBuilder.mMainActivity);
        com.norlelor.video.module.icommunication.ModuleManager.getInstance().registerLifecycle(context);
        com.norlelor.video.module.icommunication.ModuleManager.getInstance()
                .init(context, mBuilder.mProcessName, isHostProcess(context, mBuilder.mProcessName),
                mBuilder.mRetryTimes, mBuilder.mBindToHost);

        // Runs last, after both managers are initialized, and passes the app package name to both
        // registrars.
        if (mBuilder.mAutoRegister) {
            String packageName = context.getPackageName();
            GlobalModuleAutoRegister.registerModules(context, packageName);
            GlobalSubscriberAutoRegister.registerSubscribers(context, packageName);
        }
    }

    private void initCableIfNeed(Application context) {
    }

    /**
     * Defaults are event metro and cable on, debug and auto-registration off, 5 retries, and no
     * binding to the host.
     */
    @Keep
    public static class Builder {
        private Application mContext;
        private APMUtils.IMonitor mMonitor;
        private LogUtils.ILog mLogger;
        private ThreadUtils.IThreadPool mThreadPool;
        private String mProcessName;
        private String mSplashActivity;
        private String mMainActivity;
        private boolean mEnableEventMetro = true;
        private boolean mEnableCable = true;
        private boolean mDebug = false;
        private boolean mAutoRegister = false;
        private int mRetryTimes = 5;
        private boolean mBindToHost = false;

        public Builder autoRegister(boolean autoRegister) {
            mAutoRegister = autoRegister;
            return this;
        }

        public Builder bindToHost(boolean bindToHost) {
            mBindToHost = bindToHost;
            return this;
        }

        public MMInitializer build() {
            return new MMInitializer(this);
        }

        /**
         * Required: init reads the package name from it and passes it to both managers.
         */
        public Builder context(@NonNull Application context) {
            mContext = context;
            return this;
        }

        public Builder enableCable(boolean enableCable) {
            mEnableCable = enableCable;
            return this;
        }

        public Builder enableEventMetro(boolean enableEventMetro) {
            mEnableEventMetro = enableEventMetro;
            return this;
        }

        public Builder initLogger(LogUtils.ILog ILog) {
            mLogger = ILog;
            return this;
        }

        public Builder initMonitor(APMUtils.IMonitor monitor) {
            mMonitor = monitor;
            return this;
        }

        public Builder initThreadPool(ThreadUtils.IThreadPool threadPool) {
            mThreadPool = threadPool;
            return this;
        }

        public Builder isDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Builder postSplashActivity(@NonNull String targetActivity) {
            mMainActivity = targetActivity;
            return this;
        }

        public Builder processName(@NonNull String processName) {
            mProcessName = processName;
            return this;
        }

        /**
         * Passed unchanged to the icommunication ModuleManager.init.
         */
        public Builder retryTimes(int times) {
            mRetryTimes = times;
            return this;
        }

        public Builder splashActivity(@NonNull String splashActivity) {
            mSplashActivity = splashActivity;
            return this;
        }
    }
}
