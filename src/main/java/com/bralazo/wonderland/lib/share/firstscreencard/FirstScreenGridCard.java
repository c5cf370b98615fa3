/*
 * Grid card that only reports the fixed type 6005 and keeps the inherited action policy.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import com.norlelor.video.lib.share.uikit2.card.GridCard;

/**
 * 首屏GridCard
 */
public class FirstScreenGridCard extends GridCard {

    @Override
    public int getType() {
        return 6005;
    }
}
