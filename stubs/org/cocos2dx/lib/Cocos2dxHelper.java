/*
 * Stand-in for the cocos2d-x engine's helper (the engine is not rebuilt): the engine's activity,
 * and a "GL thread" (one background thread) that runs what is queued for the script engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static Handler sGLHandler;

    static void init(Activity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static synchronized void runOnGLThread(Runnable runnable) {
        if (sGLHandler == null) {
            HandlerThread thread = new HandlerThread("GLThread");
            thread.start();
            sGLHandler = new Handler(thread.getLooper());
        }
        sGLHandler.post(runnable);
    }
}
