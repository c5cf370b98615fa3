package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/**
 * One action of the script (PLAY, PAUSE, PLAYEND, REMOVE, SWITCHVIDEO, CONDITIONSWITCH), read from
 * the action object that names it.
 */
public class InteractAction {
    private final String mActionName;

    public InteractAction(String actionName) {
        mActionName = actionName;
    }

    public String getActionName() {
        return mActionName;
    }

    /** Reads the action's own fields. */
    void parse(JSONObject object) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mActionName + "}";
    }
}
