package com.norlelor.video.player.feature.interact.model.bean;

import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractBaseInfoData;
import com.norlelor.video.player.feature.interact.model.bean.interactiveblock.InteractInteractiveBlockData;
import com.norlelor.video.player.feature.interact.model.bean.playerblock.InteractPlayBlockData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An interactive video's script: its base video, variables, play blocks, interactive (branch)
 * blocks and other settings.
 */
public class InteractVideoJsonData {
    private InteractBaseInfoData mBases;
    private InteractOtherInfo mOtherInfo;
    private final List<InteractGlobleVar> mGlobles = new ArrayList<>();
    private final List<InteractPlayBlockData> mPlayBlocks = new ArrayList<>();
    private final List<InteractInteractiveBlockData> mInteractBlocks = new ArrayList<>();

    public static InteractVideoJsonData parse(JSONObject root) {
        InteractVideoJsonData data = new InteractVideoJsonData();
        JSONObject bases = root.optJSONObject("bases");
        if (bases != null) {
            data.mBases = new InteractBaseInfoData(bases.optString("fileName", ""), bases.optString("interactMode", ""));
        }
        JSONObject otherInfo = root.optJSONObject("otherInfo");
        if (otherInfo != null) {
            data.mOtherInfo = new InteractOtherInfo(otherInfo.optString("cutAniPathForInsert", ""));
        }
        JSONArray globles = root.optJSONArray("globles");
        for (int i = 0; globles != null && i < globles.length(); i++) {
            JSONObject item = globles.optJSONObject(i);
            if (item != null) {
                data.mGlobles.add(new InteractGlobleVar(item.optString("name", ""), item.optString("initValue", "")));
            }
        }
        JSONArray playBlocks = root.optJSONArray("playBlocks");
        for (int i = 0; playBlocks != null && i < playBlocks.length(); i++) {
            InteractPlayBlockData block = new InteractPlayBlockData();
            block.parser(playBlocks.optJSONObject(i));
            data.mPlayBlocks.add(block);
        }
        JSONArray interactBlocks = root.optJSONArray("interactBlocks");
        for (int i = 0; interactBlocks != null && i < interactBlocks.length(); i++) {
            InteractInteractiveBlockData block = new InteractInteractiveBlockData();
            block.parser(interactBlocks.optJSONObject(i));
            data.mInteractBlocks.add(block);
        }
        return data;
    }

    public InteractBaseInfoData getBases() {
        return mBases;
    }

    public InteractOtherInfo getInteractOtherInfo() {
        return mOtherInfo;
    }

    public List<InteractGlobleVar> getGlobles() {
        return mGlobles;
    }

    public List<InteractPlayBlockData> getPlayBlocks() {
        return mPlayBlocks;
    }

    public List<InteractInteractiveBlockData> getInteractBlocks() {
        return mInteractBlocks;
    }

    @Override
    public String toString() {
        return "InteractVideoJsonData{playBlocks=" + mPlayBlocks.size() + ", interactBlocks=" + mInteractBlocks.size() + "}";
    }
}
