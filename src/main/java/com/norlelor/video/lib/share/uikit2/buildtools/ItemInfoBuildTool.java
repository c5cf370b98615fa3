/*
 * Turns an EPGData entry and a BuildUtil.ItemStyle into the item description the UI kit reads.
 * That description is a fastjson JSONObject, which is mapped onto an ItemInfoModel and wrapped in
 * a ChildStandardItem. buildItem assembles it from the style's layout fields, a show array from
 * buildShows, the media type, the source data and a JSON copy of the entry. Each show element is a
 * small object from buildCute holding an id and one value. An unknown media type or a failure
 * while building produces no JSON, and the model-level methods turn that into a blank model.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.uikit2.item.ChildStandardItem;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.galdelin.account.AccountRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item信息生成工具
 */
public class ItemInfoBuildTool {
    private static final String TAG = "ItemInfoBuildTool";

    /**
     * Returns null only for a null source. Otherwise the item always gets a model, since
     * buildItemInfoModel returns a blank model when building fails.
     */
    public static ChildStandardItem buildStandardItem(EPGData sourceData, BuildUtil.ItemStyle style, BuildConstants.PageType type, String cardDataType, BuildConstants.DataInterfaceType interfaceType) {
        if (sourceData == null) {
            return null;
        }
        ChildStandardItem item = new ChildStandardItem();
        ItemInfoModel itemInfoModel = buildItemInfoModel(sourceData, style, type, cardDataType, interfaceType);
        if (itemInfoModel != null) {
            item.setModel(itemInfoModel);
        }
        return item;
    }

    /**
     * Builds one item per entry, all sharing the same style object; a null or empty list gives an
     * empty list.
     */
    public static List<ChildStandardItem> buildStandardItems(List<EPGData> sourceData, BuildUtil.ItemStyle style, BuildConstants.PageType type, String cardDataType, BuildConstants.DataInterfaceType interfaceType) {
        if (sourceData != null && sourceData.size() > 0) {
            List<ChildStandardItem> items = new ArrayList<ChildStandardItem>();
            ChildStandardItem item = null;
            ItemInfoModel itemInfoModel = null;
            for (int i = 0; i < sourceData.size(); i++) {
                itemInfoModel = buildItemInfoModel(sourceData.get(i), style, type, cardDataType, interfaceType);
                if (itemInfoModel != null) {
                    item = new ChildStandardItem();
                    item.setModel(itemInfoModel);
                    items.add(item);
                }
            }
            LogUtils2.info(TAG, "items size = " + items.size());
            return items;
        }
        return new ArrayList<ChildStandardItem>();
    }

    /**
     * Starts from a blank model so a failed buildItem yields default values rather than null.
     * showItemTitle is always true here. On success, fastjson maps JSON keys such as h, w, style
     * and show onto the model.
     */
    public static ItemInfoModel buildItemInfoModel(EPGData epgData, BuildUtil.ItemStyle style, BuildConstants.PageType type, String cardDataType, BuildConstants.DataInterfaceType interfaceType) {
        ItemInfoModel model = new ItemInfoModel();
        JSONObject itemInfo = buildItem(epgData, style, type, cardDataType, interfaceType, true);
        if(itemInfo != null){
            model = itemInfo.toJavaObject(ItemInfoModel.class);;
        }
        return model;
    }

