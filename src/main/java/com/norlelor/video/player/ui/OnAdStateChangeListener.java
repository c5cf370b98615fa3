/*
 * Callbacks for ad state changes: a dynamic tip shown, a skip, a tip click, and click-through ads
 * shown or hidden, each given a major id, a minor id and a link.
 */
package com.norlelor.video.player.ui;

import android.os.Bundle;

public interface OnAdStateChangeListener {
    void onAdDynamicTipShow(String tipText);
    void onAdSkip(int majorId, int minorId, String link);
    void onAdTipClicked(int majorId, int minorId, String link);
    void onClickThroughAdHide(int majorId, int minorId, String link, Bundle bundle);
    void onClickThroughAdShow(int majorId, int minorId, String link);
}
