package com.bralazo.wonderland.lib.framework.core.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonUtils2 {
    public static int getInt(JSONObject json, String key, int def) {
        int value = def;
        if (json != null) {
            try {
                Integer tempValue = json.getInteger(key);
                if (tempValue != null) {
                    value = tempValue.intValue();
                }
            } catch (JSONException e) {
                LogUtils2.debug("parseJson", "getInt, key = " + key + ", put def = " + def);
            }
        }
        return value;
    }

    public static String getString(JSONObject json, String key, String def) {
        String value = def;
        if (json != null) {
            try {
                String tempValue = json.getString(key);
                if (tempValue != null) {
                    value = tempValue;
                }
            } catch (JSONException e) {
                LogUtils2.debug("parseJson", "getString, key = " + key + ", put def = " + def);
            }
        }
        return value;
    }

    /**
     * Parse the specified JSON string to a specified class type
     *
     * @param  data <code>String</code>
     * @param  clazz <code>Class<T></code>
     * @return <code>T</code> parsed object or null if parse failed
     */
    public static <T> T parseObject(String data, Class<T> clazz) {
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialize the specified JSONObject into its equivalent Json representation
     *
     * @param  obj <code>JSONObject</code>
     * @return <code>String</code> serialized JSON string or null if obj is null or serialization failed
     */
    public static String toJsonString(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        try {
            return JSON.toJSONString(obj, SerializerFeature.WriteMapNullValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
