/*
 * Describes one playable video block read from JSON: its id, file name, description, property and
 * VIP type, plus an optional end action. parser reads the strings and, when an endAction object
 * exists, hands it to EndAction, which turns a comma-separated action name into a list of parsed
 * InteractAction objects.
 */
package com.norlelor.video.player.feature.interact.model.bean.playerblock;

import android.text.TextUtils;

import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InteractPlayBlockData {
    private String mBlockid; //视频块ID
    private String mFileName; //视频块文件名
    private String mDes; //视频块描述
    private String mProperty;
    private String mVipType;
    private EndAction mEndAction;
    public static class RecoverShow{
        private String mInteractBlockid;
    }
    public static class EndAction{
        private List<InteractAction> mActionList = new ArrayList<InteractAction>();
        public List<InteractAction> getActionList() {
            return mActionList;
        }

        /**
         * Splits actionName on commas and parses each token against the whole object, so every
         * action sees the same JSON fields. For "a,b" the parser runs twice, once per name, and
         * null results are dropped with order kept. Tokens are not trimmed, and a missing or empty
         * name leaves the list empty.
         */
        public void parse(JSONObject object) {
            String action = object.optString("actionName");
            if(TextUtils.isEmpty(action)) {
                return;
            }
            String actions[] = action.split(",");
            for(int i = 0; i < actions.length; i++) {
                InteractAction interactAction = InteractActionParser.parse(actions[i], object);
                if(interactAction != null) {
                    mActionList.add(interactAction);
                }
            }
        }
    }

    public String getBlockid() {
        return mBlockid;
    }

    public String getDes() {
        return mDes;
    }

    public EndAction getEndAction() {
        return mEndAction;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getProperty() {
        return mProperty;
    }

    public String getVipType() {
        return mVipType;
    }

    public void parser(  JSONObject data) {
        if (data == null) return;
        mBlockid = data.optString("blockid", "");
        mFileName = data.optString("filename", "");
        mDes = data.optString("des", "");
        mProperty = data.optString("property", "");
        // Trimmed so surrounding whitespace does not survive; a missing key gives an empty string.
        mVipType = data.optString("vipType", "").trim();
        try {
            // mEndAction stays null unless endAction is an object, so callers of getEndAction must
            // handle null.
            if (data.optJSONObject("endAction") != null) {
                mEndAction = new EndAction();
                JSONObject endAction = data.optJSONObject("endAction");
                mEndAction.parse(endAction);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "PlayerPlayBlock{" +
                "mBlockid='" + mBlockid + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mEndAction=" + mEndAction +
                '}';
    }
}
