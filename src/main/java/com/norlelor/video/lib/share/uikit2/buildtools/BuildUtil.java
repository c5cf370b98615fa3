/*
 * Static helpers for building content cards from EPGData. They choose an image-size suffix per
 * page and card type and splice it into picture URLs. They pick the image and title fields by
 * media type and data source, and sort entries by media type, paid or free status and movie
 * status. Two shared static maps hold built-in JSON layout templates and minimum item counts per
 * card type. initCardStyle fills both maps, and it must run before getCardStyle or getItemMinNum
 * can return real values. getResImage calls getImgSize, then resizeImage, on the chosen URL. Two
 * small Android checks cover storage permissions and the debuggable flag.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONException;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.framework.core.utils.LogUtils2;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.bralazo.wonderland.lib.share.basic.model.http.EPGData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResData;
import com.bralazo.wonderland.lib.share.basic.model.http.ResGroupData;

import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so the two maps below are shared by all callers in the process.
 */
public class BuildUtil {
    private static final String TAG = "BuildUtil";

    /**
     * Maps a card-type value string to its JSON layout template. It is empty until initCardStyle
     * runs, and getCardStyle reads it.
     */
    private static HashMap<String, String> mCardStyleMap = new HashMap<>();
    /**
     * Maps the same card-type values to the smallest number of items each layout expects.
     * getItemMinNum reads it, and it is also filled only by initCardStyle.
     */
    private static HashMap<String, Integer> mItemLimitMinMap = new HashMap<>();

    /**
     * Matches the item_limit of 12 found in every template below except the three-item A, B and C
     * layouts, which use 3.
     */
    public final static int ITEM_MAX_NUM = 12;

