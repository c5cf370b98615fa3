/*
 * Supplies the player's package-purchase image parameters and a display price from the dynamic
 * config cache. getVipPlayerImgParams parses the playTabVipZhishiV2 JSON into one shared static
 * map that it clears and refills on every call.
 */
package com.bralazo.wonderland.lib.share.basic.datamanager.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralazo.wonderland.lib.framework.core.cache.DynamicCache;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;

import java.util.HashMap;

public class VipPlayerImages {

    public static HashMap<String, String> playerImgParams = new HashMap();
    public static String defaultPrice = "???";

    public static HashMap<String, String> getVipPlayerImgParams() {
        playerImgParams.clear();
        String playTabVip = DynamicCache.get().getString("playTabVipZhishiV2", "");
        // The block entry is written before any check, so it is present in every result. The url,
        // resid and img_player entries are added only after the config parses.
        playerImgParams.put("block", "qygkids_player_buypackage");
        if (StringUtils2.isEmpty(playTabVip)) {
            LogUtils2.d("EduDataUtil", "vipPlayerImg: playTabVip is null");
            return playerImgParams;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(playTabVip);
            playerImgParams.put("url", jsonObject.getString("img"));
            playerImgParams.put("resid", jsonObject.getString("resid"));
            playerImgParams.put("img_player", jsonObject.getString("img_player"));

        } catch (Exception e) {
            LogUtils2.d("EduDataUtil", "vipPlayerImg: parseObject error" + e.getMessage());
        }
        return playerImgParams;
    }

    /**
     * A stored price of 0, which is also the value when the key is unset, returns defaultPrice.
     * Any other price comes back as text; for example, 30 gives "30".
     */
    public static String getZhishiPrice() {
        int price = DynamicCache.get().getInt("zhishi_price", 0);
        if(price == 0) {
            return  defaultPrice;
        }
        return "" + price;
    }


}
