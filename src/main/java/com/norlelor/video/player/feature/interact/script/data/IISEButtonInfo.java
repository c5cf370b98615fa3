package com.norlelor.video.player.feature.interact.script.data;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;

import java.util.List;

/** A choice of the script engine: what choosing it does, and its block. */
public interface IISEButtonInfo {
    List<InteractAction> getInteractActions();

    String getInteractBlockId();
}
