package com.norlelor.sdk.player;

import java.util.List;

/** The view scenes (camera angles) a video offers. */
public interface IMixViewSceneInfo {
    List<IViewScene> getViewSceneList();
}
