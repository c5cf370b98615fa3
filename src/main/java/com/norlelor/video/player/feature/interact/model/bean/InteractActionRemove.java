package com.norlelor.video.player.feature.interact.model.bean;

/** The REMOVE action. */
public class InteractActionRemove extends InteractAction {
    public InteractActionRemove() {
        super("REMOVE");
    }
}
