/*
 * Stand-in for the cocos2d-x engine's script bridge (the JavaScript engine and the game's scripts
 * are not rebuilt): each script handed to the engine is written to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        return 1;
    }
}
