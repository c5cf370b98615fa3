/*
 * Collects string constants and enums for uikit2: view-element ids, JSON key names, card and
 * item-function codes, page, module and detail kinds, corner names and image size suffixes.
 * CardDataType and ItemFunctionType each carry a string value and a static support check. That
 * check first consults a blacklist taken from the platform config held by AccountRegistry, then
 * accepts only a value equal to one of the enum's own strings. CARD_VIP_SUPPORT is filled from
 * CardDataType values when the class initialises.
 */
package com.norlelor.video.lib.share.uikit2.buildtools;

import com.galdelin.account.AccountRegistry;

import java.util.List;

public class BuildConstants {
	/**
	 * Each ID_ constant's value is the same text as its own name, so the constant and the literal
	 * string can be used interchangeably.
	 */
	public static final String ID_DESC = "ID_DESC";
	public static final String ID_SUB_TITLE = "ID_SUB_TITLE";
	public static final String ID_TITLE = "ID_TITLE";
	public static final String ID_DESC_L_B = "ID_DESC_L_B";
	public static final String ID_DESC_R_B = "ID_DESC_R_B";
	public static final String ID_TITLE_FOCUS = "ID_TITLE_FOCUS";
	public static final String ID_BG = "ID_BG";
	public static final String ID_INNER_BG = "ID_INNER_BG";
	public static final String ID_IMAGE = "ID_IMAGE";
	public static final String ID_CORNER_RANK = "ID_CORNER_RANK";
	public static final String ID_CHANNEL_ID = "ID_CHANNEL_ID";
	public static final String ID_CORNER_L_T = "ID_CORNER_L_T";
	public static final String ID_CORNER_L_T_1 = "ID_CORNER_L_T_1";
	public static final String ID_CORNER_R_T = "ID_CORNER_R_T";
	public static final String ID_SCORE = "ID_SCORE";
	public static final String ID_LIVE = "ID_LIVE";
	public static final String ID_CORNER_BG_LEFT = "ID_CORNER_BG_LEFT";
	public static final String ID_PLAYING_GIF = "ID_PLAYING_GIF";

	/**
	 * The JSON_KEY_ values are the literal key strings, and several differ from their constant
	 * names. For example, JSON_KEY_source_type is "data_type", JSON_KEY_SOURCE_DATA is
	 * "sourceItemData" and JSON_KEY_def_value is "default_value", so look a key up by its value,
	 * not by guessing from the name.
	 */
	public static final String JSON_KEY_LAYOUT_STYLE = "layout_style";
	public static final String JSON_KEY_DEFAULT_FOCUS = "default_focus";
	public static final String JSON_KEY_ITEMS = "items";
	public static final String JSON_KEY_STYLE = "style";
	public static final String JSON_KEY_ROWS = "rows";
	public static final String JSON_KEY_BODY = "body";
	public static final String JSON_KEY_SCALE = "scale";
	public static final String JSON_KEY_MG_L = "mg_l";
	public static final String JSON_KEY_MG_R = "mg_r";
	public static final String JSON_KEY_MG_T = "mg_t";
	public static final String JSON_KEY_MG_B = "mg_b";
	public static final String JSON_KEY_PD_L = "pd_l";
	public static final String JSON_KEY_PD_R = "pd_r";
	public static final String JSON_KEY_PD_T = "pd_t";
	public static final String JSON_KEY_PD_B = "pd_b";
	public static final String JSON_KEY_W = "w";
	public static final String JSON_KEY_H = "h";
	public static final String JSON_KEY_DATA = "data";
	public static final String JSON_KEY_FROM = "from";
	public static final String JSON_KEY_HEADER = "header";
	public static final String JSON_KEY_ID = "id";
	public static final String JSON_KEY_PINGBACK = "pingback";
	public static final String JSON_KEY_ROUTE = "route";
	public static final String JSON_KEY_SHOW = "show";
	public static final String JSON_KEY_SOURCE = "source";
	public static final String JSON_KEY_SOURCE_DATA = "sourceItemData";
	public static final String JSON_KEY_TITLE = "title";
	public static final String JSON_KEY_SUBTITLE = "subtitle";
	public static final String JSON_KEY_text = "text";
	public static final String JSON_KEY_TYPE = "type";
	public static final String JSON_KEY_source_type = "data_type";
	public static final String JSON_KEY_kvPairs = "kvPairs";
	public static final String JSON_KEY_itemDataType = "itemDataType";
	public static final String JSON_KEY_gif = "gif";
	public static final String JSON_KEY_desc = "desc";
	public static final String JSON_KEY_focus_value = "focus_value";
	public static final String JSON_KEY_background_url = "background_url";
	public static final String JSON_KEY_def_value = "default_value";
	public static final String JSON_KEY_promptDesc = "promptDesc";

