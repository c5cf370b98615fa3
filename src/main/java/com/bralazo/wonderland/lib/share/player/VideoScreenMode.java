/*
 * Lists the three screen modes a player can be shown in.
 */
package com.bralazo.wonderland.lib.share.player;

public enum VideoScreenMode {
    FULLSCREEN,
    WINDOWED,
    MIN_WINDOW;

    private VideoScreenMode() {
    }
}
