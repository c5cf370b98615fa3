/*
 * Rect card that only overrides its type, returning the fixed value 129.
 */
package com.bralazo.wonderland.lib.share.firstscreencard;

import com.norlelor.video.lib.share.uikit2.card.RectCard;

public class RectangleCard extends RectCard {
    @Override
    public int getType() {
        return 129;
    }
}
