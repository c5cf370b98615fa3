package com.norlelor.sdk.player;

/** The kinds of ads a player shows. */
public enum AdType {
    PASTER,
    PAUSE,
    CORNER,
    OVERLAY,
    NAMING
}
