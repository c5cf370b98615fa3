/*
 * Application-side binder that starts the host modules. Construction records the start time, and
 * attach stores the Application. onCreate then loads the host build values and initializes the
 * home and EPG application classes in that order, each by reflection. attach must come before
 * onCreate, since onCreate passes the stored application as the Context.
 */
package com.bralazo.wonderland.binder;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.bralazo.wonderland.utils.Reflector;

public class ApplicationBinder extends IApplicationBinder.Wrapper {
    private static final String TAG = "ApplicationBinder";
    /**
     * Set only by attach; it is null until then.
     */
    private Application application;

    public ApplicationBinder() {
        Log.d(TAG, "constructor");

        reportStartTime();
    }

    private void loadModule(Context context, String className) {
        try {
            // The module class is created through its no-argument constructor, and then its
            // initialize(Context) method is called. A reflection failure is printed, and the
            // caller still goes on to the next module.
            Reflector reflector = Reflector.with(Reflector.on(className).constructor().newInstance());
            reflector.method("initialize", Context.class).call(context);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The host build values (app.cfg, package version) are loaded before the modules read them.
     */
    private void loadHostBuild(Context context) {
        try {
            // A failure here is printed, and onCreate still loads both modules.
            Object hostBuild = Reflector.on("com.bralazo.wonderland.InterfaceExternal.HostBuildImpl").method("getInstance").call();
            Reflector.with(hostBuild).method("load", Context.class).call(context);
        } catch (Reflector.ReflectedException e) {
            e.printStackTrace();
        }
    }

    private static void reportStartTime() {
        Reflector.QuietReflector reflector = Reflector.QuietReflector.on("com.bralazo.wonderland.InterfaceExternal.StartUpCostProvider");
        // The elapsed realtime at construction is the value handed over as the APK start time.
        reflector.method("setApkStartTime", long.class).call(SystemClock.elapsedRealtime());
    }

    /**
     * Does nothing; the base context is not kept.
     */
    @Override
    public void attachBaseContext(Context context) {
    }

    @Override
    public void attach(Application application) {
        this.application = application;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");

        loadHostBuild(application);
        loadModule(application, "com.bralazo.wonderland.app.home.HomeApplication");
        loadModule(application, "com.bralazo.wonderland.app.epg.EpgApplication");
    }
}
