/*
 * Callback that builds the card info for a given card, used by loadCardInfo.
 */
package com.bralazo.wonderland.lib.share.page;

import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

public interface CardInfoProvider {
    CardInfoModel getCardInfo(Card card);
}
