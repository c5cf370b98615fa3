/*
 * Application binder contract: attachBaseContext, then attach with the Application, then onCreate.
 * Its Wrapper's asInterface casts an object to this type or returns null, and its getInterface
 * returns the binder itself.
 */
package com.bralazo.wonderland.binder;

import android.app.Application;
import android.content.Context;

public interface IApplicationBinder extends IBinderWrapper {
    void attachBaseContext(Context base);
    void attach(Application application);
    void onCreate();

    abstract class Wrapper implements IApplicationBinder {

        public static IApplicationBinder asInterface(Object obj) {
            return obj != null && obj instanceof IApplicationBinder
                    ? (IApplicationBinder) obj : null;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }
}
