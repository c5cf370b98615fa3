package com.norlelor.video.player.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** JSON text to an object; text that is no JSON object gives an empty one. */
public class JsonUtils {
    public static JSONObject parseToJsonObject(String text) {
        try {
            JSONObject object = JSON.parseObject(text);
            return object != null ? object : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