    /**
     * 获取图片的尺寸
     */
    public static String getImgSize(BuildConstants.PageType pageType, String cardType, boolean isNeedImgH){
        // HOME and MULTIPLE_TOPIC share one table keyed by cardType. cardType is dereferenced with
        // equals here and in the DETAIL branch, so it must be non-null for these page types. Card
        // types not listed fall through to an empty suffix.
        if(pageType == BuildConstants.PageType.HOME || pageType == BuildConstants.PageType.MULTIPLE_TOPIC) {
            if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_ROUND.getValue())) {
                return "_260_360";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_HOR.getValue())) {
                return "_480_270";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_VER.getValue())) {
                return "_260_360";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_FOUR_VER.getValue())) {
                return "_375_500";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW.getValue())) {
                return "_720_405";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW_FOCUS.getValue())) {
                return "_850_347";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW.getValue())) {
                return "_480_320";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_2.getValue())) {
                return "_480_270";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_PATCHWORK_ROW.getValue())
                    || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_LOCAL_RECORD.getValue())) {
                return "_480_360";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue())) {
                return "_480_270";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW.getValue())) {
                return "_260_360";
            } else if(cardType.equals("small_window_pic")) {
                return "_720_405";
            } else if(cardType.equals("small_window_left_pic")) {
                return "_260_360";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue())) {
                return "_720_405";
            } else if(cardType.equals(BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue())) {
                return "_480_270";
            } else if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_FIRST_ROW_NEW.getValue())) {
                return "_720_405";
            } else if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue()) || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW_VER.getValue())) {
                return "_260_360";
            } else if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue()) || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue()) || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue())) {
                // The three-item A, B and C cards are the only ones whose suffix depends on the
                // flag: true gives "_720_405" and false gives "_375_500".
                return isNeedImgH ? "_720_405" : "_375_500";
            } else if (cardType.equals(BuildConstants.CardDataType.CARD_TYPE_TAB_CARD.getValue()) || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue()) || cardType.equals(BuildConstants.CardDataType.CARD_TYPE_TAB_CARD_ALBUM.getValue())) {
                return "_260_360";
            } else {
                return "";
            }
        } else if(pageType == BuildConstants.PageType.DETAIL) {
            // On detail pages only the small-window picture card differs, and every other card
            // type gets "_480_320".
            if (cardType.equals("detail_small_window_pic")) {
                return "_720_405";
            } else {
                return "_480_320";
            }

        } else if(pageType == BuildConstants.PageType.SEARCH || pageType == BuildConstants.PageType.SINGLE_TOPIC || pageType == BuildConstants.PageType.PLAYRECORD){
            // SEARCH, SINGLE_TOPIC and PLAYRECORD ignore cardType and always use "_260_360".
            return "_260_360";
        } else {
            // Any other page type, IP_LIST included, yields an empty suffix, so resizeImage then
            // inserts nothing.
            return "";
        }
    }

    /**
     * Returns null when epg or its kvPairs is missing, so callers must handle a null function
     * type.
     */
    public static String getFunctionType(EPGData epg){
        String functionType = null;
        if(epg != null && epg.kvPairs != null){
            functionType = epg.kvPairs.functionType;
        }
        return functionType;
    }

    /**
     * Holds one item entry of a layout row. The fields use the same keys as the item objects in
     * the JSON templates (w, h, style, position), plus the spacing and scale keys that otherwise
     * come from layout_style.
     */
    public static class ItemStyle {
        public short w;
        public short h;
        // 行间距 无此字段则使用 layout_style 中的全局属性
        public short space_v;
        // 列间距 无此字段则使用 layout_style 中的全局属性
        public short space_h;
        public String style; // item_no_title, item_title_out, item_img
        // 缩放比例 无此字段则使用 layout_style 中的全局属性
        public float scale;
        /**
         * Only the BIG_FOUR_SMALL template sets position: slots 0 to 2 sit in its first row and 3
         * to 4 in its second.
         */
        public short position;

    }

    /**
     * Registers 19 card types in both maps, with the same keys in each. Calling it again just
     * overwrites the same entries. Every template has layout_style width 1920, padding and margin
     * strings, spacing, item_limit, scale and one or more rows of sized items. VER_FIVE and
     * BIG_FOUR_SMALL are the two templates without a header block.
     */
    public static void initCardStyle() {
        try {
            // Vertical card: one row of five 316 by 438 items with titles outside, scale 1.06.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_VER.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 401,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 40,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.06,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 316,\n            \"h\": 438,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 438,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 438,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 438,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 438,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1301,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,120,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"space_v\": 60,\n    \"space_h\": 60,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 230,\n            \"h\": 300,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 230,\n            \"h\": 300,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 230,\n            \"h\": 300,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 230,\n            \"h\": 300,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 230,\n            \"h\": 300,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // Horizontal card: four 405 by 228 items per row with scale 1.16. FOUR_VER below keeps
            // the width but uses a height of 528 and scale 1.08.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_HOR.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 101,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 39,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.16,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 405,\n            \"h\": 228,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 228,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 228,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 228,\n            \"style\": \"item_title_out\"\n          },\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_FOUR_VER.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 102,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 39,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n        ]\n      }\n    ]\n  }\n}");
            // Merge row holds a single 1740 by 256 item with no horizontal spacing, which is why
            // its minimum count below is 1.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 501,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 0,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.04,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 1740,\n            \"h\": 256,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_PATCHWORK_ROW.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1201,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"120,0,120,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 60,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 375,\n            \"h\": 295,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 295,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 295,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 295,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // Round card uses six square 250 by 250 items styled item_no_title. getResImage may
            // also swap in a character picture for this card type.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_ROUND.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 201,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"120,0,120,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 36,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 250,\n            \"h\": 250,\n            \"style\": \"item_no_title\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1101,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 41,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.3,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 256,\n            \"style\": \"item_no_title\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // Education-tag row uses six 256 by 120 image-only items, while SIX_ITEM_ROW above
            // uses 256 by 256 items with scale 1.3.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW_EDU_TAG.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1102,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 41,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.16,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 120,\n            \"style\": \"item_img\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW_VER.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1701,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 60,\n    \"space_h\": 41,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.06,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 256,\n            \"h\": 292,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 901,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 41,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.1,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // Same item geometry as THREE_ITEM_ROW (three 553 by 311 items) but with layout type
            // 1001 and scale 1.06. getImgSize also gives it "_480_270" instead of "_480_320".
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_2.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1001,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 41,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.06,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 553,\n            \"h\": 311,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 801,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 40,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.06,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 850,\n            \"h\": 478,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 850,\n            \"h\": 478,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // Shares layout type 801 with TWO_ITEM_ROW but has shorter 850 by 347 items and scale
            // 1.08.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW_FOCUS.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 801,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"90,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 40,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 850,\n            \"h\": 347,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 850,\n            \"h\": 347,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            // The only template with two rows: one 810 by 522 item and two 375 by 231 items, then
            // two more 375 by 231 items. That makes five slots, tagged by position.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue(), "{\n  \"layout_id\": 1088,\n  \"layout_style\": {\n    \"type\": 129,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"0,0,120,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"space_v\": 60,\n    \"space_h\": 60,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 810,\n            \"h\": 522,\n            \"position\": 0,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 231,\n            \"position\": 1,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 231,\n            \"position\": 2,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      },\n      {\n        \"items\": [\n          {\n            \"w\": 375,\n            \"h\": 231,\n            \"position\": 3,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 375,\n            \"h\": 231,\n            \"position\": 4,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_FIVE_ITEM_AGE.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 1601,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 48,\n    \"space_h\": 40,\n    \"item_limit\": 12,\n    \"row_nolimit\": 1,\n    \"scale\": 1.3,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 316,\n            \"h\": 160,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 160,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 160,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 160,\n            \"style\": \"item_img\"\n          },\n          {\n            \"w\": 316,\n            \"h\": 160,\n            \"style\": \"item_img\"\n          },\n        ]\n      }\n    ]\n  }\n}");
            // A, B and C differ only in where the 850-wide item sits: first, middle or last of the
            // three. Each caps item_limit at 3.
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 211,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 40,\n    \"space_h\": 40,\n    \"item_limit\": 3,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 850,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 211,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 40,\n    \"space_h\": 40,\n    \"item_limit\": 3,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 850,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");
            mCardStyleMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue(), "{\n  \"layout_id\": 1001,\n  \"layout_style\": {\n    \"type\": 211,\n    \"w\": 1920,\n    \"body\": {\n      \"h\": 0,\n      \"pd\": \"90,0,90,0\",\n      \"mg\": \"0,0,0,60\"\n    },\n    \"header\": {\n      \"h\": 74,\n      \"pd\": \"120,0,13,28\",\n      \"title_size\": 50,\n      \"title_color\": \"#f8f8f8\",\n      \"tip_size\": 24,\n      \"subtitle_color\": \"#f8f8f8\",\n      \"subtitle_size\": 31\n    },\n    \"space_v\": 40,\n    \"space_h\": 40,\n    \"item_limit\": 3,\n    \"row_nolimit\": 1,\n    \"scale\": 1.08,\n    \"rows\": [\n      {\n        \"items\": [\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 405,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          },\n          {\n            \"w\": 850,\n            \"h\": 528,\n            \"style\": \"item_title_out\"\n          }\n        ]\n      }\n    ]\n  }\n}");

            // Each minimum equals the total number of items across that card type's template rows.
            // For example, VER has 5 items in one row, and BIG_FOUR_SMALL has 3 + 2 = 5 over two
            // rows.
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_VER.getValue(), 5);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_HOR.getValue(), 4);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_FOUR_VER.getValue(), 4);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_MERGE_ROW.getValue(), 1);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_PATCHWORK_ROW.getValue(), 4);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_ROUND.getValue(), 6);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW.getValue(), 6);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW_EDU_TAG.getValue(), 6);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_SIX_ITEM_ROW_VER.getValue(), 6);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW.getValue(), 3);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_2.getValue(), 3);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue(), 3);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue(), 3);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue(), 3);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW.getValue(), 2);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_TWO_ITEM_ROW_FOCUS.getValue(), 2);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_VER_FIVE.getValue(), 5);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue(), 5);
            mItemLimitMinMap.put(BuildConstants.CardDataType.CARD_TYPE_FIVE_ITEM_AGE.getValue(), 5);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null before initCardStyle has run, and also for a card type that has no registered
     * template.
     */
    public static String getCardStyle(String value) {
        if (mCardStyleMap != null && mCardStyleMap.size() > 0) {
            return mCardStyleMap.get(value);
        }
        return null;
    }

    /**
     * 判断是否限免
     */
    public static boolean isLimitedFree(EPGData epg){
        boolean limit = false;
        if (epg != null && epg.kvPairs != null) {
            limit = epg.kvPairs.isLimit;
        }
        return limit;
    }

    /**
     * 是否教育专辑
     */
    public static boolean isEduAlbum(EPGData epgData){
        // Checks only the channel id; a null entry counts as false.
        return (epgData != null && epgData.chnId == 12);
    }

    public static boolean isEduFree(EPGData.VipInfo vipInfo) {
        if(vipInfo == null) {
            return false;
        }
        // Only isVip equal to 0 counts as free, and a null vipInfo is never free.
        if(vipInfo.isVip == 0) { //0 免费
            return true;
        }
        return false;
    }

    /**
     * 是否vip收费资源
     */
    public static boolean isVipMedia(EPGData.VipInfo vipInfo){
        if(vipInfo == null){
            return false;
        }
        // Any one of the four flags set to 1 is enough. A null vipInfo, or all flags other than 1,
        // gives false.
        if(vipInfo.isVip == 1 || vipInfo.isTvod == 1 || vipInfo.isCoupon == 1 || vipInfo.isPkg == 1){
            return true;
        }
        return false;
    }

    /**
     * 判断是否是电影
     */
    public static boolean isMovie(EPGData epg){
        // Treated as a movie when there is no parent (parentId 0) or when the entry is its own
        // parent. For example, qipuId 500 with parentId 500 gives true.
        if(epg!= null && (epg.parentId == 0 || epg.qipuId == epg.parentId)){
            return true;
        }
        return false;
    }

    public static boolean isNeedLogin(EPGData epgData){
        if(epgData != null && epgData.kvPairs != null){
            // Login need comes straight from kvPairs.preVip, and a missing epgData or kvPairs
            // means false.
            return epgData.kvPairs.preVip;
        }
        return false;
    }

    public static boolean isNotSource(EPGData epgData){
        // A null entry counts the same as a sourceCode of 0.
        return epgData == null || epgData.sourceCode == 0;
    }

    public static boolean isInBlackList(){
        return false;
    }

    /**
     * Inserts prefix just before the last dot. For example, "a/b.jpg" with "_480_270" becomes
     * "a/b_480_270.jpg". An empty prefix returns the URL unchanged.
     */
    public static String resizeImage(String imgUrl, String prefix) {
        if(StringUtils2.isEmpty(imgUrl)) {
            return "";
        }

        int pos = imgUrl.lastIndexOf(".");
        // A URL with no dot at all yields an empty string rather than the original URL.
        if(pos < 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder(imgUrl);
        builder.insert(pos, prefix);
        return builder.toString();
    }

    /**
     * Returns "" when no branch finds a usable picture. The RESOURCE and other branches read epg
     * fields without a null check, so epg must be non-null whenever dataInterfaceType matches one
     * of them.
     */
    public static String getResImage(EPGData epg, BuildConstants.MediaType mediaType, String cardType, BuildConstants.PageType pageType, BuildConstants.DataInterfaceType dataInterfaceType){
        String imgUrl = "";

        boolean isNeedImgH = false;
        // The needImgH flag only affects the three-item A, B and C suffix chosen in getImgSize.
        if (epg != null && epg.kvPairs != null && epg.kvPairs.needImgH) {
            isNeedImgH = true;
        }

        // The suffix is computed up front but only applied to albumPic and coverPic; resPic and
        // characterPic are returned as they are.
        String imgSize = getImgSize(pageType, cardType, isNeedImgH);
        if(dataInterfaceType == BuildConstants.DataInterfaceType.RESOURCE){
            if(mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE){
                // For IP_LIST pages or round cards, a non-empty character picture takes priority
                // over every other image and is returned unmodified.
                if (BuildConstants.PageType.IP_LIST.equals(pageType)
                        || BuildConstants.CardDataType.CARD_TYPE_ROUND.getValue().equals(cardType)) {
                    if (epg.kvPairs != null && !StringUtils2.isEmpty(epg.kvPairs.characterPic)) {
                        return epg.kvPairs.characterPic;
                    }
                }
                // Resource picture wins over the resized album picture. For example, an empty
                // resPic with albumPic "x.jpg" on a HOME horizontal card gives "x_480_270.jpg".
                if(!StringUtils2.isEmpty(epg.resPic)){
                    imgUrl = epg.resPic;
                } else if(!StringUtils2.isEmpty(epg.albumPic)){
                    imgUrl = resizeImage(epg.albumPic, imgSize);
                }
            } else if(mediaType == BuildConstants.MediaType.COLLECTION){
                if(!StringUtils2.isEmpty(epg.resPic)){
                    imgUrl = epg.resPic;
                } else if(!StringUtils2.isEmpty(epg.coverPic)){
                    imgUrl = resizeImage(epg.coverPic, imgSize);
                }
            } else if (mediaType == BuildConstants.MediaType.DIY) {
                if (!StringUtils2.isEmpty(epg.resPic)) {
                    imgUrl = epg.resPic;
                }
            }
        } else if(dataInterfaceType == BuildConstants.DataInterfaceType.COLLECTION ||
                dataInterfaceType == BuildConstants.DataInterfaceType.PLAYRECORD ||
                dataInterfaceType == BuildConstants.DataInterfaceType.SEARCH){
            // Collection, play-record and search sources use only the resized album picture, and
            // only for albums and episodes.
            if((mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE) && !StringUtils2.isEmpty(epg.albumPic)){
                imgUrl = resizeImage(epg.albumPic, imgSize);
            }
        } else if(dataInterfaceType == BuildConstants.DataInterfaceType.EPISODE_LIST){
            // Episode lists accept only episodes; albums get "".
            if(mediaType == BuildConstants.MediaType.EPISODE && !StringUtils2.isEmpty(epg.albumPic)){
                imgUrl = resizeImage(epg.albumPic, imgSize);
            }
        } else if(dataInterfaceType == BuildConstants.DataInterfaceType.LOCALRECORD) {
            if ((mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE) && !StringUtils2.isEmpty(epg.albumPic)) {
                imgUrl = resizeImage(epg.albumPic, imgSize);
            }
        } else if(dataInterfaceType == BuildConstants.DataInterfaceType.DETAIL_SMALL_WINDOW) {
            if((mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE) && !StringUtils2.isEmpty(epg.albumPic)){
                imgUrl = resizeImage(epg.albumPic, imgSize);
            }
        }
        return imgUrl;
    }

    public static BuildConstants.MediaType getMediaType(EPGData epg) {
        if (epg == null) {
            return BuildConstants.MediaType.UNKNOWN;
        }
        if (epg.qipuId < 0) {
            return BuildConstants.MediaType.DIY;
        }
        // The media type is read from the last two decimal digits of qipuId. For example, 1234501
        // % 100 = 1 gives ALBUM, 1234502 gives COLLECTION and 1234500 gives EPISODE. Negative ids
        // are caught earlier as DIY.
        switch ((int) (epg.qipuId % 100)) {
        case 0:
        case 7:
            return BuildConstants.MediaType.EPISODE;
        case 1:
        case 8:
            return BuildConstants.MediaType.ALBUM;
        case 2:
            return BuildConstants.MediaType.COLLECTION;
        default:
            return BuildConstants.MediaType.UNKNOWN;
        }
    }

    /**
     * Like getResImage, this reads epg without a null check in the RESOURCE and list branches, and
     * it returns "" when nothing applies.
     */
    public static String getResTitle(EPGData epg, BuildConstants.MediaType mediaType, BuildConstants.DataInterfaceType dataInterfaceType){
        String title = "";
        if(dataInterfaceType == BuildConstants.DataInterfaceType.RESOURCE) {
            if (mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.COLLECTION || mediaType == BuildConstants.MediaType.EPISODE) {
                // resDesc is preferred, with shortName as the fallback for albums, collections and
                // episodes. DIY entries get only resDesc.
                if (!StringUtils2.isEmpty(epg.resDesc)) {
                    title = epg.resDesc;
                } else if (!StringUtils2.isEmpty(epg.shortName)) {
                    title = epg.shortName;
                }
            } else if (mediaType == BuildConstants.MediaType.DIY) {
                if (!StringUtils2.isEmpty(epg.resDesc)) {
                    title = epg.resDesc;
                }
            }
        } else if(dataInterfaceType == BuildConstants.DataInterfaceType.COLLECTION ||
                dataInterfaceType == BuildConstants.DataInterfaceType.PLAYRECORD ||
                dataInterfaceType == BuildConstants.DataInterfaceType.SEARCH){
            // List-type sources use shortName only, and only for albums and episodes. EPISODE_LIST
            // and other sources always get "".
            if((mediaType == BuildConstants.MediaType.ALBUM || mediaType == BuildConstants.MediaType.EPISODE) && !StringUtils2.isEmpty(epg.shortName)){
                title = epg.shortName;
            }
        }
        return title;
    }

    public static String getTopicTitle(EPGData epg){
        // Uses resName, falling back to resDesc when it is null or empty. The fallback may itself
        // be null, and epg must not be null.
        String title = epg.resName;
        if(title == null || title.isEmpty()){
            title = epg.resDesc;
        }
        return title;
    }

    /**
     * 获取首推卡片
     */
    public static EPGData getHomeFirstRowCardInfo(CardInfoModel cardInfoModel){
        ResGroupData resGroupData = cardInfoModel.getSourceData().toJavaObject(ResGroupData.class);
        List<ResData> resDatas = resGroupData.data;
        EPGData epgData = null;
        return epgData;
    }

    public static boolean hasStoragePermission() {
        // Both permissions are checked against this app's own package through the shared context
        // holder.
        PackageManager pm = AppContextHolder.getInstance().getContext().getPackageManager();
        boolean permission =
                (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                        AppContextHolder.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        boolean permission2 =
                (pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE",
                        AppContextHolder.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        LogUtils2.log(TAG, "has storage permission write " + permission + "  read " + permission2);
        // Both write and read must be granted; either one missing gives false. Both results are
        // logged first.
        return permission && permission2;
    }

    public static int getItemMinNum(String value) {
        // Returns -1 only while the map is still empty, that is, before initCardStyle has run.
        if (mItemLimitMinMap != null && mItemLimitMinMap.size() > 0) {
            return mItemLimitMinMap.get(value);
        }
        return -1;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Debuggable is read from the application flags bitmask. Any exception while reading
            // it is reported as a non-debug build.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
