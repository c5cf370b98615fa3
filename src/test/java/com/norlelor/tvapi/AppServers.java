package com.norlelor.tvapi;

import android.content.Context;

import com.bralazo.wonderland.app.home.HomeApplication;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;

import java.lang.reflect.Method;

/**
 * Registers the app's servers with the TV API client as HomeApplication does when the app starts,
 * for tests that run without the app's start; the device token of an earlier test's server, which
 * the servers that ask for it would get, is forgotten.
 */
public final class AppServers {
    public static void register(Context context) throws Exception {
        Method initTVApi = HomeApplication.class.getDeclaredMethod("initTVApi", Context.class);
        initTVApi.setAccessible(true);
        initTVApi.invoke(new HomeApplication(), context);
        RegisterDataManager.getInstance().saveAuthorization("");
    }
}
