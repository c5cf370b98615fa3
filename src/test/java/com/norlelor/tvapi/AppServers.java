package com.norlelor.tvapi;

import android.content.Context;

import com.bralazo.wonderland.app.home.HomeApplication;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.ServerSetting;
import com.bralazo.wonderland.lib.share.basic.datamanager.register.RegisterDataManager;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.StubServer;

/**
 * A test's stand-in server, as a rule: before each test it starts, the server setting points the
 * app at it and the app's servers are registered with the TV API client as HomeApplication does
 * when the app starts; after the test it stops.
 */
public final class AppServers extends StubServer implements TestRule {

    @Override
    public Statement apply(final Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
                register(RuntimeEnvironment.getApplication());
                start();
                System.setProperty(ServerSetting.PROPERTY, baseUrl());
                try {
                    base.evaluate();
                } finally {
                    System.clearProperty(ServerSetting.PROPERTY);
                    stop();
                }
            }
        };
    }

    /**
     * For tests that run without the app's start; the device token of an earlier test's server,
     * which the servers that ask for it would get, is forgotten.
     */
    public static void register(Context context) throws Exception {
        Method initTVApi = HomeApplication.class.getDeclaredMethod("initTVApi", Context.class);
        initTVApi.setAccessible(true);
        initTVApi.invoke(new HomeApplication(), context);
        RegisterDataManager.getInstance().saveAuthorization("");
    }
}
