/*
 * Acts as the Tinker-delegated application. On base context attachment it installs MultiDex,
 * publishes the Application in static holders, registers itself with LocalTinkerManager, enables
 * upgrade retry and installs Tinker, logging how long that took. onCreate logs the time since
 * application start and calls CustomSDKWrapper.onCreate; the remaining lifecycle callbacks only
 * log.
 */
package org.cocos2dx.javascript.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import org.cocos2dx.javascript.CustomSDKWrapper;

/**
 * @description
 * This is a delegated Application, we need some Built-in Initialization Logic
 */
public class WonderlandApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "Tinker.WonderlandApplicationLike";

    /**
     * Holds -1 until the constructor copies in the start time; onCreate treats any value not above
     * zero as unknown.
     */
    private long mApplicationStartElapsedTime = -1;

    public WonderlandApplicationLike(
            Application application,
            int tinkerFlags,
            boolean tinkerLoadVerifyFlag,
            long applicationStartElapsedTime,
            long applicationStartMillisTime,
            Intent tinkerResultIntent
    ) {
        super(
            application, tinkerFlags, tinkerLoadVerifyFlag,
            applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent
        );

        mApplicationStartElapsedTime = applicationStartElapsedTime;
    }

    /**
     * Installs MultiDex before installing Tinker.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        // elapsedRealtime is monotonic, so the end reading minus this one gives the attach cost in
        // milliseconds; readings of 1200 and then 1450 log 250.
        long applicationAttachBeginElapsedTime = SystemClock.elapsedRealtime();
        Log.d(TAG, "onBaseContextAttached:");

        // MultiDex is installed first
        MultiDex.install(base);

        // init application context
        WonderlandApplicationContext.sApplication = getApplication();
        // Both holders receive the same Application instance.
        WonderlandApplicationContext.sContext = getApplication();

        LocalTinkerManager.setTinkerApplicationLike(this);

        // Must follow setTinkerApplicationLike, because the retry setting is applied through the
        // stored ApplicationLike's Application.
        LocalTinkerManager.setUpgradeRetryEnable(true);

        // installTinker after load multiDex
        LocalTinkerManager.installTinker(this);
        Tinker.with(getApplication());

        long applicationAttachEndElapsedTime = SystemClock.elapsedRealtime();
        Log.d(
            TAG,
            "onBaseContextAttached, tinker initialization cost: "
            + (applicationAttachEndElapsedTime - applicationAttachBeginElapsedTime)
        );
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        // A positive start time yields the total application cost, so a start at 1000 that reaches
        // here at 1800 logs 800 ms; otherwise the raw value is logged.
        if (mApplicationStartElapsedTime > 0) {
            long applicationCreateEndElapsedTime = SystemClock.elapsedRealtime();
            Log.d(
                TAG,
                "onCreate, application cost: "
                + (applicationCreateEndElapsedTime - mApplicationStartElapsedTime)
            );
        } else {
            Log.d(TAG, "onCreate, application start elapsedTime: " + mApplicationStartElapsedTime);
        }

        // CustomSDKWrapper.onCreate runs only here, after Tinker was installed in
        // onBaseContextAttached.
        CustomSDKWrapper.getInstance().onCreate(getApplication());
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory level:" + level);
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d(TAG, "onConfigurationChanged:" + config.toString());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Registers on the real Application, because this delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }
}
