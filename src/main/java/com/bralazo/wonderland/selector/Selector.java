package com.bralazo.wonderland.selector;

import com.bralazo.wonderland.binder.ApplicationBinder;
import com.bralazo.wonderland.binder.PluginActivityBinder;

/**
 * Picks the binder for a type: "application" gives the application binder; an activity type
 * gives a binder onto the proxy class that runs the activity, the host activity's onto the
 * welcome proxy, any other type onto the proxy class of that name.
 */
public class Selector {
    public static final String TYPE_APPLICATION = "application";
    private static final String HOME_ACTIVITY = "com.bralazo.wonderland.activity.HomeActivity";
    private static final String WELCOME_PROXY = "com.bralazo.wonderland.app.home.WelcomeActivityProxy";

    public static Object select(String type, Object context) {
        if (TYPE_APPLICATION.equals(type)) {
            return new ApplicationBinder();
        }
        return new PluginActivityBinder(HOME_ACTIVITY.equals(type) ? WELCOME_PROXY : type);
    }
}
