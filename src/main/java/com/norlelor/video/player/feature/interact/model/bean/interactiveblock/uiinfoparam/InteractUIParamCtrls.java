package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A control of an interactive block's UI: COUNTDOWN (what happens when time runs out) or PLAYER
 * (a play button), with its text and actions.
 */
public class InteractUIParamCtrls {
    private final String mControlType;
    private final String mText;
    private final List<InteractAction> mActions = new ArrayList<>();

    public InteractUIParamCtrls(JSONObject object) {
        mControlType = object.optString("controlType", "");
        mText = object.optString("text", "");
        for (String name : object.optString("actionName", "").split(",")) {
            InteractAction action = InteractActionParser.parse(name, object);
            if (action != null) {
                mActions.add(action);
            }
        }
    }

    public String getControlType() {
        return mControlType;
    }

    public String getText() {
        return mText;
    }

    public List<InteractAction> getActions() {
        return mActions;
    }
}