    /**
     * Returns null when epgData or style is null or when BuildUtil reports MediaType.UNKNOWN. It
     * also returns null when anything inside throws, since every Throwable is caught and logged.
     */
    public static JSONObject buildItem(EPGData epgData, BuildUtil.ItemStyle style, BuildConstants.PageType type, String cardDataType, BuildConstants.DataInterfaceType interfaceType, boolean showItemTitle) {
        if (epgData == null || style == null) {
            return null;
        }
        JSONObject result = null;
        try {
            BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);

            if (mediaType == BuildConstants.MediaType.UNKNOWN) {
                LogUtils2.info(TAG, "build page - buildItem mediaType is null ");
                return null;
            }

            List<EPGData> sourceItemData = new ArrayList<EPGData>();
            sourceItemData.add(epgData);

            result = new JSONObject();

            // buildShows runs before setLayoutInfo because buildTitle may change style.style to
            // "item_no_title", and that value must reach the layout's style key. The style object
            // belongs to the caller, so the change also stays for later items built with it.
            JSONArray show = buildShows(mediaType, epgData, style, type, cardDataType, interfaceType, showItemTitle);

            result.put("type", 201);
            setLayoutInfo(style, result);
            result.put("show", show);
            result.put("itemDataType", mediaType);
            result.put("sourceItemData", sourceItemData);
            // Serializing and then parsing stores a separate JSON copy of the entry rather than
            // the EPGData object itself.
            result.put("data", JSON.parseObject(JSON.toJSONString(epgData)));

        } catch (Throwable e) {
            LogUtils2.info(TAG, "build page - build item error = " + e.toString());
            return null;
        }
        return result;
    }

    /**
     * Elements are appended in a fixed order: history clock, corner marks, title, image. Any
     * builder that returns null is skipped by addObject.
     */
    public static JSONArray buildShows(BuildConstants.MediaType mediaType, EPGData epgData, BuildUtil.ItemStyle style, BuildConstants.PageType type, String cardDataType, BuildConstants.DataInterfaceType interfaceType, boolean showItemTitle) {
        JSONArray show = new JSONArray();
        buildRecordCorner(show, style.style);
        buildCorner(epgData, show, cardDataType, type);
        addObject(show, buildTitle(epgData, mediaType, style, type, interfaceType, showItemTitle));
        addObject(show, buildImage(epgData, mediaType, cardDataType, type, interfaceType));
        return show;
    }


    /**
     * h, w, spacing, scale and style are always written. position is written only when it is zero
     * or more, so a negative value leaves the key absent.
     */
    public static void setLayoutInfo(BuildUtil.ItemStyle style, JSONObject currentLayoutInfo) {

        if (style != null && currentLayoutInfo != null) {
            LogUtils2.info(TAG, "itemInfoModel style = " + style.style);
            currentLayoutInfo.put("h", style.h);
            currentLayoutInfo.put("w", style.w);
            currentLayoutInfo.put("space_h", style.space_h);
            currentLayoutInfo.put("space_v", style.space_v);
            currentLayoutInfo.put("scale", style.scale);
            currentLayoutInfo.put("style", style.style);
            if (style.position >= 0) {
                currentLayoutInfo.put("position", style.position);
            }
        }
    }

    private static void buildCorner(EPGData epgData, JSONArray show, String cardDataType, BuildConstants.PageType type) {

        BuildConstants.MediaType mediaType = BuildUtil.getMediaType(epgData);
        JSONObject rtCorner;
        JSONObject ltCorner;
        // Corner marks apply only to episodes and albums; other media types get none.
        if (mediaType == BuildConstants.MediaType.EPISODE || mediaType == BuildConstants.MediaType.ALBUM) {
            rtCorner = buildRTCorner(epgData, cardDataType, type);
            ltCorner = buildLTCorner(epgData, cardDataType, type);
            addObject(show, rtCorner);
            addObject(show, ltCorner);
        }
    }

    private static JSONObject buildLTCorner(EPGData epgData, String cardDataType, BuildConstants.PageType type) {
        // The top-left mark is used only for history entries shown in the vertical-five card type.
        if (epgData.isHistory && StringUtils2.isEquals(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue(), cardDataType)) {
            return buildCute("ID_CORNER_L_T", "value", "share_lishijilu");
        }
        return null;
    }

    private static JSONObject buildRTCorner(EPGData epgData, String cardDataType, BuildConstants.PageType type) {
        // The top-right mark is added on any non-home page, or on the home page when the card data
        // type is listed in CARD_VIP_SUPPORT. Its value comes from getCorner and may be null, but
        // the element is still returned.
        if (type != BuildConstants.PageType.HOME ||
                Arrays.asList(BuildConstants.CARD_VIP_SUPPORT).contains(cardDataType)) {
            return buildCute("ID_CORNER_R_T", "value", getRTCorner(epgData));
        }
        return null;
    }

    private static String getRTCorner(EPGData epgData) {
        return getCorner(epgData);
    }

    /**
     * Checks run in priority order, so an entry that is both an education album and VIP shows only
     * the knowledge mark. Null means no mark applies.
     */
    private static String getCorner(EPGData epgData) {
        if (BuildUtil.isEduAlbum(epgData)) {
            return "share_corner_knowledge";
        }
        if (BuildUtil.isLimitedFree(epgData)) {
            return "share_corner_limited_free";
        }
        if (BuildUtil.isVipMedia(epgData.vipInfo)) {
            return "share_corner_vip";
        }
        return null;
    }

    /**
     * The argument is the item style string, since buildShows passes style.style. Only the
     * "item_history_record" style gets the clock image.
     */
    private static void buildRecordCorner(JSONArray show, String cardDataType) {
        if (StringUtils2.isEquals(cardDataType, "item_history_record")) {
            addObject(show, buildCute("ID_HISTORY_IMG", "value", "share_clock"));
        }
    }

    private static JSONObject buildTitle(EPGData epgData, BuildConstants.MediaType mediaType, BuildUtil.ItemStyle style, BuildConstants.PageType type, BuildConstants.DataInterfaceType interfaceType, boolean showItemTitle) {
        String cardTitle = BuildUtil.getResTitle(epgData, mediaType, interfaceType);
        LogUtils2.info(TAG, "cardTitle , showItemTitle , item build title = " + cardTitle + "," + showItemTitle + "," + style.style);

        // This changes the shared style object, whose style value setLayoutInfo later writes into
        // the item's layout.
        if (!showItemTitle) {
            style.style = "item_no_title";
        }

        return buildCute("ID_TITLE", "text", cardTitle);
    }

    private static JSONObject buildFocusTitle(EPGData epgData) {
        String focusTitle = null;
        if (!StringUtils2.isEmpty(epgData.resFocus)) {
            focusTitle = epgData.resFocus;
        } else if (!StringUtils2.isEmpty(epgData.focus)) {
            focusTitle = epgData.focus;
        }

        if (!StringUtils2.isEmpty(focusTitle)) {
            return buildCute("ID_SUB_TITLE", "text", focusTitle);
        }

        return null;
    }

    private static JSONObject buildImage(EPGData epgData, BuildConstants.MediaType mediaType, String cardDataType, BuildConstants.PageType type, BuildConstants.DataInterfaceType interfaceType) {
        String image = BuildUtil.getResImage(epgData, mediaType, cardDataType, type, interfaceType);
        // For the six-item-row card type with vipContentPage set, the image is replaced by the
        // platform config's getUserState string when that string is non-empty. Otherwise the
        // BuildUtil image stays.
        if (BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW.getValue().equals(cardDataType)
                && epgData != null && epgData.kvPairs != null && epgData.kvPairs.vipContentPage) {
            String vipUrl = AccountRegistry.getInstance().getPlatformConfig().getUserState();
            if (!StringUtils2.isEmpty(vipUrl)) {
                image = vipUrl;
            }
        }
        return buildCute("ID_IMAGE", "value", image);
    }

    public static void addObject(JSONArray arr, Object value) {
        if (value != null) {
            arr.add(value);
        }
    }

    /**
     * For example, buildCute("ID_TITLE", "text", "Foo") gives {"id":"ID_TITLE","text":"Foo"}. A
     * null value is stored as is, and the returned object itself is never null.
     */
    public static JSONObject buildCute(String id, String valueName, String value) {
        JSONObject cute = new JSONObject();
        cute.put("id", id);
        cute.put(valueName, value);
        return cute;
    }

}
