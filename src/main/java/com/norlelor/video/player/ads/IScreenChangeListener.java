/*
 * Callback told of a screen switch, with a full-screen flag and the zoom ratio it switched from.
 */
package com.norlelor.video.player.ads;

public interface IScreenChangeListener {

    void onScreenSwitch(boolean isFullScreen, float fromZoomRatio);
}