	public static final String JSON_KEY_EPG = "epg";
	public static final String JSON_KEY_SPACE_H = "space_h";
	public static final String JSON_KEY_SPACE_V = "space_v";
	public static final String JSON_KEY_ROW_NOLIMIT = "row_nolimit";
	public static final String JSON_KEY_ISPLAYAD = "isPlayAd";
	public static final String JSON_KEY_uikit_version = "uikit_version";

	public static final String JSON_KEY_style_suffix = "style_suffix";
	public static final String JSON_KEY_POSITION = "position";
	public static final String JSON_KEY_TITLE_COLOR = "title_color";
	public static final String JSON_KEY_TIP_SIZE = "tip_size";

	public static final String JSON_KEY_ACTION = "action";
	public static final String JSON_KEY_ISSHOW = "isShow";
	public static final String JSON_KEY_CARDNAME = "cardName";
	public static final String JSON_KEY_CARDICON = "cardIcon";
	public static final String JSON_KEY_RESOURCE_ID = "resource_id";
	public static final String JSON_KEY_SHOW_TITLE = "isShowTitle";

	public static final String JSON_KEY_SHOW_POSITION = "show_position";
	public static final String JSON_KEY_TITLE_SIZE = "title_size";

	public static final String JSON_KEY_EXTEND= "extend";
	public static final String JSON_KEY_name= "name";
	public static final String JSON_KEY_value= "value";
	public static final String JSON_KEY_exp_time = "exp_time";
	public static final String JSON_KEY_page_count = "page_count";
	public static final String JSON_KEY_page_index = "page_index";

    /**
     * A plain enum with no attached values, so only the constant itself, its name() and its
     * ordinal() tell the members apart.
     */
    public enum DataInterfaceType {
        UNKNOWN,
        RESOURCE,
        EPISODE_LIST,
        EPISODE_LIST_FOCUS,
        EPISODE_LIST_NORMAL,
        PLAYRECORD,
        SEARCH,
        COLLECTION,
		LOCALRECORD,
		DETAIL_SMALL_WINDOW
    }

