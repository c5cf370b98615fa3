/*
 * Passes the "token" extra of each received broadcast to the JavaScript side as a "baselineData"
 * command.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONObject;

public class BaseLineDataReceiver extends BroadcastReceiver {
    private static final String logTag = "cocos:" + AppActivity.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String token = intent.getStringExtra("token");
            // the token value itself is not written to the log
            Log.d(logTag, "BaseLineDataReceiver origin token present: " + (token != null));
            token = token == null ? "" : token;

            // A missing token has already become "", which gives {token:""}. JSONObject.quote
            // wraps and escapes the value, and the key stays unquoted.
            String jsonStr = String.format("{token:%s}", JSONObject.quote(token));
            Log.d(logTag, "BaseLineDataReceiver onReceive");
            Utils.evalJavascriptCommand("baselineData", jsonStr);
        }
    }
}
