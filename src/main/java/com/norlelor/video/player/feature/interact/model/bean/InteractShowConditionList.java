package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The conditions under which an interactive block shows. */
public class InteractShowConditionList {
    private final List<InteractCondition> mConditions = new ArrayList<>();

    public void parse(JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                InteractCondition condition = new InteractCondition();
                condition.parse(item);
                mConditions.add(condition);
            }
        }
    }
}
