/*
 * Edits and builds registration JSON shaped as biz_params, biz_plugin and biz_id, and returns the
 * result as text. Each append method hands the input to RegJsonProvider, which parses it and finds
 * the biz_params sub-object. The method changes that sub-object, then serializes the enclosing
 * object. Bare JSON without biz_params is first wrapped in the standard envelope from
 * generateStandardRegJsonObj. On empty input or a JSONException the original string comes back
 * unchanged.
 */
package com.velreren.baselib.utils;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;

public class RegJsonHelper {
    public static final String TAG = "RegJsonHelper";

    /**
     * Adds one pipe-delimited segment to the biz_extend_params string. With no existing value,
     * optString gives "", so key "a" and val "1" produce "|a|=|1|"; a later call adds "|b|=|2|"
     * after it. A repeated key is appended again, not replaced.
     */
    public static String append(String regJson, String key, String val) {
        if (!TextUtils.isEmpty(regJson)) {
            try {
                RegJsonProvider provider = new RegJsonProvider(regJson).invoke();
                JSONObject subJOBJ = provider.getSubJO();
                JSONObject regJO_ = provider.getRegJO();
                String extParams = subJOBJ.optString("biz_extend_params");
                StringBuilder extParamsSB = new StringBuilder(extParams);
                extParamsSB.append("|").append(key).append("|").append("=").append("|").append(val).append("|");
                subJOBJ.put("biz_extend_params", extParamsSB.toString());
                // The enclosing regJO_ is serialized, not subJOBJ. The sub-object sits inside
                // regJO_ by reference, so the put above appears here, and bare input comes back
                // wrapped.
                regJson = regJO_.toString();
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return regJson;
    }

    /**
     * Unlike append, this writes the pair as its own key in the sub-object and overwrites any
     * earlier value for that key. An empty key or value leaves the input untouched.
     */
    public static String appendExtendParam(String regJson, String extendKey, String extendVale) {
        if (!TextUtils.isEmpty(regJson) && !StringUtils.isEmpty(extendKey) && !StringUtils.isEmpty(extendVale)) {
            try {
                RegJsonProvider provider = new RegJsonProvider(regJson).invoke();
                JSONObject subJOBJ = provider.getSubJO();
                JSONObject regJO_ = provider.getRegJO();
                subJOBJ.put(extendKey, extendVale);
                regJson = regJO_.toString();
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return regJson;
    }

    public static String append(String regJson, Map<String, String> extras) {
        if (!TextUtils.isEmpty(regJson) && extras != null && !extras.isEmpty()) {
            try {
                RegJsonProvider provider = new RegJsonProvider(regJson).invoke();
                JSONObject subJOBJ = provider.getSubJO();
                JSONObject regJO_ = provider.getRegJO();
                String extParams = subJOBJ.optString("biz_extend_params");
                StringBuilder extParamsSB = new StringBuilder(extParams);
                // Segments follow the map's entry-set order, so a HashMap gives no fixed segment
                // order.
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    extParamsSB.append("|").append(entry.getKey()).append("|").append("=").append("|")
                            .append(entry.getValue()).append("|");
                }

                subJOBJ.put("biz_extend_params", extParamsSB.toString());
                regJson = regJO_.toString();
            } catch (JSONException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        return regJson;
    }

    /**
     * Wraps the parsed sub-JSON with fixed biz_plugin and biz_id values. Empty input returns ""
     * rather than an empty envelope.
     */
    public static String generateStandardRegJsonStr(String subJson) {
        if (TextUtils.isEmpty(subJson)) {
            return "";
        }
        JSONObject regJO = null;
        try {
            regJO = new JSONObject();
            JSONObject subJO = new JSONObject(subJson);
            regJO.put("biz_params", subJO);
            regJO.put("biz_plugin", "com.iqiyi.paopao");
            regJO.put("biz_id", "7");
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        return regJO.toString();
    }

    public static JSONObject generateStandardRegJsonObj(JSONObject subJo) {
        if (subJo == null) {
            return null;
        }
        JSONObject regJO = null;
        try {
            regJO = new JSONObject();
            regJO.put("biz_params", subJo);
            regJO.put("biz_plugin", "com.iqiyi.paopao");
            regJO.put("biz_id", "7");
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        return regJO;
    }

    /**
     * invoke must be called before the getters, which return null until then. After invoke, mSubJO
     * is the object to edit and mRegJO the object to serialize.
     */
    private static class RegJsonProvider {
        private String mRegJson;
        private JSONObject mRegJO;
        private JSONObject mSubJO;

        public RegJsonProvider(String regJson) {
            this.mRegJson = regJson;
        }

        public JSONObject getRegJO() {
            return mRegJO;
        }

        public JSONObject getSubJO() {
            return mSubJO;
        }

        public RegJsonProvider invoke() throws JSONException {
            mRegJO = new JSONObject(mRegJson);
            mSubJO = mRegJO.optJSONObject("biz_params");
            if (mSubJO == null) {
                // no "biz_params" wrapper: treat the whole json as params and wrap it
                mSubJO = mRegJO;
                // The new envelope holds the original parsed object, which mSubJO still points to,
                // so edits through mSubJO show up in the envelope's output.
                mRegJO = generateStandardRegJsonObj(mRegJO);
            }
            return this;
        }
    }
}
