package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/** Makes the action a name stands for, reading its fields from the action object. */
public class InteractActionParser {
    public static InteractAction parse(String actionName, JSONObject object) {
        InteractAction action;
        String name = actionName == null ? "" : actionName.trim();
        if ("PLAY".equals(name)) {
            action = new InteractActionPlay();
        } else if ("PAUSE".equals(name)) {
            action = new InteractActionPause();
        } else if ("PLAYEND".equals(name)) {
            action = new InteractActionPlayEnd();
        } else if ("REMOVE".equals(name)) {
            action = new InteractActionRemove();
        } else if ("SWITCHVIDEO".equals(name)) {
            action = new InteractActionSwitchVideo();
        } else if ("CONDITIONSWITCH".equals(name)) {
            action = new InteractActionConditionSwitch();
        } else {
            return null;
        }
        action.parse(object);
        return action;
    }
}
