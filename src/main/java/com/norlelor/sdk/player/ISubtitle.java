package com.norlelor.sdk.player;

/** A subtitle track. */
public interface ISubtitle {
    int getSubtitleId();
}
