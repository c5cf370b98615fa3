/*
 * Decides whether and how VIP promotion cards appear, using login and VIP state from UserManager
 * and the parallel tables in VipCardConfig. indexOfCardType turns a card type into the table index
 * that the two style helpers use to set style, type and source. shouldShowVipCard and
 * getVipPlayerImg sort the user into one of three cases: new, lapsed within a week, or expiring
 * within a week. Each case picks a matching purchase or renewal image.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.buildtools.BuildConstants;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.utils.CollectionUtils;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.datamanager.dynamic.DynamicDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;

import java.util.HashMap;
import java.util.List;

public class VipCommonUtil {

    /**
     * getVipPlayerImg clears this map, refills it and returns it by reference. A caller holding an
     * earlier result sees it change on the next call.
     */
    public static HashMap<String, String> cardParams = new HashMap();

    /**
     * index must be a valid position in the VipCardConfig tables, such as a non-negative result of
     * indexOfCardType. For the merge row, whose type id is -1, only "from" is written.
     */
    public static void applyCardStyle(int index, JSONObject jsonObject) {
        if (VipCardConfig.cardTypeIds[index] != -1) {
            jsonObject.put("style", "item_title_out");
            jsonObject.put("isShowTitle", false);
            jsonObject.put("type", VipCardConfig.cardTypeIds[index]);
        }
        jsonObject.put("from", VipCardConfig.cardSources[index]);
    }

    /**
     * Unlike applyCardStyle, this sets style and hides the title for every index. Only the type is
     * skipped when the id is -1.
     */
    public static void applyCardStyleToModel(int index, ItemInfoModel itemInfoModel) {
        itemInfoModel.setStyle("item_title_out");
        itemInfoModel.setShowTitle(false);
        if (VipCardConfig.cardTypeIds[index] != -1) {
            itemInfoModel.setType(VipCardConfig.cardTypeIds[index]);
        }
        itemInfoModel.setFrom(VipCardConfig.cardSources[index]);
    }

    /**
     * Only merge-row cards whose data has isVipRenew set can show; everything else returns false.
     * When the function type is VIP, this also replaces epgData.resPic with the purchase or
     * renewal image.
     */
    public static boolean shouldShowVipCard(String cardType,EPGData epgData) {
        if (BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue().equals(cardType) && epgData != null && epgData.kvPairs.isVipRenew) {
            // Checked first, so a VIP with the child flag never sees the card, even if a later
            // case would match.
            if (UserManager.getInstance().isVip() && UserManager.getInstance().isChildFlagSet()) {
                LogUtils2.d("VipCommonUtil", "checkVipCard501: isVip && getVipAutoRenew");
                return false;
            } else if (isNewUser2()) {
                if (!StringUtils2.isEmpty(epgData.kvPairs.functionType) && epgData.kvPairs.functionType.equals(BuildConstants.ItemFunctionType.VIP.getValue())) {
                    epgData.resPic = epgData.kvPairs.rushToPurchaseImg;
                    LogUtils2.d("VipCommonUtil", "checkVipCard501: isNewUser() resPic:" + epgData.kvPairs.rushToPurchaseImg);
                }
                return true;
            } else if (isInvalidVip2() || isLastDay2()) {
                if (!StringUtils2.isEmpty(epgData.kvPairs.functionType) && epgData.kvPairs.functionType.equals(BuildConstants.ItemFunctionType.VIP.getValue())) {
                    epgData.resPic = epgData.kvPairs.renewImg;
                    LogUtils2.d("VipCommonUtil", "checkVipCard501: isInvalidVip() || isLastDay() resPic:" + epgData.kvPairs.renewImg);
                }
                return true;
            } else {
                // Reached by logged-in users who are neither new nor within a week of lapsing or
                // expiring. The card then shows only for the RIGHTS function type and only if the
                // user is not a child VIP.
                boolean result = "RIGHTS".equals(epgData.kvPairs.functionType) ? !UserManager.getInstance().isChildVip() : false;
                return result;
            }
        }
        LogUtils2.d("VipCommonUtil", "checkVipCard501: 1");
        return false;
    }

    /**
     * Returns -1 for a type that is not in cardDataTypes. Check for -1 before using the result as
     * a table index.
     */
    public static int indexOfCardType(String cardType) {
        for (int i = 0; i < VipCardConfig.cardDataTypes.length; i++) {
            if (StringUtils2.isEqual(cardType, VipCardConfig.cardDataTypes[i].getValue())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first item flagged vip or isVipRenew, or -1 when the list is empty
     * or nothing matches.
     */
    public static int indexOfVipItem(List<EPGData> itemEpgDatas) {
        if (!CollectionUtils.isListEmpty(itemEpgDatas)) {
            for (int i = 0; i < itemEpgDatas.size(); i++) {
                if (itemEpgDatas.get(i).kvPairs.vip || itemEpgDatas.get(i).kvPairs.isVipRenew) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * True only for a non-VIP whose invalid-days count is 1 to 6. For example, "3" gives true,
     * while "7", "0" or any VIP gives false. A string that does not parse as an integer is logged
     * and gives false.
     */
    public static boolean isInvalidVip2() {
        int days;
        try {
            days = Integer.parseInt(UserManager.getInstance().getVipInvalidDays());
            LogUtils2.i("VipCommonUtil", "isInvalidVip : " + days);
        } catch (Exception e) {
            LogUtils2.d("VipCommonUtil", "checkVipCard501 error:" + e.getMessage());
            return false;
        }
        return (UserManager.getInstance().isVip() || days >= 7 || days <= 0) ? false : true;
    }

    /**
     * True for a current VIP whose expire-time value is 0 to 6; for example, 6 gives true and 7
     * gives false. The returned value is compared directly against 7.
     */
    public static boolean isLastDay2() {
        long days = UserManager.getInstance().getVipExpireTime();
        LogUtils2.i("VipCommonUtil", "isLastDay : " + days);
        return UserManager.getInstance().isVip() && days < 7 && days >= 0;
    }

    /**
     * A user counts as new when not logged in, or when logged in without VIP and with no
     * invalid-days record.
     */
    public static boolean isNewUser2() {
        boolean isNewUser = false;
        if (!UserManager.getInstance().isLoggedIn()) {
            isNewUser = true;
        } else if (!UserManager.getInstance().isVip() && StringUtils2.isEmpty(UserManager.getInstance().getVipInvalidDays())) {
            isNewUser = true;
        }
        return isNewUser;
    }


    /**
     * Starts from the dynamic cover picture and the generic buy block. The playTabVip JSON then
     * overrides them: rushToPurchaseImg for new users, and renewImg for logged-in users who lapsed
     * or expire within a week, with the block chosen by which of the two applies.
     */
    public static HashMap<String, String> getVipPlayerImg() {
        cardParams.clear();
        String imageUrl = DynamicDataManager.getInstance().getVipBuyCoverPic();
        String playTabVip = DynamicCache.get().getString("playTabVip", "");
        cardParams.put("url", imageUrl);
        cardParams.put("block", "qygkids_buyvip");
        if (StringUtils2.isEmpty(playTabVip)) {
            LogUtils2.d("VipCommonUtil", "vipPlayerImg: playTabVip is null");
            // Without the playTabVip config, the default cover and block are returned even for new
            // or renewing users.
            return cardParams;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(playTabVip);
            if (isNewUser2()) {
                cardParams.put("url", jsonObject.getString("rushToPurchaseImg"));
                cardParams.put("block", "qygkids_bannernewuser");
                LogUtils2.d("VipCommonUtil", "vipPlayerImg: rushToPurchaseImg: " + imageUrl);
                return cardParams;
            }
            boolean isInvalidVip = isInvalidVip2();
            boolean isLastDay = isLastDay2();
            if (UserManager.getInstance().isLoggedIn() && (isInvalidVip || isLastDay)) {
                LogUtils2.d("VipCommonUtil", "vipPlayerImg: renewImg: " + imageUrl);
                cardParams.put("url", jsonObject.getString("renewImg"));
                cardParams.put("block", isInvalidVip ? "qygkids_bannerafter7" : "qygkids_bannerbefore7");
            }
        } catch (Exception e) {
            LogUtils2.d("VipCommonUtil", "vipPlayerImg: parseObject error" + e.getMessage());
        }
        return cardParams;
    }


}
