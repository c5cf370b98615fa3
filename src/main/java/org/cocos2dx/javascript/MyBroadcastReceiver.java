package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.cocos2dx.javascript.utis.Utils;
import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = "cocos:" + AppActivity.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String originStr = intent.getStringExtra("cmd_ex");
            originStr = originStr == null ? "" : originStr;

            String originStr1 = intent.getStringExtra("time");
            originStr1 = originStr1 == null ? "" : originStr1;

            String originStr2 = intent.getStringExtra("video_index");
            originStr2 = originStr2 == null ? "" : originStr2;

            String originStr3 = intent.getStringExtra("definition");
            originStr3 = originStr3 == null ? "" : originStr3;

            String jsonStr = String.format("{cmd_ex:%s, time:%s, video_index:%s, definition:%s}",
                    JSONObject.quote(originStr), JSONObject.quote(originStr1),
                    JSONObject.quote(originStr2), JSONObject.quote(originStr3));
            Log.d(logTag, "MyBroadcastReceiver onReceive: " + jsonStr);
            Utils.evalJavascriptCommand("audioCmd", jsonStr);
        }
    }
}
