/*
 * Passes four string extras of each received broadcast to the JavaScript side as one "audioCmd"
 * command.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Uses the same log tag as BaseLineDataReceiver, built from AppActivity's simple name.
     */
    private static final String logTag = "cocos:" + AppActivity.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String cmdEx = intent.getStringExtra("cmd_ex");
            // Each missing extra becomes "", so every key is present in the payload.
            cmdEx = cmdEx == null ? "" : cmdEx;

            String time = intent.getStringExtra("time");
            time = time == null ? "" : time;

            String videoIndex = intent.getStringExtra("video_index");
            videoIndex = videoIndex == null ? "" : videoIndex;

            String definition = intent.getStringExtra("definition");
            definition = definition == null ? "" : definition;

            // Values are escaped with JSONObject.quote and keys are left bare: a broadcast with
            // only cmd_ex "play" gives {cmd_ex:"play", time:"", video_index:"", definition:""}.
            String jsonStr = String.format("{cmd_ex:%s, time:%s, video_index:%s, definition:%s}",
                    JSONObject.quote(cmdEx), JSONObject.quote(time),
                    JSONObject.quote(videoIndex), JSONObject.quote(definition));
            Log.d(logTag, "MyBroadcastReceiver onReceive: " + jsonStr);
            Utils.evalJavascriptCommand("audioCmd", jsonStr);
        }
    }
}
