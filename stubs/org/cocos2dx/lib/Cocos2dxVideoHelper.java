/*
 * Stand-in for the cocos2d-x engine's video helper (the engine is not rebuilt): the player's size
 * changes and messages, which the engine passes to its scripts, are written to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxVideoHelper {
    private static final String TAG = "Cocos2dxVideoHelper";

    public static void onVideoSizeChanged(int playerTag, int width, int height) {
        Log.i(TAG, "player " + playerTag + " size " + width + "x" + height);
    }

    public static void onCallBackMsg(int playerTag, String message) {
        Log.i(TAG, "player " + playerTag + ": " + message);
    }
}
