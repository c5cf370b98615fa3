/*
 * Static holders for the Application, both set in WonderlandApplicationLike.onBaseContextAttached.
 */
package org.cocos2dx.javascript.tinker;

import android.app.Application;
import android.content.Context;

/**
 * @description Tinker Applicationcontext
 */
public class WonderlandApplicationContext {
    public static Application sApplication = null;

    public static Context sContext = null;
}
