/*
 * Registers the concrete ChildHome module for all processes as a lazily built singleton and
 * implements the three calls its base class dispatches to: the mode is read from ModeManager, tab
 * updates are handed to TabDataRequest.TabDataUpdater, and an incoming string is only logged.
 */
package com.bralazo.wonderland.app.home.external;

import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.bralazo.wonderland.app.home.startup.datarequest.TabDataRequest;
import com.bralazo.wonderland.lib.share.child.module.api.ChildHomeApi;
import com.bralazo.wonderland.lib.share.fragment.ModeManager;

@Module(api = ChildHomeApi.class, value = "ChildHome", process = "ALL", v2 = true)
@Keep
public class HomeModule extends ChildHomeBaseModule {

    public static final String TAG = "HomeModule";
    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to threads that read it without taking the lock.
     */
    private static volatile HomeModule sInstance;

    @SingletonMethod(false)
    public static HomeModule getInstance() {
        if (sInstance == null) {
            synchronized (HomeModule.class) {
                if (sInstance == null) {
                    sInstance = new HomeModule();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getMode() {
        return ModeManager.getInstance().getMode();
    }


    @Override
    public void setStringToHome(String value) {
        Log.d(TAG, "input string = " + value);
    }

    @Override
    public void updateTabInfo() {
        Log.d(TAG, "update tabinfo");
        TabDataRequest.TabDataUpdater.update();
    }

}
