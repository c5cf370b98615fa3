/*
 * Holds card layout descriptions as JSON text in public string constants. Nothing here parses,
 * checks or picks them, so any meaning given to their keys is set by whatever code reads them.
 * Each non-empty constant has a top-level layout_id and a layout_style object. That object carries
 * type, a w of 1920, a body block, usually a header block, space_v and space_h, item_limit,
 * row_nolimit, scale, and a rows array of items with w, h and style. Many constants share the same
 * body and header values and differ mainly in type, item sizes and count, spacing and scale.
 */
package com.norlelor.video.lib.share.uikit2.card;

/**
 * The class has only static constants and no instance state or methods, so it serves purely as a
 * holder. Each field is a static final String built by joining literals, which makes it a
 * compile-time constant. Java copies such values into every class that refers to them, so editing
 * a layout here reaches callers only once they are recompiled as well. The escaped quotes and \n
 * breaks are ordinary JSON text, and the two-space indentation means nothing to a JSON reader.
 */
public class CardStyle {
    /**
     * Type 401, with five identical items of w 316 and h 438 in style item_title_out. The
     * horizontal numbers add up to the top-level w: 5 × 316 = 1580, four space_h gaps of 40 add
     * 160 for 1740, and the first and third body pd entries (90 + 90) bring it to 1920. The header
     * pd starts with the same 90 as the body pd. The item_limit of 12 is larger than the five
     * items listed in its single row.
     */
    public static final String CARD_TYPE_VER = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 401,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.06,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 438,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 438,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 438,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 438,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 438,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
    /**
     * Type 1001, with three items of 553 × 311 and scale 1.06. Its horizontal sum comes to 1921: 3
     * × 553 = 1659, two space_h gaps of 41 add 82 for 1741, and body pd 90 + 90 adds 180. It
     * matches CARD_TYPE_THREE_ITEM_ROW in every value except type (901 there) and scale (1.1
     * there). A change meant for both strings has to be made in both.
     */
    public static final String CARD_TYPE_THREE_ITEM_ROW2 = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1001,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 41,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.06,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
    /**
     * Type 201, with six square 250 × 250 items of style item_no_title. Its body pd is 120 on both
     * counted sides, which elsewhere happens only in CARD_TYPE_PATCHWORK_ROW. Worked sum: 6 × 250
     * = 1500, five space_h gaps of 36 add 180 for 1680, and body pd 120 + 120 makes 1920. Its
     * header pd also begins at 120, matching the body's first pd value as the 90-based layouts do
     * with 90.
     */
    public static final String CARD_TYPE_ROUND = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 201,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"120,0,120,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 36,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 250,\n" +
            "            \"h\": 250,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
    /**
     * Type 901, with three 553 × 311 items in style item_title_out, space_h 41 and scale 1.1. The
     * widths are the same as in CARD_TYPE_THREE_ITEM_ROW2, so the same sum of 1659 + 82 + 180 =
     * 1921 applies. The two strings differ only in type and scale (1.1 here, 1.06 there).
     */
    public static final String CARD_TYPE_THREE_ITEM_ROW = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 901,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 41,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.1,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 553,\n" +
            "            \"h\": 311,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 801, with two items of 850 × 478 and scale 1.06. Horizontal sum: 2 × 850 = 1700, one
     * space_h gap of 40 for 1740, and body pd 90 + 90 for 1920. The width 850 is also the wide
     * slot in the type 211 layouts. Those reach the same inner span of 1740 through 850 + 405 +
     * 405 plus two gaps of 40.
     */
    public static final String CARD_TYPE_TWO_ITEM_ROW = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 801,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.06,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 478,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 478,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Shares type 801, the 850-wide pair and the 40 gap with CARD_TYPE_TWO_ITEM_ROW, so the same
     * 1920 sum holds. It differs only in item h (347 instead of 478) and scale (1.08 instead of
     * 1.06). The type value alone therefore does not tell the two strings apart.
     */
    public static final String CARD_TYPE_TWO_ITEM_ROW_FOCUS = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 801,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 347,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 347,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 101, with four 405 × 228 items, space_h 39 and scale 1.16. Horizontal sum: 4 × 405 =
     * 1620, three gaps of 39 add 117 for 1737, and body pd 90 + 90 gives 1917. CARD_TYPE_FOUR_VER
     * below uses the same widths and gap but taller items.
     */
    public static final String CARD_TYPE_HOR = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 101,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 39,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.16,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 228,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 228,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 228,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 228,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 102, with four 405 × 528 items. Width and space_h 39 are the same as in CARD_TYPE_HOR,
     * so its horizontal sum is also 1620 + 117 + 180 = 1917. Compared with HOR, its items are
     * taller (528 against 228) and its scale is lower (1.08 against 1.16). The 405 × 528 size
     * recurs as the two narrow slots of the type 211 layouts.
     */
    public static final String CARD_TYPE_FOUR_VER = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 102,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 39,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 1601, with five 316 × 160 items of style item_img and scale 1.3. Only
     * CARD_TYPE_SIX_ITEM_ROW shares this scale, and no constant here uses a higher one. The widths
     * match CARD_TYPE_VER: 5 × 316 + 4 × 40 = 1740, plus 90 + 90 gives 1920. Its header pd begins
     * at 120 while its body pd begins at 90, unlike CARD_TYPE_VER, where both begin at 90.
     */
    public static final String CARD_TYPE_FIVE_ITEM_AGE = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1601,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.3,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 160,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 160,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 160,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 160,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 316,\n" +
            "            \"h\": 160,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 211, with one 850-wide item followed by two 405-wide items, all h 528. Its item_limit
     * is 3, equal to the items in its row, where the layouts outside this 211 group use 12. Its
     * space_v is 40 rather than 48 or 60. Sum: 850 + 405 + 405 = 1660, two gaps of 40 add 80 for
     * 1740, and body pd 90 + 90 gives 1920. The _B and _C strings repeat this text with the 850
     * item moved to the middle and to the end.
     */
    public static final String CARD_TYPE_THREE_ITEM_ROW_A = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 211,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 40,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 3,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Identical to CARD_TYPE_THREE_ITEM_ROW_A apart from item order: the 850 × 528 item sits
     * second, between the two 405 × 528 items. The total of 1740 does not depend on order, so it
     * still reaches 1920 with body pd. If items are placed in array order with space_h between
     * them, the wide item begins 405 + 40 = 445 into the span, against 0 in _A and 890 in _C.
     */
    public static final String CARD_TYPE_THREE_ITEM_ROW_B = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 211,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 40,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 3,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * The third type 211 variant, with two 405 × 528 items followed by the 850 × 528 item. The _A,
     * _B and _C strings share every value except the order of items in rows, so that order is the
     * only difference the JSON carries. Keep their other values in step when editing any one of
     * them.
     */
    public static final String CARD_TYPE_THREE_ITEM_ROW_C = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 211,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 40,\n" +
            "    \"space_h\": 40,\n" +
            "    \"item_limit\": 3,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 405,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 850,\n" +
            "            \"h\": 528,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 501, holding a single 1740 × 256 item with space_h 0 and scale 1.04, the lowest scale
     * in this class. With one item there are no gaps, so 1740 alone plus body pd 90 + 90 fills the
     * 1920 width. That 1740 equals the inner span that multi-item layouts such as CARD_TYPE_VER
     * and CARD_TYPE_TWO_ITEM_ROW reach by adding up items and gaps.
     */
    public static final String CARD_TYPE_MERGE_ROW = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 501,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 0,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.04,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 1740,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 1301, with no header object, five 230 × 300 items, and space_v and space_h both 60. Its
     * body pd is 90 at the first entry and 120 at the third. Horizontal sum: 5 × 230 = 1150, four
     * gaps of 60 add 240 for 1390, and 90 + 120 brings it to 1600, which is less than the
     * top-level w of 1920.
     */
    public static final String CARD_TYPE_VER_FIVE = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1301,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,120,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"space_v\": 60,\n" +
            "    \"space_h\": 60,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 230,\n" +
            "            \"h\": 300,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 230,\n" +
            "            \"h\": 300,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 230,\n" +
            "            \"h\": 300,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 230,\n" +
            "            \"h\": 300,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 230,\n" +
            "            \"h\": 300,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";


