package com.norlelor.sdk.player;

/** How the video view is shown. */
public enum ScreenMode {
    WINDOWED,
    FULLSCREEN,
    UNKNOWN
}
