package com.norlelor.video.player.feature.interact.model.bean;

/** The PAUSE action. */
public class InteractActionPause extends InteractAction {
    public InteractActionPause() {
        super("PAUSE");
    }
}