    /**
     * Type 1201, with four items of 375 × 295, space_h 60, and body and header pd both beginning
     * at 120. Sum: 4 × 375 = 1500, three gaps of 60 add 180 for 1680, and body pd 120 + 120
     * reaches 1920. CARD_TYPE_ROUND reaches the same inner 1680 with six 250-wide items and gaps
     * of 36. The 375 width also appears in the small slots of CARD_ONE_FOUR_TWO_ROW.
     */
    public static final String CARD_TYPE_PATCHWORK_ROW = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1201,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"120,0,120,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"120,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 60,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 295,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 295,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 295,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 295,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";


    /**
     * Type 1101, with six square 256 × 256 items of style item_no_title and scale 1.3. Sum: 6 ×
     * 256 = 1536, five space_h gaps of 41 add 205 for 1741, and with body pd 90 + 90 the total is
     * 1921. The two six-item variants below keep the 256 width, the 41 gap and the same padding,
     * so the same 1921 applies to them.
     */
    public static final String CARD_TYPE_SIX_ITEM_ROW = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1101,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 41,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.3,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 256,\n" +
            "            \"style\": \"item_no_title\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 1102, sharing width, gap and padding with CARD_TYPE_SIX_ITEM_ROW but with short 256 ×
     * 120 items of style item_img and scale 1.16. The only other constant using item_img is
     * CARD_TYPE_FIVE_ITEM_AGE, whose items are likewise about twice as wide as they are tall.
     */
    public static final String CARD_TYPE_SIX_ITEM_ROW_EDU_TAG = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1102,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 48,\n" +
            "    \"space_h\": 41,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.16,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 120,\n" +
            "            \"style\": \"item_img\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";

