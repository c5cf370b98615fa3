package base.android.app.core.utils;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

/**
 * Reads one extra of an intent as the given type: a Serializable or Parcelable value as it is put,
 * or the JSON text that the router's withObject writes.
 */
public class IntentUtils {

    public static <T> T getExtra(Intent intent, String key, Class<T> clazz) {
        Bundle extras = intent == null ? null : intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (value instanceof String) {
            return JSON.parseObject((String) value, clazz);
        }
        return null;
    }
}