	/**
	 * Holds the string codes from CardDataType.getValue(), such as "601" for CARD_TYPE_FIRST_ROW
	 * and "newFocusCard" for CARD_TYPE_TWO_ITEM_ROW_FOCUS, not the enum constants. Any lookup
	 * against it must therefore use the code string. Because it is a static field of the outer
	 * class, the nested CardDataType enum is initialised first to supply the values.
	 */
	public static final String[] CARD_VIP_SUPPORT = {
			CardDataType.CARD_TYPE_FIRST_ROW.getValue(),
			CardDataType.CARD_TYPE_HOR.getValue(),
			CardDataType.CARD_TYPE_LOCAL_RECORD.getValue(),
			CardDataType.CARD_TYPE_PATCHWORK_ROW.getValue()
			, CardDataType.CARD_TYPE_THREE_ITEM_ROW.getValue(),
			CardDataType.CARD_TYPE_THREE_ITEM_ROW_2.getValue(),
			CardDataType.CARD_TYPE_THREE_ITEM_ROW_A.getValue(),
			CardDataType.CARD_TYPE_THREE_ITEM_ROW_B.getValue(),
			CardDataType.CARD_TYPE_THREE_ITEM_ROW_C.getValue(),
			CardDataType.CARD_TYPE_VER.getValue(), CardDataType.CARD_TYPE_FOUR_VER.getValue(),
			CardDataType.CARD_TYPE_LOCAL_RECORD_NEW.getValue(),
			CardDataType.CARD_TYPE_SIX_ITEM_ROW_VER.getValue(), CardDataType.CARD_TYPE_FIRST_ROW_NEW.getValue(),
			CardDataType.CARD_TYPE_BIG_FOUR_SMALL.getValue(),
			CardDataType.CARD_TYPE_BIG_FOUR_SMALL_IMG.getValue(), CardDataType.CARD_TYPE_VER_FIVE.getValue(),
			CardDataType.CARD_TYPE_TWO_ITEM_ROW.getValue(),
			CardDataType.CARD_TYPE_TWO_ITEM_ROW_FOCUS.getValue(),
			CardDataType.CARD_TYPE_TAB_CARD.getValue(), CardDataType.CARD_TYPE_TAB_CARD_RANK.getValue(),
			CardDataType.CARD_TYPE_TAB_CARD_ALBUM.getValue()
	};
	public static final String SEARCH_RESULT = "search_result";
	/**
	 * A suffix with a leading underscore, "_vip", not a full style name.
	 */
	public static final String STYLE_VIP = "_vip";

	/**
	 * Corner names are plain strings. Their text does not always follow the constant name:
	 * CORNER_RECORD is "share_clock" and CORNER_DIANBO is "share_corner_fufeidianbo".
	 */
	public static final String CORNER_VIP = "share_corner_vip";
	public static final String CORNER_YONGQUAN = "share_corner_yongquan";
	public static final String CORNER_ZHUANTI = "share_corner_zhuanti";
	public static final String CORNER_DUBO = "share_corner_dubo";
	public static final String CORNER_LIMIT_FREE = "share_corner_limited_free";
	public static final String CORNER_KNOWLEDGE = "share_corner_knowledge";
	public static final String CORNER_DIANBO = "share_corner_fufeidianbo";
	public static final String CORNER_LISHIJILU = "share_lishijilu";
	public static final String CORNER_RECORD = "share_clock";
	
	/**
	 * The title flags are the strings "0" and "1", not booleans, so a caller must compare them
	 * with equals.
	 */
	public interface CardTitle {
		String TITLE_HIDE = "0";
		String TITLE_SHOW = "1";
	}

	public enum MediaType {
		UNKNOWN,
		EPISODE,
		ALBUM,
		COLLECTION,
		DIY
	}

	/**
	 * Each constant carries the exact string that isFunctionTypeSupport matches. That string can
	 * differ in case or spelling from the constant name, as with CATEGORY_SINGLE as
	 * "categorySingle" and VIP as "VIP".
	 */
	public enum ItemFunctionType {
		EPISODE("episode"),
		ALBUM("album"),
		COLLECTION("collection"),
		FILTER("filter"),
		CATEGORY("category"),
		CATEGORY_SINGLE("categorySingle"),
		CATEGORY_MULTIPLE("categoryMultiple"),
		SINGLE_LIST("singleList"),
		MULTIPLE_LIST("multiPlst"),
		VIP("VIP"),
		BABY_INFO("babyInfo"),
		RECORD("record"),
		SEARCH("search"),
		DOLL_GRAPPLE("dollGrapple"),
		IP_LIST("iplist"),
		AGE_SCREENING("ageScreening"),
		RIGHTS("RIGHTS"),
		ZHISHI_PAY_POP("ZHISHI_PAY_POP");


		private String value;

