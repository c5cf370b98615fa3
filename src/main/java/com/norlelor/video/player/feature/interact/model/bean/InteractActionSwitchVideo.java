package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/** SWITCHVIDEO: go to a play block, at a time, from a time of the current one. */
public class InteractActionSwitchVideo extends InteractAction {
    private String mNextPlayBlockid;
    private String mNextPlayTime;
    private String mInsertToTime;

    public InteractActionSwitchVideo() {
        super("SWITCHVIDEO");
    }

    @Override
    void parse(JSONObject object) {
        mNextPlayBlockid = object.optString("nextPlayBlockid", "");
        mNextPlayTime = object.optString("nextPlayTime", "0");
        mInsertToTime = object.optString("insertToTime", "-1");
    }

    public String getNextPlayBlockid() {
        return mNextPlayBlockid;
    }

    public String getNextPlayTime() {
        return mNextPlayTime;
    }

    public String getInsertToTime() {
        return mInsertToTime;
    }
}
