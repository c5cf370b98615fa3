package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import org.json.JSONObject;

/** An image of an interactive block's UI: its path in the script package, or a URL. */
public class InteractUIParamImgs {
    private final String mUrl;

    public InteractUIParamImgs(JSONObject object) {
        mUrl = object.optString("url", "");
    }

    public String getUrl() {
        return mUrl;
    }
}
