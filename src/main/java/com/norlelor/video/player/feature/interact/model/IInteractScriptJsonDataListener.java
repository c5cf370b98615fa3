package com.norlelor.video.player.feature.interact.model;

import com.norlelor.video.player.feature.interact.model.bean.InteractVideoJsonData;

/** Receives an interactive video's script, or why it could not be had. */
public interface IInteractScriptJsonDataListener {
    void onJsonReady(String url, InteractVideoJsonData data);

    void onFailed(String url, String reason);
}
