/*
 * Listener that pairs pushing typed overlay info with pulling a string back for the same type and
 * extra.
 */
package com.norlelor.video.player.ads;

public interface OnAdOverlayInfoListener {

    void onAdOverlayInfo(int type,Object extra);

    String getAdOverlayInfo(int type, Object extra);

}
