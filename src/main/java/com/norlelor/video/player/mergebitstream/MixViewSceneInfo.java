package com.norlelor.video.player.mergebitstream;

import com.norlelor.sdk.player.IMixViewSceneInfo;
import com.norlelor.sdk.player.IViewScene;

import java.util.ArrayList;
import java.util.List;

/** The view scenes the media core reports for a video. */
public class MixViewSceneInfo implements IMixViewSceneInfo {
    private final List<IViewScene> mViewSceneList = new ArrayList<>();

    public MixViewSceneInfo(List<IViewScene> viewSceneList) {
        if (viewSceneList != null) {
            mViewSceneList.addAll(viewSceneList);
        }
    }

    public List<IViewScene> getViewSceneList() {
        return mViewSceneList;
    }

    @Override
    public String toString() {
        return "MixViewSceneInfo{" + mViewSceneList + "}";
    }
}
