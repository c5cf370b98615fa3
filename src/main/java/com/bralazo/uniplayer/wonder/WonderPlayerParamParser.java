package com.bralazo.uniplayer.wonder;

import org.json.JSONException;
import org.json.JSONObject;

public class WonderPlayerParamParser {

    /**
     * Always returns a parameter holding only defaults, whatever the input.
     */
    static public UniPlayerParameter parse(String jsonString) {
        UniPlayerParameter playerParameter = new UniPlayerParameter();

        try {
            // The JSON is only checked for syntax; no fields are read into the parameter yet
            new JSONObject(jsonString);

        } catch (JSONException e) {
            // Malformed JSON is only logged, so the caller still receives the default parameter.
            e.printStackTrace();
        }

        return playerParameter;
    }
}
