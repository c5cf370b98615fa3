/*
 * Decodes a byte array into a JSONObject with the given charset, falling back to the platform
 * default charset when that decoding throws; null bytes and text that is not valid JSON both give
 * null.
 */
package com.bralazo.wonderland.lib.share.basic.modules.pingback.babel;

import org.json.JSONException;
import org.json.JSONObject;

public class BabelJsonParser {

    public static JSONObject parseJsonBytes(byte[] bytes, String charset) {

        if (bytes == null) {
            return null;
        }

        JSONObject jsonObject = null;
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, charset);
        } catch (Exception e) {
            jsonStr = new String(bytes);
        } catch (java.lang.OutOfMemoryError e) {
            // 继续解析，jsonStr 保持为 null
        }

        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
        }

        return jsonObject;
    }
}
