package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import org.json.JSONObject;

/** A text of an interactive block's UI (the first is its title). */
public class InteractUIParamMetas {
    private final String mText;

    public InteractUIParamMetas(JSONObject object) {
        mText = object.optString("text", "");
    }

    public String getText() {
        return mText;
    }
}
