/*
 * Grid card that differs from GridCard only by returning the fixed type 6002.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import com.norlelor.video.lib.share.uikit2.card.GridCard;

/**
 * 首屏卡片容器
 */
public class FirstScreenPosterCard extends GridCard {

    @Override
    public int getType() {
        return 6002;
    }
}
