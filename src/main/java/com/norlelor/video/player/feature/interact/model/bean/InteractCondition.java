package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/**
 * One branch of a CONDITIONSWITCH: an expression over the script's variables ("condition", "max"
 * or "min") and the play block it leads to.
 */
public class InteractCondition {
    private String mExpressType;
    private String mExpress;
    private String mExpressPara;
    private String mNextPlayBlockId;
    private String mNextPlayTime;
    private String mInsertToTime;

    public void parse(JSONObject object) {
        mExpressType = object.optString("expressType", "");
        mExpress = object.optString("express", "");
        mExpressPara = object.optString("expressPara", "");
        mNextPlayBlockId = object.optString("nextPlayBlockid", "");
        mNextPlayTime = object.optString("nextPlayTime", "0");
        mInsertToTime = object.optString("insertToTime", "-1");
    }

    public String getExpressType() {
        return mExpressType;
    }

    public String getExpress() {
        return mExpress;
    }

    public String getExpressPara() {
        return mExpressPara;
    }

    public String getNextPlayBlockId() {
        return mNextPlayBlockId;
    }

    public String getNextPlayTime() {
        return mNextPlayTime;
    }

    public String getInsertToTime() {
        return mInsertToTime;
    }
}
