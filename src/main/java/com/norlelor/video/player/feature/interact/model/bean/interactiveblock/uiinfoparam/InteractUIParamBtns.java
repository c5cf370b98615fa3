package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A choice button of an interactive block: its text, mark, default flag and actions. */
public class InteractUIParamBtns {
    private final String mId;
    private final String mText;
    private final String mMarkType;
    private final boolean mDefaultSelect;
    private final List<InteractAction> mActions = new ArrayList<>();

    public InteractUIParamBtns(JSONObject object) {
        mId = object.optString("id", "");
        mText = object.optString("text", "");
        mMarkType = object.optString("markType", "");
        mDefaultSelect = "1".equals(object.optString("defaultSelect", "0"));
        for (String name : object.optString("actionName", "").split(",")) {
            InteractAction action = InteractActionParser.parse(name, object);
            if (action != null) {
                mActions.add(action);
            }
        }
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getMarkType() {
        return mMarkType;
    }

    public boolean isDefaultSelect() {
        return mDefaultSelect;
    }

    public List<InteractAction> getActions() {
        return mActions;
    }
}