    /**
     * Type 1701, with six 256 × 292 items in style item_title_out, so each item is taller than it
     * is wide. Its space_v is 60 rather than the 48 used by the other six-item layouts, and its
     * scale is 1.06. The 1741 + 180 = 1921 horizontal sum of the six-item layouts holds here as
     * well.
     */
    public static final String CARD_TYPE_SIX_ITEM_ROW_VER = "{\n" +
            "  \"layout_id\": 1001,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 1701,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"90,0,90,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"header\": {\n" +
            "      \"h\": 74,\n" +
            "      \"pd\": \"90,0,13,28\",\n" +
            "      \"title_size\": 50,\n" +
            "      \"title_color\": \"#f8f8f8\",\n" +
            "      \"tip_size\": 24,\n" +
            "      \"subtitle_color\": \"#f8f8f8\",\n" +
            "      \"subtitle_size\": 31\n" +
            "    },\n" +
            "    \"space_v\": 60,\n" +
            "    \"space_h\": 41,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.06,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 256,\n" +
            "            \"h\": 292,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
    public static final String CARD_TYPE_LOCAL_VIDEOCARD = "";

    /**
     * The only layout with layout_id 1088 and with two rows. It has type 129, no header, and a
     * body pd of 0 at the first entry and 120 at the third. The position values run 0 to 2 in the
     * first row and continue with 3 and 4 in the second instead of restarting. The sizes
     * interlock: the two 375 items of a row span 375 + 60 + 375 = 810, the first item's w. Two
     * rows of 231 with space_v 60 span 231 + 60 + 231 = 522, its h. The first row totals 810 + 60
     * + 810 = 1680.
     */
    public static final String CARD_ONE_FOUR_TWO_ROW = "{\n" +
            "  \"layout_id\": 1088,\n" +
            "  \"layout_style\": {\n" +
            "    \"type\": 129,\n" +
            "    \"w\": 1920,\n" +
            "    \"body\": {\n" +
            "      \"h\": 0,\n" +
            "      \"pd\": \"0,0,120,0\",\n" +
            "      \"mg\": \"0,0,0,60\"\n" +
            "    },\n" +
            "    \"space_v\": 60,\n" +
            "    \"space_h\": 60,\n" +
            "    \"item_limit\": 12,\n" +
            "    \"row_nolimit\": 1,\n" +
            "    \"scale\": 1.08,\n" +
            "    \"rows\": [\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 810,\n" +
            "            \"h\": 522,\n" +
            "            \"position\": 0,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 231,\n" +
            "            \"position\": 1,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 231,\n" +
            "            \"position\": 2,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"items\": [\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 231,\n" +
            "            \"position\": 3,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"w\": 375,\n" +
            "            \"h\": 231,\n" +
            "            \"position\": 4,\n" +
            "            \"style\": \"item_title_out\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "}";
}
