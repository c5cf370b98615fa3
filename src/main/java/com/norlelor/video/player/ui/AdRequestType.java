/*
 * Holds request type codes; selection banner requests use type 0.
 */
package com.norlelor.video.player.ui;

public final class AdRequestType {
    public static int REQUESTTYPE_SELECTION_BANNER = 0;
}
