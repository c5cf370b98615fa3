package com.bralazo.wonderland;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.bralazo.wonderland.binder.IApplicationBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.video.util.oaid.OaidService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device gives each start and Robolectric does not. Robolectric makes a new application for
 * each test of one process, while ApplicationProxy, as in a real process, creates and attaches its
 * binder only once: a test that starts the app hands that binder its own application, so that no test
 * reads the preferences of another. And Robolectric hosts no service, so a bind to the app's own
 * OaidService (another process on a device) gets that service's binder.
 */
public final class CurrentApplication {

    public static void attach() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OaidService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OaidService.class),
                Robolectric.buildService(OaidService.class, intent).create().get().onBind(intent));
        IApplicationBinder binder = ReflectionHelpers.getField(ApplicationProxy.getInstance(), "mApplication");
        if (binder != null && ReflectionHelpers.getField(binder, "application") != app) {
            binder.attach(app);
            binder.onCreate();
        }
    }
}
