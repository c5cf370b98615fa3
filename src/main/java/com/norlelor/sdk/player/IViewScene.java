package com.norlelor.sdk.player;

/** A view scene (camera angle) of a video. */
public interface IViewScene {
    int getId();
}