		ItemFunctionType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns false for a blacklisted value even when an enum constant matches it. For
		 * example, "VIP" is accepted unless the blacklist contains "VIP", while "vip" is always
		 * rejected because equals is case-sensitive.
		 */
		public static boolean isFunctionTypeSupport(String value) {
			// The blacklist is fetched again from the platform config on every call, and nothing
			// is cached here.
			List<String> blackItemFucntionConfig = AccountRegistry.getInstance().getPlatformConfig().getItemFunctionBlacklist();
			// A null blacklist blocks nothing, so the decision falls to the enum scan alone.
			if (blackItemFucntionConfig != null && blackItemFucntionConfig.contains(value)) {
				return false;
			} else {
				// A linear scan over every constant in declaration order, stopping at the first
				// exact match. A null value matches no constant and ends in false.
				ItemFunctionType[] types = ItemFunctionType.values();
				for (ItemFunctionType type: types) {
					if (type.getValue().equals(value)) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Values mix numeric strings and camel-case names, and matching is by exact string. For
	 * example, "601" matches CARD_TYPE_FIRST_ROW, but "0601" or "601 " match nothing.
	 */
	public enum CardDataType {
		CARD_TYPE_DEFAULT("0"),
		CARD_TYPE_HOR("101"),
		CARD_TYPE_FOUR_VER("102"),
		CARD_TYPE_ROUND("201"),
		CARD_TYPE_VER("401"),
		CARD_TYPE_MERGE_ROW("501"),
		CARD_TYPE_EDU_MERGE_ROW("502"),
		CARD_TYPE_FIRST_ROW("601"),
		CARD_TYPE_FUNCTION_ROW("701"),
		CARD_TYPE_TWO_ITEM_ROW("801"),
		CARD_TYPE_TWO_ITEM_ROW_FOCUS("newFocusCard"),
		CARD_TYPE_THREE_ITEM_ROW("901"),
		CARD_TYPE_THREE_ITEM_ROW_2("1001"),
		CARD_TYPE_SIX_ITEM_ROW("1101"),
		CARD_TYPE_SIX_ITEM_ROW_EDU_TAG("1102"),
		CARD_TYPE_PATCHWORK_ROW("1201"),
		CARD_TYPE_LOCAL_RECORD("localRecord"),
		CARD_TYPE_HISTORY("historyCard"),
		CARD_TYPE_LOCAL_RECORD_NEW("localRecordNew"),
		CARD_TYPE_VALUE_MINE_TAB_FIRST_ROW("mineTabFirstRow"),
		CARD_TYPE_VALUE_MINE_TAB_RECORD("mineTabRecord"),
		CARD_TYPE_VER_FIVE("1301"),
		CARD_TYPE_BIG_FOUR_SMALL("129"),
		CARD_TYPE_BIG_FOUR_SMALL_IMG("130"),
		CARD_TYPE_FIRST_ROW_NEW("firstRow"),
		CARD_TYPE_SIX_ITEM_ROW_VER("1701"),
		CARD_TYPE_SMALL_TV("tabTV"),
		CARD_TYPE_FIVE_ITEM_AGE("1601"),
		CARD_TYPE_TAB_CARD("tagCard"),
		CARD_TYPE_TAB_CARD_RANK("tabCardRank"),
		CARD_TYPE_TAB_CARD_ALBUM("tabCardAlbum"),
		CARD_TYPE_AGE_GUIDE_ITEM("ageGuide"),
		CARD_TYPE_HOME_KNOWLEDGE("homeKnowledge"),
		CARD_TYPE_VIP_ALBUM("vipCard"),

		CARD_TYPE_THREE_ITEM_ROW_A("211"),
		CARD_TYPE_THREE_ITEM_ROW_B("121"),
		CARD_TYPE_THREE_ITEM_ROW_C("112"),
		CARD_TYPE_ROLE_ITEM("roleCard"),
		CARD_TYPE_SELF_MADE("sixColSwiper")
		;


		private String value;

		CardDataType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Follows the same order as isFunctionTypeSupport but uses the card-type blacklist. A code
		 * listed there is rejected even if it also appears in CARD_VIP_SUPPORT.
		 */
		public static boolean isCardTypeSupport(String value) {
			// A null list from getCardTypeBlacklist means no card code is blocked.
			List<String> blackCardTypeConfig = AccountRegistry.getInstance().getPlatformConfig().getCardTypeBlacklist();
			if (blackCardTypeConfig != null && blackCardTypeConfig.contains(value)) {
				return false;
			} else {
				// Exact, case-sensitive comparison against each constant's value; anything that
				// does not match returns false after the loop.
				CardDataType[] types = CardDataType.values();
				for (CardDataType type : types) {
					if (type.getValue().equals(value)) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Unlike CardDataType, these constants carry no string code, so a ModuleType cannot be matched
	 * against the card codes above without a separate mapping.
	 */
	public enum ModuleType {
        CARD_TYPE_HOR,
        CARD_TYPE_ROUND,
        CARD_TYPE_VER,
		CARD_TYPE_MERGE_ROW,
		CARD_TYPE_FIRST_ROW,
		CARD_TYPE_FUNCTION_ROW,
		CARD_TYPE_TWO_ITEM_ROW,
		CARD_TYPE_THREE_ITEM_ROW,
		CARD_TYPE_THREE_ITEM_ROW_2,
		CARD_TYPE_SIX_ITEM_ROW,
		CARD_TYPE_PATCHWORK_ROW,
		CARD_TYPE_RECENT_AI_ROLES,
		CARD_TYPE_LOCAL_RECORD,

		CARD_TYPE_SMALL_WINDOW,

		DETAIL_EPISODE_LIST,
        DETAIL_RECOMM_DATA,

        // 搜索模块
        SEARCH_DATA,

		RECORD_PAGE

    }

    /**
     * A plain enum. Renaming or reordering constants changes name() and ordinal() for every caller
     * that relies on them.
     */
    public enum PageType {
        UNKNOWN,
        HOME,
        DETAIL,
        PLAYRECORD,
        SEARCH,
        SINGLE_TOPIC, // 单个专题
        MULTIPLE_TOPIC, // 多个专题
        IP_LIST // 相同ip内容聚合页
    }

	private enum CornerTypeOut {
        VIP
    }

	/**
	 * DetailModule and ItemDetailType list the same constant names but are separate types, so a
	 * value of one can only reach the other through a name-based conversion.
	 */
	public enum DetailModule {
        UNKNOWN,
        SINGLE_VIDEO,
        VIDEO_OF_ALBUM,
        VIDEO_OF_VARIETY
    }

    public enum ItemDetailType {
        UNKNOWN,
        SINGLE_VIDEO,
        VIDEO_OF_ALBUM,
        VIDEO_OF_VARIETY
    }

	/**
	 * Each SIZE_ value is an underscore-led suffix built from the two numbers in its name, for
	 * example SIZE_480_270 is "_480_270".
	 */
	public static final String SIZE_260_360 = "_260_360";
	public static final String SIZE_375_500 = "_375_500";
	public static final String SIZE_400_400 = "_400_400";
	public static final String SIZE_480_270 = "_480_270";
	public static final String SIZE_480_320 = "_480_320";
	public static final String SIZE_480_360 = "_480_360";
	public static final String SIZE_552_368 = "_552_368";
	public static final String SIZE_1242_1242 = "_1242_1242";
	public static final String SIZE_720_405 = "_720_405";
	public static final String SIZE_850_347 = "_850_347";


	/**
	 * Picture keys given as plain strings; the HOME_ and DETAIL_ variants are distinct values and
	 * do not share a common prefix.
	 */
	public static final String HOME_SMALL_WINDOW = "small_window_pic";
	public static final String HOME_SMALL_WINDOW_LEFT = "small_window_left_pic";
	public static final String DETAIL_SMALL_WINDOW = "detail_small_window_pic";
	public static final String DETAIL_OTHER = "detail_other";


	/**
	 * A plain enum with three constants and no attached data.
	 */
	public enum SourceType {
		HOME, HOME_VIDEO_LIST, MULTIPLE
	}


}
