/*
 * Shared static tables for the VIP cards. cardDataTypes, cardTypeIds and cardSources are parallel
 * arrays read at the same index. For example, position 1, the merge row, has type id -1 and source
 * "home_page_ads".
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.vip;

import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;

public class VipCardConfig {
    public static boolean vipCardFlag = false;
    public static ResData vipResData;
    public static ResData homeResData;
    public static final BuildConstants.CardDataType[] cardDataTypes = new BuildConstants.CardDataType[]{
            BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW,
            BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW,
            BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL
    };

    /**
     * -1 marks a card whose type VipCommonUtil's style helpers leave unchanged.
     */
    public static final int[] cardTypeIds = new int[]{
            5010,
            -1,
            5012
    };
    public static final String[] cardSources = new String[]{
            "vip_page",
            "home_page_ads",
            "home_page_vip_card"
    };
}
