package com.norlelor.video.player.feature.interact.model.bean;

/** The PLAY action. */
public class InteractActionPlay extends InteractAction {
    public InteractActionPlay() {
        super("PLAY");
    }
}
