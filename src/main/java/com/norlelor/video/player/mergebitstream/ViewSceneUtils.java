package com.norlelor.video.player.mergebitstream;

import android.util.SparseArray;

import com.norlelor.sdk.player.IViewScene;
import com.norlelor.sdk.player.VideoStream;

import java.util.LinkedHashSet;
import java.util.List;

/** View scene helpers for the level bit stream manager. */
public class ViewSceneUtils {
    /**
     * The video streams once each (a stream kind is listed again for every view scene), in the
     * order given. viewSceneStreamCount is how many entries the view scenes add.
     */
    public static LinkedHashSet<VideoStream> handlerViewSceneList(List<VideoStream> videoList, int viewSceneStreamCount) {
        LinkedHashSet<VideoStream> streams = new LinkedHashSet<>();
        if (videoList != null) {
            streams.addAll(videoList);
        }
        return streams;
    }

    public static SparseArray<IViewScene> parseViewScene(List<IViewScene> viewSceneList) {
        SparseArray<IViewScene> map = new SparseArray<>();
        if (viewSceneList != null) {
            for (IViewScene viewScene : viewSceneList) {
                map.put(viewScene.getId(), viewScene);
            }
        }
        return map;
    }
}
