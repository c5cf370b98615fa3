/*
 * Holds one interactive block read from a JSON object: ids, timing strings relative to a play
 * block, display flags, show conditions, blocks to preload and a UI script description. parser
 * fills the fields in one pass, and only it and the two setters write state, so a fresh instance
 * holds field defaults and nulls until parser gets a non-null object. The nested sections are read
 * inside one try block. A failure there is logged and leaves the later sections unread, while the
 * plain string fields keep their parsed values.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock;

import com.norlelor.video.player.feature.interact.model.bean.InteractShowConditionList;
import com.norlelor.video.player.feature.interact.model.bean.preloadblock.InteractPreloadBlockInfo;
import com.norlelor.video.player.feature.interact.utils.InteractExceptionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractInteractiveBlockData {
    private String mBlockid; //互动视频的ID
    private String mInPlayBlockid; //对应的播放视频的块ID
    private String mStartTime; //离对应播放视频的块的开始时间点
    private String mDuration;
    /**
     * Stays "0" until parser runs, and parser also falls back to "0" when the key is absent.
     */
    private String mExeShowAnimation = "0";
    private String mDes;
    private String mPlayerState;
    private InteractShowConditionList mShowConditionList; //互动块出现条件
    private ArrayList<InteractPreloadBlockInfo> mPreloadBlockInfoList;
    private InteractUIInfo mUIInfo;
    /**
     * This default holds only before parsing; parser replaces it with the key's value, or an empty
     * string when the key is absent.
     */
    private String mIsRelaxControl = "1";

    private String mInteractSubType;
    // 开始时间偏移量
    private String mStartTimeOffset = "0";

    public String getBlockid() {
        return mBlockid;
    }

    public String getDes() {
        return mDes;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getExeShowAnimation() {
        return mExeShowAnimation;
    }

    public String getInPlayBlockid() {
        return mInPlayBlockid;
    }

    public String getInteractSubType() {
        return mInteractSubType;
    }

    public String getIsRelaxControl() {
        return mIsRelaxControl;
    }

    public String getPlayerState() {
        return mPlayerState;
    }

    public ArrayList<InteractPreloadBlockInfo> getPreloadBlockInfoList() {
        return mPreloadBlockInfoList;
    }

    public InteractShowConditionList getShowConditionList() {
        return mShowConditionList;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getStartTimeOffset() {
        return mStartTimeOffset;
    }

    public InteractUIInfo getUIInfo() {
        return mUIInfo;
    }

    /**
     * A null argument returns at once and leaves every field untouched. Top-level strings use
     * optString with explicit defaults, so missing keys never throw; only the nested state,
     * preload and UI sections can fail.
     */
    public void parser( JSONObject data) {
        if (data == null) return;
        mBlockid = data.optString("blockid", "");
        mInPlayBlockid = data.optString("inPlayBlockid", "");
        mStartTime = data.optString("startTime", "");
        mDuration = data.optString("duration", "");
        mExeShowAnimation = data.optString("exeShowAnimation", "0");
        mStartTimeOffset = data.optString("startOffset", "0");
        mIsRelaxControl = data.optString("isRelaxControl", "");
        mInteractSubType = data.optString("interactSubType", "");
        mDes = data.optString("des", "");
        try {
            // Player state and show conditions are set only when a state object exists; otherwise
            // both keep their previous values, which are null on a fresh instance.
            JSONObject state = data.optJSONObject("state");
            if(state != null) {
                mPlayerState = state.optString("playState");
                JSONArray showConditionList = state.optJSONArray("showConditionList");
                mShowConditionList = new InteractShowConditionList();
                mShowConditionList.parse(showConditionList);
            }

            JSONArray preLoadList = data.optJSONArray("preLoadList");
            // A new list is built on each call, so reparsing replaces entries rather than
            // appending them; the list stays empty when preLoadList is missing or empty.
            mPreloadBlockInfoList = new ArrayList<InteractPreloadBlockInfo>();
            if (preLoadList != null && preLoadList.length() > 0) {
                for (int i = 0; i < preLoadList.length(); i++) {
                    // JSON null entries are skipped. An element that is not an object fails the
                    // cast and jumps to the catch, which leaves the list with only the earlier
                    // entries and the UI info unread.
                    if (!preLoadList.isNull(i)) {
                        JSONObject object = (JSONObject) preLoadList.get(i);
                        InteractPreloadBlockInfo InteractPreloadBlockInfo = new InteractPreloadBlockInfo();
                        InteractPreloadBlockInfo.setPlayerBlockid(object
                                .optString("playerBlockid"));
                        InteractPreloadBlockInfo.setPreLoadTime(object.optString("preLoadTime"));
                        mPreloadBlockInfoList.add(InteractPreloadBlockInfo);
                    }
                }
            }

            // UIInfo wins over luaInfo, which is consulted only when UIInfo is missing. Both feed
            // the same four setters, so for example UIid and luaid land in the same field.
            JSONObject UiInfo = data.optJSONObject("UIInfo");
            if (UiInfo != null) {
                mUIInfo = new InteractUIInfo();
                mUIInfo.setLuaid(UiInfo.optString("UIid", ""));
                mUIInfo.setLuaFile(UiInfo.optString("UIFile", ""));
                mUIInfo.setParaFile(UiInfo.optString("paraFile", ""));
                mUIInfo.setLuaPara(UiInfo.optString("UIPara",""));
            } else {

                // If neither object is present, mUIInfo keeps its previous value, which is null on
                // a fresh instance.
                JSONObject luaInfo = data.optJSONObject("luaInfo");
                if (luaInfo != null) {
                    mUIInfo = new InteractUIInfo();
                    mUIInfo.setLuaid(luaInfo.optString("luaid", ""));
                    mUIInfo.setLuaFile(luaInfo.optString("luaFile", ""));
                    mUIInfo.setParaFile(luaInfo.optString("paraFile", ""));
                    mUIInfo.setLuaPara(luaInfo.optString("luaPara",""));
                }
            }
        } catch (Exception e) {
            InteractExceptionUtils.printStackTrace("DevicesUtils@", e);
        }
    }

    /**
     * Overrides the parsed description; a later parser call replaces it again.
     */
    public void setDes(String des) {
        mDes = des;
    }

    /**
     * Overrides the parsed animation flag; a later parser call resets it from the JSON or to "0".
     */
    public void setExeShowAnimation(String animation) {
        mExeShowAnimation = animation;
    }

    @Override
    public String toString() {
        return "PlayerInteractBlock{" +
                "mBlockid='" + mBlockid + '\'' +
                ", mInPlayBlockid='" + mInPlayBlockid + '\'' +
                ", mStartTime='" + mStartTime + '\'' +
                ", mDuration='" + mDuration + '\'' +
                ", mExeShowAnimation='" + mExeShowAnimation + '\'' +
                ", mDes='" + mDes + '\'' +
                ", mPlayerState='" + mPlayerState + '\'' +
                ", mShowConditionList=" + mShowConditionList +
                ", mPreloadBlockInfoList=" + mPreloadBlockInfoList +
                ", mUIInfo=" + mUIInfo +
                '}';
    }
}
