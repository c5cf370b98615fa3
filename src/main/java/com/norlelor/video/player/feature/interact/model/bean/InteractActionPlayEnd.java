package com.norlelor.video.player.feature.interact.model.bean;

/** The PLAYEND action. */
public class InteractActionPlayEnd extends InteractAction {
    public InteractActionPlayEnd() {
        super("PLAYEND");
    }
}
