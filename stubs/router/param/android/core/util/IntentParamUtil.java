package router.param.android.core.util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

/**
 * Stand-in for the router fork's extras reader: an object passed with Postcard.withObject
 * travels as JSON text and is read back as the given class.
 */
public final class IntentParamUtil {

    public static <T> T getParam(Intent intent, String key, Class<T> type) {
        if (intent == null) {
            return null;
        }
        String json = intent.getStringExtra(key);
        return json == null ? null : JSON.parseObject(json, type);
    }
}
