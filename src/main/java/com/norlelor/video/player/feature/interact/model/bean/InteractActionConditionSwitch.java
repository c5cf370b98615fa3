package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** CONDITIONSWITCH: the first condition that holds picks the next play block. */
public class InteractActionConditionSwitch extends InteractAction {
    private final List<InteractCondition> mInteractConditions = new ArrayList<>();

    public InteractActionConditionSwitch() {
        super("CONDITIONSWITCH");
    }

    @Override
    void parse(JSONObject object) {
        JSONArray conditions = object.optJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            JSONObject item = conditions.optJSONObject(i);
            if (item != null) {
                InteractCondition condition = new InteractCondition();
                condition.parse(item);
                mInteractConditions.add(condition);
            }
        }
    }

    public List<InteractCondition> getInteractConditions() {
        return mInteractConditions;
    }
}
