/*
 * Declares a fixed table of named int constants for color entries, with no methods, no instance
 * state and nothing that can change at run time. Every field is public static final int with a
 * literal initializer, which makes it a constant variable in Java: code that reads one keeps the
 * number it saw when that code was compiled, and such a read does not trigger initialization of
 * this class. The 931 values start at 2131034112 and climb by one per field in declaration order,
 * jumping four times, to end at 2131035050. No call order is needed, because there is nothing to
 * call.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Final, with only a private constructor, so it can be neither extended nor instantiated from
 * other classes; fields are reached through the type name, as in R$color.white. The dollar sign is
 * an ordinary identifier character here, so the type must be named exactly R$color in imports and
 * references. A changed value reaches another class only once that class is recompiled, because
 * its reads were fixed as constants when it was compiled.
 */
public final class R$color {
  /**
   * Lowest value in the table, 2131034112, and first in order because capital G has character code
   * 71 while every later name starts with a digit-free lowercase letter or a lowercase letter with
   * code 97 or more. It is a different field from gray further down, which holds 2131034409, since
   * Java names are case sensitive; writing one where the other was meant still compiles but yields
   * a number 297 away.
   */
  public static final int Gray = 2131034112;
  
  /**
   * Up to highlight_time, a field's value equals 2131034112 plus its zero-based position in the
   * class: this field is at position 1 and holds 2131034113. That rule stops holding after
   * highlight_time, so it cannot be used to find a field by value past there without the offsets
   * noted at each jump.
   */
  public static final int a43_video_text_foucs = 2131034113;
  
  /**
   * Because every value in the class is distinct and constant, any set of these fields can serve
   * as case labels in one switch on an int without a duplicate-label compile error, and such a
   * switch keeps the numbers it was compiled with.
   */
  public static final int a43_video_text_normal = 2131034114;
  
  /**
   * Names run in character-code order here: the digit 4 in a43 has code 52, below the c (99) in
   * account, so both a43 fields come first and this one holds 2131034115.
   */
  public static final int account_foucs_color = 2131034115;
  
  /**
   * Five action_bar_ fields run unbroken from 2131034116 to 2131034120. Each focus name sits one
   * below its normal partner only because focus sorts before normal; the vip pair follows tip_text
   * for the same reason, since t precedes v.
   */
  public static final int action_bar_text_focus = 2131034116;
  
  public static final int action_bar_text_normal = 2131034117;
  
  public static final int action_bar_tip_text = 2131034118;
  
  public static final int action_bar_vip_text_focus = 2131034119;
  
  public static final int action_bar_vip_text_normal = 2131034120;
  
  public static final int actor_list_background = 2131034121;
  
  public static final int actor_list_item_background = 2131034122;
  
  public static final int actor_list_item_hight_background = 2131034123;
  
  /**
   * The ad_ names follow the action_ names because d (100) comes after c (99) at the second
   * character. This is the 13th field, zero-based position 12, so it holds 2131034112 + 12 =
   * 2131034124.
   */
  public static final int ad_corner_tag_bg = 2131034124;
  
  public static final int ad_description = 2131034125;
  
  public static final int ad_multi_text_desc = 2131034126;
  
  public static final int ad_playing_desc = 2131034127;
  
  public static final int ad_playing_title = 2131034128;
  
  public static final int ad_title = 2131034129;
  
  /**
   * Six ai_ fields hold 2131034130 through 2131034135. The five activity_ entries come before
   * ai_recognize_result_role because a precedes r at the character after result_, so role holds
   * the highest of the six.
   */
  public static final int ai_recognize_result_activity_fail_bg_color = 2131034130;
  
  public static final int ai_recognize_result_activity_normal_bg_color = 2131034131;
  
  public static final int ai_recognize_result_activity_num_activity_color = 2131034132;
  
  public static final int ai_recognize_result_activity_num_common_color = 2131034133;
  
  public static final int ai_recognize_result_activity_selected_bg_color = 2131034134;
  
  public static final int ai_recognize_result_role = 2131034135;
  
  /**
   * Every album_ name up to album_yellow at 2131034151 comes before the albumview_ names, because
   * the underscore after album has code 95 and v has 118.
   */
  public static final int album_date_text_color = 2131034136;
  
  public static final int album_des_text_color = 2131034137;
  
  public static final int album_detail_video_mark_color = 2131034138;
  
  public static final int album_info_text_color = 2131034139;
  
  public static final int album_left_background = 2131034140;
  
  public static final int album_list_default_text_color = 2131034141;
  
  /**
   * A name that extends a shorter one sorts directly after it, so this field holds 2131034142, one
   * above album_list_default_text_color at 2131034141. Adding one to the shorter field reaches
   * this one only while no other name falls between them.
   */
  public static final int album_list_default_text_color_h = 2131034142;
  
  public static final int album_list_highlight_text_color = 2131034143;
  
  public static final int album_list_text_color = 2131034144;
  
  public static final int album_tag_des_color = 2131034145;
  
  public static final int album_text_focus = 2131034146;
  
  public static final int album_text_normal = 2131034147;
  
  public static final int album_title_focus_text_color = 2131034148;
  
  /**
   * The _vip variant sits one above its base name, 2131034149 against 2131034148. That link rests
   * only on name order; renaming either field or adding a name between them breaks it, so each
   * should be referred to by its own name.
   */
  public static final int album_title_focus_text_color_vip = 2131034149;
  
  public static final int album_title_text_color = 2131034150;
  
  public static final int album_yellow = 2131034151;
  
  /**
   * The nine albumview_ fields hold 2131034152 through 2131034160, from albumview_focus_color to
   * albumview_yellow_color; the two _for_exit_dialog variants each sit directly after the name
   * they extend.
   */
  public static final int albumview_focus_color = 2131034152;
  
  public static final int albumview_focus_color_for_exit_dialog = 2131034153;
  
  public static final int albumview_menu_color = 2131034154;
  
  public static final int albumview_normal_color = 2131034155;
  
  public static final int albumview_normal_color_for_exit_dialog = 2131034156;
  
  public static final int albumview_recommend_focus_color = 2131034157;
  
  public static final int albumview_recommend_normal_color = 2131034158;
  
  public static final int albumview_score_color = 2131034159;
  
  public static final int albumview_yellow_color = 2131034160;
  
  /**
   * Holds 2131034161, while channel_all_background, with the same two words reversed, holds
   * 2131034203, 42 positions later. They are separate constants and swapping them compiles without
   * complaint.
   */
  public static final int all_channel_background = 2131034161;
  
  public static final int app_all_itemn_color_foucs = 2131034162;
  
  public static final int app_background = 2131034163;
  
  public static final int app_item_bg = 2131034164;
  
  public static final int bg_album_horizontal_item_image = 2131034165;
  
  public static final int bg_color_playing_ad = 2131034166;
  
  public static final int bg_color_start_ad = 2131034167;
  
  public static final int bitstream_bg_color = 2131034168;
  
  public static final int bitstream_color = 2131034169;
  
  /**
   * Zero-based position 58, so 2131034112 + 58 = 2131034170. The numbers in black_opacity_12 and
   * black_opacity_50 below are part of their names only; those fields hold 2131034171 and
   * 2131034172.
   */
  public static final int black = 2131034170;
  
  public static final int black_opacity_12 = 2131034171;
  
  public static final int black_opacity_50 = 2131034172;
  
  public static final int button_text_color_focus = 2131034173;
  
  public static final int button_text_color_normal = 2131034174;
  
  public static final int card_day_color = 2131034175;
  
  public static final int card_grey_color = 2131034176;
  
  public static final int card_popup_color = 2131034177;
  
  public static final int card_title_color = 2131034178;
  
  public static final int card_write_color = 2131034179;
  
  /**
   * Four cardview_ fields hold 2131034180 through 2131034183; shadow_end_color precedes
   * shadow_start_color because e sorts before s, so the end entry has the lower value.
   */
  public static final int cardview_dark_background = 2131034180;
  
  public static final int cardview_light_background = 2131034181;
  
  public static final int cardview_shadow_end_color = 2131034182;
  
  public static final int cardview_shadow_start_color = 2131034183;
  
  /**
   * Holds 2131034184 and sits between the cardview_ and carousel_ names because carn follows card
   * and precedes caro in character order.
   */
  public static final int carnaby_tan = 2131034184;
  
  /**
   * Seventeen carousel_ fields run unbroken from 2131034185 to 2131034201. Names such as
   * player_ui_carousel_item_channel_selected at 2131034637 repeat these suffixes but are separate
   * constants with their own values.
   */
  public static final int carousel_help_tip_color = 2131034185;
  
  public static final int carousel_item_channel_focus = 2131034186;
  
  public static final int carousel_item_channel_selected = 2131034187;
  
  public static final int carousel_item_channelid_spread = 2131034188;
  
  public static final int carousel_item_channelname_normal = 2131034189;
  
  public static final int carousel_item_channelname_spread = 2131034190;
  
  public static final int carousel_item_programme_live_gray = 2131034191;
  
  public static final int carousel_item_programme_name = 2131034192;
  
  public static final int carousel_item_programme_tag = 2131034193;
  
  public static final int carousel_item_programme_time = 2131034194;
  
  public static final int carousel_item_tvname_normal = 2131034195;
  
  public static final int carousel_item_tvname_spread = 2131034196;
  
  public static final int carousel_time_color = 2131034197;
  
  public static final int carousel_tip_color = 2131034198;
  
  public static final int carousel_txt_help = 2131034199;
  
  public static final int carousel_txt_highlight = 2131034200;
  
  public static final int carousel_txt_normal = 2131034201;
  
  public static final int change_tab_color_normal = 2131034202;
  
  public static final int channel_all_background = 2131034203;
  
  public static final int channel_prop_focus_color = 2131034204;
  
  public static final int channel_prop_nomal_color = 2131034205;
  
  public static final int channel_res_foucs_color = 2131034206;
  
  public static final int channel_res_normal_color = 2131034207;
  
  /**
   * colorAccent, colorPrimary and colorPrimaryDark hold 2131034208 to 2131034210 and come before
   * every color_ field because capital A (65) and P (80) are below the underscore (95).
   * epg_colorAccent and its two siblings at 2131034383 to 2131034385 are different constants.
   */
  public static final int colorAccent = 2131034208;
  
  public static final int colorPrimary = 2131034209;
  
  public static final int colorPrimaryDark = 2131034210;
  
  /**
   * Digits and capitals after color_ belong to the name only; this field holds 2131034211. Among
   * color_ names, those led by a digit come first, then those led by a capital, then lowercase
   * ones, so color_F5D7BA at 2131034236 sits directly before the first lowercase-led color_ name
   * at 2131034237.
   */
  public static final int color_00E0C0 = 2131034211;
  
  public static final int color_0fffffff = 2131034212;
  
  public static final int color_1E1E1E = 2131034213;
  
  public static final int color_1af8f8f8 = 2131034214;
  
  public static final int color_1affffff = 2131034215;
  
  public static final int color_242633 = 2131034216;
  
  public static final int color_303030 = 2131034217;
  
  public static final int color_33b2b2b2 = 2131034218;
  
  public static final int color_33ffffff = 2131034219;
  
  public static final int color_373c3d = 2131034220;
  
  public static final int color_37b133 = 2131034221;
  
  public static final int color_383838 = 2131034222;
  
  public static final int color_3FC462 = 2131034223;
  
  public static final int color_4D1E0C = 2131034224;
  
  public static final int color_4d00ffdc = 2131034225;
  
  public static final int color_4dffffff = 2131034226;
  
  public static final int color_582c00 = 2131034227;
  
  public static final int color_5d5d5d = 2131034228;
  
  public static final int color_66ffffff = 2131034229;
  
  public static final int color_6f6f6f = 2131034230;
  
  public static final int color_99f8f8f8 = 2131034231;
  
  public static final int color_99ffffff = 2131034232;
  
  public static final int color_D6A16F = 2131034233;
  
  public static final int color_E65825 = 2131034234;
  
  /**
   * Not the same field as color_f2d1b0 at 2131034293; letter case is part of the name, the two are
   * 58 positions apart, and changing one leaves the other as it was.
   */
  public static final int color_F2D1B0 = 2131034235;
  
  public static final int color_F5D7BA = 2131034236;
  
  public static final int color_acitvate_input_bg = 2131034237;
  
  /**
   * Twenty-three color_aiwatch_ fields run from 2131034238 to 2131034260. Each _transparent name
   * holds one more than the name it extends, as color_aiwatch_program_name_normal at 2131034241
   * and its _transparent form at 2131034242 show.
   */
  public static final int color_aiwatch_btn_action = 2131034238;
  
  public static final int color_aiwatch_feature_preview = 2131034239;
  
  public static final int color_aiwatch_menu_textcolor = 2131034240;
  
  public static final int color_aiwatch_program_name_normal = 2131034241;
  
  public static final int color_aiwatch_program_name_normal_transparent = 2131034242;
  
  public static final int color_aiwatch_program_name_select = 2131034243;
  
  public static final int color_aiwatch_program_name_select_transparent = 2131034244;
  
  public static final int color_aiwatch_station_name_high = 2131034245;
  
  public static final int color_aiwatch_station_name_high_transparent = 2131034246;
  
  public static final int color_aiwatch_station_name_normal = 2131034247;
  
  public static final int color_aiwatch_station_name_normal_transparent = 2131034248;
  
  public static final int color_aiwatch_station_name_select = 2131034249;
  
  public static final int color_aiwatch_station_name_select_transparent = 2131034250;
  
  public static final int color_aiwatch_station_overlay_bg = 2131034251;
  
  public static final int color_aiwatch_station_overlay_divider_transparent = 2131034252;
  
  public static final int color_aiwatch_station_overlay_divider_window = 2131034253;
  
  public static final int color_aiwatch_tag_bg = 2131034254;
  
  public static final int color_aiwatch_tag_common = 2131034255;
  
  public static final int color_aiwatch_tag_tips1_1 = 2131034256;
  
  public static final int color_aiwatch_tag_tips1_2 = 2131034257;
  
  public static final int color_aiwatch_video_name = 2131034258;
  
  public static final int color_aiwatch_video_switch_tips = 2131034259;
  
  public static final int color_aiwatch_video_time = 2131034260;
  
  public static final int color_b2b2b2 = 2131034261;
  
  public static final int color_b2ffffff = 2131034262;
  
  /**
   * common, focused and selected sort in that order, giving 2131034263, 2131034264 and 2131034265;
   * color_btn_to_videodetail_bg follows at 2131034266 because t comes after s.
   */
  public static final int color_btn_common = 2131034263;
  
  public static final int color_btn_focused = 2131034264;
  
  public static final int color_btn_selected = 2131034265;
  
  public static final int color_btn_to_videodetail_bg = 2131034266;
  
  public static final int color_ccffffff = 2131034267;
  
  /**
   * Fourteen color_compound_ fields hold 2131034268 to 2131034281. item_focus comes first, then
   * the ten left_ entries from 2131034269 to 2131034278, then the text_ entries, because i
   * precedes l and l precedes t.
   */
  public static final int color_compound_item_focus = 2131034268;
  
  public static final int color_compound_left_content_background = 2131034269;
  
  public static final int color_compound_left_content_divider = 2131034270;
  
  public static final int color_compound_left_first_background = 2131034271;
  
  public static final int color_compound_left_first_focus = 2131034272;
  
  public static final int color_compound_left_first_label_item_background_color = 2131034273;
  
  public static final int color_compound_left_second_background = 2131034274;
  
  public static final int color_compound_left_second_focus = 2131034275;
  
  public static final int color_compound_left_second_focus_expand = 2131034276;
  
  public static final int color_compound_left_title_divider_color = 2131034277;
  
  public static final int color_compound_left_title_text_color = 2131034278;
  
  public static final int color_compound_text_focus = 2131034279;
  
  public static final int color_compound_text_unfocus = 2131034280;
  
  public static final int color_compound_text_unfocus_dark = 2131034281;
  
  public static final int color_d9a452 = 2131034282;
  
  public static final int color_db9b57 = 2131034283;
  
  public static final int color_detail_grey = 2131034284;
  
  /**
   * Seven feedback fields run 2131034285 to 2131034291. shader_end at 2131034287 precedes
   * shader_start at 2131034288, and the txt_ trio follows in the order focused, normal, selected.
   */
  public static final int color_epg_bi_tab_feedback_btn_bg = 2131034285;
  
  public static final int color_epg_bi_tab_feedback_cover_bg = 2131034286;
  
  public static final int color_epg_bi_tab_feedback_shader_end = 2131034287;
  
  public static final int color_epg_bi_tab_feedback_shader_start = 2131034288;
  
  public static final int color_epg_bi_tab_feedback_txt_focused = 2131034289;
  
  public static final int color_epg_bi_tab_feedback_txt_normal = 2131034290;
  
  public static final int color_epg_bi_tab_feedback_txt_selected = 2131034291;
  
  public static final int color_f0f0f0 = 2131034292;
  
  public static final int color_f2d1b0 = 2131034293;
  
  public static final int color_f4c288 = 2131034294;
  
  public static final int color_f8f8f8 = 2131034295;
  
  public static final int color_fdcb96 = 2131034296;
  
  public static final int color_ffb400 = 2131034297;
  
  public static final int color_global_btn_txt_normal = 2131034298;
  
  public static final int color_ip_recommend_default_background = 2131034299;
  
  public static final int color_ip_recommend_focus_background = 2131034300;
  
  public static final int color_ip_recommend_item_desc_text_default = 2131034301;
  
  public static final int color_ip_recommend_item_price_text_default = 2131034302;
  
  public static final int color_ip_recommend_item_text_focus = 2131034303;
  
  public static final int color_ip_recommend_item_title_text_default = 2131034304;
  
  /**
   * Six color_knowledge_ fields hold 2131034305 to 2131034310. The time_ trio precedes the title_
   * trio because m (109) sorts below t (116) at the third letter, and each trio runs focus,
   * normal, selected.
   */
  public static final int color_knowledge_time_text_focus = 2131034305;
  
  public static final int color_knowledge_time_text_normal = 2131034306;
  
  public static final int color_knowledge_time_text_selected = 2131034307;
  
  public static final int color_knowledge_title_text_focus = 2131034308;
  
  public static final int color_knowledge_title_text_normal = 2131034309;
  
  public static final int color_knowledge_title_text_selected = 2131034310;
  
  public static final int color_light_grey = 2131034311;
  
  public static final int color_light_white = 2131034312;
  
  /**
   * Nine color_policy_ fields hold 2131034313 to 2131034321; the button and scroll bar entries
   * come in focus then normal pairs, and the text_ entries end the run with
   * color_policy_text_title.
   */
  public static final int color_policy_bg = 2131034313;
  
  public static final int color_policy_button_focus = 2131034314;
  
  public static final int color_policy_button_normal = 2131034315;
  
  public static final int color_policy_scroll_bar_bg_focus = 2131034316;
  
  public static final int color_policy_scroll_bar_bg_normal = 2131034317;
  
  public static final int color_policy_text_bg = 2131034318;
  
  public static final int color_policy_text_body = 2131034319;
  
  public static final int color_policy_text_focus = 2131034320;
  
  public static final int color_policy_text_title = 2131034321;
  
  public static final int color_pure_white = 2131034322;
  
  public static final int color_recommend_video_bottom = 2131034323;
  
  /**
   * Nine color_search_result_ fields run from 2131034324 to 2131034332. title_focus_vip at
   * 2131034331 falls between title_focus and title_normal because a longer name sorts directly
   * after its prefix.
   */
  public static final int color_search_result_desc_focus = 2131034324;
  
  public static final int color_search_result_desc_normal = 2131034325;
  
  public static final int color_search_result_intent_card_bg = 2131034326;
  
  public static final int color_search_result_intent_card_title_color = 2131034327;
  
  public static final int color_search_result_intent_divide_line = 2131034328;
  
  public static final int color_search_result_score = 2131034329;
  
  public static final int color_search_result_title_focus = 2131034330;
  
  public static final int color_search_result_title_focus_vip = 2131034331;
  
  public static final int color_search_result_title_normal = 2131034332;
  
  public static final int color_share_global_button_focus = 2131034333;
  
  public static final int color_share_global_button_normal = 2131034334;
  
  /**
   * Nine color_small_window_ fields hold 2131034335 to 2131034343. Each _vip name sits one above
   * its base form where both exist, as source_text_checked at 2131034338 and
   * source_text_checked_vip at 2131034339 show.
   */
  public static final int color_small_window_focus_vip = 2131034335;
  
  public static final int color_small_window_source_background = 2131034336;
  
  public static final int color_small_window_source_background_vip = 2131034337;
  
  public static final int color_small_window_source_text_checked = 2131034338;
  
  public static final int color_small_window_source_text_checked_vip = 2131034339;
  
  public static final int color_small_window_source_text_normal = 2131034340;
  
  public static final int color_small_window_source_text_normal_vip = 2131034341;
  
  public static final int color_small_window_source_text_selected = 2131034342;
  
  public static final int color_small_window_source_text_selected_vip = 2131034343;
  
  public static final int color_tab_group_cut_line = 2131034344;
  
  /**
   * Distinct from transparent at 2131034801; the two names share a word but their values are 456
   * apart, and translucent_background at 2131034800 is a third unrelated constant.
   */
  public static final int color_transparent = 2131034345;
  
  public static final int color_vip_card_txt = 2131034346;
  
  public static final int color_vip_gold = 2131034347;
  
  public static final int common_foucs_color = 2131034348;
  
  public static final int cvte_bg_color = 2131034349;
  
  public static final int dark = 2131034350;
  
  public static final int default_text_color_normal = 2131034351;
  
  public static final int defination_button_color = 2131034352;
  
  /**
   * Eighteen detail_ fields run from 2131034353 to 2131034370. detail_album_info_divider_color_new
   * at 2131034354 follows divider_color at 2131034353, and the same pattern holds for
   * detail_title_text_color and its _new form.
   */
  public static final int detail_album_info_divider_color = 2131034353;
  
  public static final int detail_album_info_divider_color_new = 2131034354;
  
  public static final int detail_album_info_first_color = 2131034355;
  
  public static final int detail_count_point_text_color = 2131034356;
  
  public static final int detail_desc_bg = 2131034357;
  
  public static final int detail_episode_loading_text_color = 2131034358;
  
  public static final int detail_full_desc_bg = 2131034359;
  
  public static final int detail_text_color_default = 2131034360;
  
  public static final int detail_text_color_disable_focused = 2131034361;
  
  public static final int detail_text_color_disable_normal = 2131034362;
  
  public static final int detail_text_color_focused = 2131034363;
  
  public static final int detail_text_color_selected = 2131034364;
  
  public static final int detail_title_text_color = 2131034365;
  
  public static final int detail_title_text_color_new = 2131034366;
  
  public static final int detail_top_title_background_color = 2131034367;
  
  public static final int detail_top_title_coupon_and_price = 2131034368;
  
  public static final int detail_top_title_origin_price = 2131034369;
  
  public static final int detail_top_title_text_color = 2131034370;
  
  /**
   * The detailactivity_ pair, 2131034371 and 2131034372, comes after every detail_ name because
   * the underscore (95) sorts below a (97).
   */
  public static final int detailactivity_text_bg_unfocus_color = 2131034371;
  
  public static final int detailactivity_text_focus_color = 2131034372;
  
  public static final int dialog_text_color_sel = 2131034373;
  
  public static final int dialog_text_color_unsel = 2131034374;
  
  public static final int domyvod_radio_group_txt_color_default = 2131034375;
  
  public static final int domyvod_radio_group_txt_color_disabled = 2131034376;
  
  public static final int domyvod_radio_group_txt_color_focused = 2131034377;
  
  public static final int domyvod_radio_group_txt_color_selected = 2131034378;
  
  public static final int edu_purchase_dialog_background_color = 2131034379;
  
  /**
   * Fifteen epg_ fields hold 2131034380 to 2131034394; epg_colorAccent, epg_colorPrimary and
   * epg_colorPrimaryDark sit at 2131034383 to 2131034385, in the same relative order as the
   * unprefixed trio higher up.
   */
  public static final int epg_albumview_score_color = 2131034380;
  
  public static final int epg_bg_setting_item = 2131034381;
  
  public static final int epg_bg_usual_func_item = 2131034382;
  
  public static final int epg_colorAccent = 2131034383;
  
  public static final int epg_colorPrimary = 2131034384;
  
  public static final int epg_colorPrimaryDark = 2131034385;
  
  public static final int epg_filter_button_text_color = 2131034386;
  
  public static final int epg_gender_sel_subtitle = 2131034387;
  
  public static final int epg_login_fragment_item_background_unfocus = 2131034388;
  
  public static final int epg_login_keyboard_txt_color = 2131034389;
  
  public static final int epg_login_mode_view_subtitle_color = 2131034390;
  
  public static final int epg_login_mode_view_title_color = 2131034391;
  
  public static final int epg_nick_edit_tip = 2131034392;
  
  public static final int epg_search_delete_hint_bg = 2131034393;
  
  public static final int epg_search_suggest_text_color = 2131034394;
  
  /**
   * exit_app_dialog_background at 2131034395 and exit_app_dialog_background_color at 2131034396
   * are two constants, the longer name one above the shorter.
   */
  public static final int exit_app_dialog_background = 2131034395;
  
  public static final int exit_app_dialog_background_color = 2131034396;
  
  public static final int foot_left_label_background = 2131034397;
  
  public static final int fullscreen_video_main_container_bg_color = 2131034398;
  
  public static final int gala_activity_default_bg = 2131034399;
  
  public static final int gala_gray = 2131034400;
  
  public static final int gala_green = 2131034401;
  
  public static final int gala_warning = 2131034402;
  
  public static final int gala_write = 2131034403;
  
  public static final int gala_yellow_dot = 2131034404;
  
  public static final int global_green = 2131034405;
  
  public static final int global_green_one = 2131034406;
  
  public static final int global_panel_error = 2131034407;
  
  public static final int global_panel_error_focus = 2131034408;
  
  /**
   * Lowercase gray, 2131034409, is not Gray at the top of the class; the values are 297 apart, and
   * grey_refuse_click_color at 2131034411 is spelled differently again.
   */
  public static final int gray = 2131034409;
  
  public static final int green = 2131034410;
  
  public static final int grey_refuse_click_color = 2131034411;
  
  public static final int haier_cinema_album_name = 2131034412;
  
  public static final int haier_cinema_detail = 2131034413;
  
  public static final int haier_cinema_detail_des = 2131034414;
  
  public static final int haier_cinema_tip = 2131034415;
  
  /**
   * Last field whose value is exactly 2131034112 plus its zero-based position: position 304 gives
   * 2131034416. The field after it jumps by four.
   */
  public static final int highlight_time = 2131034416;
  
  /**
   * Holds 2131034420, four above highlight_time, so no field here holds 2131034417, 2131034418 or
   * 2131034419, and a search by value for those numbers finds nothing in this class. Until the
   * next jump a field holds 2131034112 plus its position plus 3: position 305 gives 2131034112 +
   * 308 = 2131034420.
   */
  public static final int home_page_text_color = 2131034420;
  
  /**
   * Second jump: 2131034424 follows 2131034420, so no field holds 2131034421 to 2131034423. With
   * six values passed over so far, position 306 gives 2131034112 + 306 + 6 = 2131034424.
   */
  public static final int home_state_bar_divider = 2131034424;
  
  public static final int home_state_bar_time = 2131034425;
  
  public static final int home_tab_bar_focus_bg = 2131034426;
  
  /**
   * home_tab_name_text_focus at 2131034427 is followed by its _green and _red forms at 2131034428
   * and 2131034429, since a name sorts ahead of any longer name that begins with it and green
   * precedes red.
   */
  public static final int home_tab_name_text_focus = 2131034427;
  
  public static final int home_tab_name_text_focus_green = 2131034428;
  
  public static final int home_tab_name_text_focus_red = 2131034429;
  
  /**
   * shader_end at 2131034430 comes before shader_start at 2131034431, as in every end and start
   * pair in this class, because e sorts below s.
   */
  public static final int home_tab_name_text_focus_shader_end = 2131034430;
  
  public static final int home_tab_name_text_focus_shader_start = 2131034431;
  
  public static final int home_tab_name_text_normal = 2131034432;
  
  public static final int home_tab_name_text_select_shader_end = 2131034433;
  
  public static final int home_tab_name_text_select_shader_start = 2131034434;
  
  public static final int home_tab_name_text_tail_shader_end = 2131034435;
  
  public static final int home_tab_name_text_tail_shader_start = 2131034436;
  
  public static final int home_tab_vip_gradient_end_color = 2131034437;
  
  public static final int home_tab_vip_gradient_start_color = 2131034438;
  
  /**
   * The home_top_bar_ fields, 2131034439 to 2131034442, come before the home_topbar_ fields
   * starting at 2131034443, because the underscore after top has code 95 and b has 98.
   */
  public static final int home_top_bar_focus_bg_color = 2131034439;
  
  public static final int home_top_bar_focus_bg_color_vip = 2131034440;
  
  public static final int home_top_bar_normal_bg_color = 2131034441;
  
  public static final int home_top_bar_vip_txt_color = 2131034442;
  
  public static final int home_topbar_bg = 2131034443;
  
  public static final int home_topbar_name_text_focus_shader_end = 2131034444;
  
  public static final int home_topbar_name_text_focus_shader_start = 2131034445;
  
  public static final int home_topbar_name_text_normal_shader_end = 2131034446;
  
  public static final int home_topbar_name_text_normal_shader_start = 2131034447;
  
  public static final int home_topbar_name_vip_shader_end = 2131034448;
  
  public static final int home_topbar_name_vip_shader_start = 2131034449;
  
  /**
   * Third jump: 2131034451 follows home_topbar_name_vip_shader_start at 2131034449, so no field
   * holds 2131034450. With seven values passed over, position 332 gives 2131034112 + 332 + 7 =
   * 2131034451.
   */
  public static final int home_vip_tab_bar_focus_bg = 2131034451;
  
  public static final int home_vip_tab_name_text_focus = 2131034452;
  
  public static final int home_vip_tab_name_text_focus_shader_end = 2131034453;
  
  public static final int home_vip_tab_name_text_focus_shader_start = 2131034454;
  
  public static final int home_vip_tab_name_text_select_shader_end = 2131034455;
  
  public static final int home_vip_tab_name_text_select_shader_start = 2131034456;
  
  public static final int hot_search = 2131034457;
  
  public static final int huawei_blue = 2131034458;
  
  /**
   * Fourth and last jump: 2131034460 follows 2131034458. From here to the end a field holds
   * 2131034112 plus its position plus 8, so this field at position 340 holds 2131034460 and yellow
   * at position 930 holds 2131035050.
   */
  public static final int imail_guide_yellow = 2131034460;
  
  public static final int imail_item_image_bg = 2131034461;
  
  public static final int imail_layer_bg = 2131034462;
  
  public static final int imail_layer_text_descript = 2131034463;
  
  public static final int imail_layer_text_time = 2131034464;
  
  public static final int imail_layer_translucent_bg = 2131034465;
  
  public static final int imail_overdue = 2131034466;
  
  public static final int imail_qr_default_bg = 2131034467;
  
  public static final int imail_suggest_pressed_bg = 2131034468;
  
  public static final int imail_text_gray = 2131034469;
  
  public static final int imail_text_item = 2131034470;
  
  public static final int imail_text_item_black = 2131034471;
  
  public static final int imail_text_item_time = 2131034472;
  
  public static final int imail_text_orange = 2131034473;
  
  public static final int imail_text_white = 2131034474;
  
  public static final int inputbox_tab_text = 2131034475;
  
  public static final int iqui_button_text_color = 2131034476;
  
  public static final int iqui_default_background_color = 2131034477;
  
  public static final int iqui_default_text_color = 2131034478;
  
  public static final int iqui_dialog_background_color = 2131034479;
  
  public static final int iqui_focus_background_end_color = 2131034480;
  
  public static final int iqui_focus_background_start_color = 2131034481;
  
  public static final int iqui_focus_text_color = 2131034482;
  
  public static final int iqui_player_button_background_color = 2131034483;
  
  public static final int iqui_select_text_color = 2131034484;
  
  public static final int iqui_selected_background_color = 2131034485;
  
  public static final int iqui_unable_text_color = 2131034486;
  
  public static final int iqui_vip_button_text_color = 2131034487;
  
  public static final int iqui_vip_default_background_end_color = 2131034488;
  
  public static final int iqui_vip_default_background_start_color = 2131034489;
  
  public static final int iqui_vip_default_text_color = 2131034490;
  
  public static final int iqui_vip_focus_background_end_color = 2131034491;
  
  public static final int iqui_vip_focus_background_start_color = 2131034492;
  
  public static final int iqui_vip_focus_text_color = 2131034493;
  
  /**
   * Thirteen item_ fields hold 2131034494 to 2131034506; item_vip_title_gradient_end_color at
   * 2131034505 precedes its start partner at 2131034506.
   */
  public static final int item_channel_all_id_unfocus_color = 2131034494;
  
  public static final int item_channel_id_unfocus_color = 2131034495;
  
  public static final int item_desc = 2131034496;
  
  public static final int item_desc_focus = 2131034497;
  
  public static final int item_name = 2131034498;
  
  public static final int item_name_focus = 2131034499;
  
  public static final int item_normal_focus_color = 2131034500;
  
  public static final int item_option = 2131034501;
  
  /**
   * The digits 8 and 11 here are part of the name only; this field holds 2131034502, one above
   * item_option at 2131034501.
   */
  public static final int item_option_8_11 = 2131034502;
  
  public static final int item_title = 2131034503;
  
  public static final int item_vip_focus_color = 2131034504;
  
  public static final int item_vip_title_gradient_end_color = 2131034505;
  
  public static final int item_vip_title_gradient_start_color = 2131034506;
  
  public static final int jumptip_txt_color = 2131034507;
  
  public static final int jumptip_txt_color_light = 2131034508;
  
  /**
   * Eleven keyboard_ fields run from 2131034509 to 2131034519, ending with keyboard_text at
   * 2131034518 and keyboard_text_hl one above it.
   */
  public static final int keyboard_bg = 2131034509;
  
  public static final int keyboard_clear_remove_btn = 2131034510;
  
  public static final int keyboard_clear_remove_btn_focus = 2131034511;
  
  public static final int keyboard_input_tip = 2131034512;
  
  public static final int keyboard_item_text_focus_color = 2131034513;
  
  public static final int keyboard_item_text_normal_color = 2131034514;
  
  public static final int keyboard_letter = 2131034515;
  
  public static final int keyboard_line = 2131034516;
  
  public static final int keyboard_num = 2131034517;
  
  public static final int keyboard_text = 2131034518;
  
  public static final int keyboard_text_hl = 2131034519;
  
  public static final int litchi_keybord_color = 2131034520;
  
  public static final int litchi_red = 2131034521;
  
  public static final int live_tip_color = 2131034522;
  
  public static final int loading_help_tip_color = 2131034523;
  
  public static final int loading_speed_color = 2131034524;
  
  public static final int loading_video_description_color = 2131034525;
  
  /**
   * Five local_common_ fields hold 2131034526 to 2131034530; focus_background_start_color comes
   * first because background sorts before bg at the second letter, a before g.
   */
  public static final int local_common_focus_background_start_color = 2131034526;
  
  public static final int local_common_focus_bg_end_color_new = 2131034527;
  
  public static final int local_common_focus_bg_start_color_new = 2131034528;
  
  public static final int local_common_focus_text_color = 2131034529;
  
  public static final int local_common_select_text_color = 2131034530;
  
  public static final int login_keyboard_loading_bg_color = 2131034531;
  
  public static final int login_keyboard_text_focus_color = 2131034532;
  
  public static final int login_keyboard_text_normal_color = 2131034533;
  
  public static final int login_left_background = 2131034534;
  
  public static final int login_qrtip_color = 2131034535;
  
  public static final int login_right_background = 2131034536;
  
  public static final int login_splite_line1 = 2131034537;
  
  public static final int login_splite_line2 = 2131034538;
  
  public static final int login_splite_line3 = 2131034539;
  
  /**
   * login_t1 through login_t6 hold 2131034540 through 2131034545, so login_tN equals 2131034539 +
   * N for N from 1 to 6, and login_t4 holds 2131034543. That relation lasts only while the six
   * stay adjacent in name order.
   */
  public static final int login_t1 = 2131034540;
  
  public static final int login_t2 = 2131034541;
  
  public static final int login_t3 = 2131034542;
  
  public static final int login_t4 = 2131034543;
  
  public static final int login_t5 = 2131034544;
  
  public static final int login_t6 = 2131034545;
  
  public static final int login_text_color = 2131034546;
  
  public static final int login_view_edit_bg_color = 2131034547;
  
  public static final int login_view_hint_color = 2131034548;
  
  public static final int login_view_hint_color_highlight = 2131034549;
  
  public static final int login_view_main_info = 2131034550;
  
  public static final int login_view_text_color = 2131034551;
  
  public static final int login_view_warnning_color = 2131034552;
  
  public static final int long_history_desc_color = 2131034553;
  
  public static final int long_history_title_color = 2131034554;
  
  public static final int long_history_title_focus_color = 2131034555;
  
  public static final int manner_tip_txt = 2131034556;
  
  /**
   * Two menu_content_ fields, 2131034557 and 2131034558, precede twelve menu_panel_ fields from
   * 2131034559 to 2131034570; select comes before unselect because s sorts below u.
   */
  public static final int menu_content_text_select = 2131034557;
  
  public static final int menu_content_text_unselect = 2131034558;
  
  public static final int menu_panel_black_bg = 2131034559;
  
  public static final int menu_panel_error_txt = 2131034560;
  
  public static final int menu_panel_green = 2131034561;
  
  /**
   * The _f suffix makes this a separate field, 2131034562, one above menu_panel_green at
   * 2131034561.
   */
  public static final int menu_panel_green_f = 2131034562;
  
  public static final int menu_panel_grey = 2131034563;
  
  public static final int menu_panel_horizonal_line = 2131034564;
  
  public static final int menu_panel_horizonal_line2 = 2131034565;
  
  public static final int menu_panel_parent_item_normal = 2131034566;
  
  public static final int menu_panel_red = 2131034567;
  
  public static final int menu_panel_tab_desc = 2131034568;
  
  public static final int menu_panel_tab_title_default = 2131034569;
  
  public static final int menu_panel_text_color = 2131034570;
  
  /**
   * Holds 2131034571, after every menu_panel_ name, because the underscore in menu_ (95) sorts
   * below the p in menup (112).
   */
  public static final int menupanel_time = 2131034571;
  
  public static final int message_center_focus_color = 2131034572;
  
  public static final int message_center_readed_color = 2131034573;
  
  public static final int message_center_unreaded_color = 2131034574;
  
  public static final int message_color = 2131034575;
  
  /**
   * mine_shaft at 2131034576 and mine_vip_status_txt at 2131034577 share only the mine_ prefix;
   * they are independent constants, ordered by s before v.
   */
  public static final int mine_shaft = 2131034576;
  
  public static final int mine_vip_status_txt = 2131034577;
  
  /**
   * Twelve minitv_ fields run from 2131034578 to 2131034589; the three minitv_progress_bar entries
   * hold 2131034583 to 2131034585, the plain name first.
   */
  public static final int minitv_action_panel_bg = 2131034578;
  
  public static final int minitv_btn_color = 2131034579;
  
  public static final int minitv_imail_unread_album = 2131034580;
  
  public static final int minitv_imail_unread_picture = 2131034581;
  
  public static final int minitv_imail_unread_video = 2131034582;
  
  public static final int minitv_progress_bar = 2131034583;
  
  public static final int minitv_progress_bar_bg = 2131034584;
  
  public static final int minitv_progress_bar_secondry = 2131034585;
  
  public static final int minitv_search_hint_txt_color = 2131034586;
  
  public static final int minitv_search_suggest_clear_txt_color = 2131034587;
  
  public static final int minitv_suggest_search_background_panel_color = 2131034588;
  
  public static final int minitv_suggest_search_background_stroke_color = 2131034589;
  
  public static final int msg_center_detail_normal_color = 2131034590;
  
  public static final int msg_center_detail_title_color = 2131034591;
  
  public static final int msg_dialog_text = 2131034592;
  
  public static final int multisubject_day_bgcolor = 2131034593;
  
  public static final int myaccount_icon_color_in_day_model = 2131034594;
  
  public static final int mycenter_text_color = 2131034595;
  
  public static final int mycenter_user_tip = 2131034596;
  
  /**
   * Capital L (76) sorts below lowercase b (98), so this field, 2131034597, leads the net_chat_
   * group, while net_chat_label_overlay at 2131034601 is a different constant despite the same
   * word.
   */
  public static final int net_chat_Label_text = 2131034597;
  
  public static final int net_chat_bottom_description_hight_light = 2131034598;
  
  public static final int net_chat_bottom_description_normal = 2131034599;
  
  public static final int net_chat_divider_line = 2131034600;
  
  public static final int net_chat_label_overlay = 2131034601;
  
  public static final int net_chat_overlay = 2131034602;
  
  public static final int net_chat_speed_end_line = 2131034603;
  
  public static final int net_chat_speed_text = 2131034604;
  
  public static final int net_chat_start_speed_line = 2131034605;
  
  public static final int network_shadow_color = 2131034606;
  
  public static final int network_text_foucs_color = 2131034607;
  
  public static final int new_gift_title_title = 2131034608;
  
  /**
   * Eight news_detail_ fields hold 2131034609 to 2131034616; the list_text and tab_indicator trios
   * each run default, focused, selected.
   */
  public static final int news_detail_list_text_color_default = 2131034609;
  
  public static final int news_detail_list_text_color_focused = 2131034610;
  
  public static final int news_detail_list_text_color_selected = 2131034611;
  
  public static final int news_detail_tab_indicator_default = 2131034612;
  
  public static final int news_detail_tab_indicator_focused = 2131034613;
  
  public static final int news_detail_tab_indicator_selected = 2131034614;
  
  public static final int news_detail_time_text_color_default = 2131034615;
  
  public static final int news_detail_title_text_color = 2131034616;
  
  public static final int no_text_warn = 2131034617;
  
  public static final int normal_time = 2131034618;
  
  public static final int notification_action_color_filter = 2131034619;
  
  public static final int notification_icon_bg_color = 2131034620;
  
  public static final int notification_material_background_media_default_color = 2131034621;
  
  public static final int offline_btn_text_grey = 2131034622;
  
  public static final int offline_button_text_not_support = 2131034623;
  
  public static final int offline_dialog_title_color = 2131034624;
  
  public static final int orange = 2131034625;
  
  public static final int person_tab_text_normal = 2131034626;
  
  /**
   * play_button_text_focus_color at 2131034627 is followed by play_button_text_focus_color2 at
   * 2131034628; the trailing 2 is part of the name, not an offset.
   */
  public static final int play_button_text_focus_color = 2131034627;
  
  public static final int play_button_text_focus_color2 = 2131034628;
  
  public static final int play_button_text_normal_color = 2131034629;
  
  /**
   * Holds 2131034630 and precedes every player_ name, because the underscore after play (95) sorts
   * below the e in player (101).
   */
  public static final int play_seek_bar_bg = 2131034630;
  
  public static final int player_ad_qtoast_colortext = 2131034631;
  
  public static final int player_ad_qtoast_text_color = 2131034632;
  
  public static final int player_exit_ip_item_normal = 2131034633;
  
  public static final int player_exit_ip_item_normal_white = 2131034634;
  
  public static final int player_exit_ip_item_selector = 2131034635;
  
  public static final int player_menu_panel_bg_color = 2131034636;
  
  /**
   * Sixteen player_ui_ fields run from 2131034637 to 2131034652, ending with the
   * vip_error_tip_main end and start pair at 2131034651 and 2131034652.
   */
  public static final int player_ui_carousel_item_channel_selected = 2131034637;
  
  public static final int player_ui_carousel_item_programme_live_gray = 2131034638;
  
  public static final int player_ui_carousel_item_programme_name = 2131034639;
  
  public static final int player_ui_carousel_item_programme_time = 2131034640;
  
  public static final int player_ui_carousel_item_tvname_normal = 2131034641;
  
  public static final int player_ui_common_error_tip_corner = 2131034642;
  
  public static final int player_ui_common_error_tip_main = 2131034643;
  
  public static final int player_ui_rg_text_color_disabled = 2131034644;
  
  public static final int player_ui_text_color_default = 2131034645;
  
  public static final int player_ui_text_color_disable_focused = 2131034646;
  
  public static final int player_ui_text_color_disable_normal = 2131034647;
  
  public static final int player_ui_text_color_focused = 2131034648;
  
  public static final int player_ui_text_color_selected = 2131034649;
  
  public static final int player_ui_title_color = 2131034650;
  
  public static final int player_ui_vip_error_tip_main_end = 2131034651;
  
  public static final int player_ui_vip_error_tip_main_start = 2131034652;
  
  public static final int plugin_loading_background = 2131034653;
  
  public static final int praise_text_color = 2131034654;
  
  public static final int primary_text_default_material_dark = 2131034655;
  
  public static final int progress_bg = 2131034656;
  
  public static final int qr_backgroud = 2131034657;
  
  public static final int qr_tip_color = 2131034658;
  
  /**
   * Four radio_group_txt_color_ fields hold 2131034659 to 2131034662 in the order default,
   * disabled, focused, selected.
   */
  public static final int radio_group_txt_color_default = 2131034659;
  
  public static final int radio_group_txt_color_disabled = 2131034660;
  
  public static final int radio_group_txt_color_focused = 2131034661;
  
  public static final int radio_group_txt_color_selected = 2131034662;
  
  public static final int rec_dailynews = 2131034663;
  
  public static final int rec_history_pop = 2131034664;
  
  public static final int rec_imail_pop = 2131034665;
  
  public static final int rec_metro_focus = 2131034666;
  
  public static final int red = 2131034667;
  
  public static final int right_childview_playcoin = 2131034668;
  
  public static final int ripple_material_light = 2131034669;
  
  public static final int score_color = 2131034670;
  
  /**
   * The three searchHistory names, 2131034671 to 2131034673, sit before every search_ name because
   * capital H (72) is below the underscore (95), and after score_color at 2131034670 because c
   * precedes e.
   */
  public static final int searchHistorydes_normal_color = 2131034671;
  
  public static final int searchHistoryfocus_color = 2131034672;
  
  public static final int searchHistorytitle_normal_color = 2131034673;
  
  public static final int search_focus_text = 2131034674;
  
  public static final int search_hint = 2131034675;
  
  public static final int search_hot_title_color = 2131034676;
  
  public static final int search_hotword_text = 2131034677;
  
  public static final int search_hotword_text_focus = 2131034678;
  
  public static final int search_hotword_title = 2131034679;
  
  public static final int search_indicator_line_color = 2131034680;
  
  public static final int search_indicator_txt_color = 2131034681;
  
  public static final int search_keyboard_tab_focus = 2131034682;
  
  public static final int search_keytab_selected_textcolor = 2131034683;
  
  public static final int search_message_text_color = 2131034684;
  
  public static final int search_nothing_text = 2131034685;
  
  public static final int search_nothing_text_error = 2131034686;
  
  public static final int search_nothing_text_orange = 2131034687;
  
  /**
   * The doubled underscore sorts this name before search_right_text_color, since the second
   * underscore (95) is below c (99); the two hold 2131034688 and 2131034689.
   */
  public static final int search_right_text__bg = 2131034688;
  
  public static final int search_right_text_color = 2131034689;
  
  public static final int search_t9_line = 2131034690;
  
  public static final int search_t9_line_focus = 2131034691;
  
  public static final int search_tab_center_line = 2131034692;
  
  public static final int search_text_selected = 2131034693;
  
  public static final int search_title_text_color = 2131034694;
  
  public static final int secondary_text_default_material_dark = 2131034695;
  
  public static final int secondary_text_default_material_light = 2131034696;
  
  public static final int seekbar_bg_color = 2131034697;
  
  public static final int seekbar_videoheader_mask_color = 2131034698;
  
  public static final int setting_day_night_mode = 2131034699;
  
  public static final int setting_feedback_divide_line = 2131034700;
  
  public static final int setting_item_bubble_color = 2131034701;
  
  public static final int setting_night_bg = 2131034702;
  
  public static final int setting_white = 2131034703;
  
  /**
   * Fifty-five share_ fields run unbroken from 2131034704 to 2131034758, from
   * share_ad_click_tips_bg_color to share_yellow_text_selector.
   */
  public static final int share_ad_click_tips_bg_color = 2131034704;
  
  public static final int share_bg_force_upgrade_progress = 2131034705;
  
  public static final int share_bg_ip_recommend_item_description_text_color = 2131034706;
  
  public static final int share_bg_ip_recommend_item_title_text_color = 2131034707;
  
  public static final int share_color_tab_manage_item_text_normal = 2131034708;
  
  public static final int share_color_tab_manage_subtitle_text_light = 2131034709;
  
  public static final int share_color_tab_manage_subtitle_text_normal = 2131034710;
  
  public static final int share_color_tab_manage_tip_text = 2131034711;
  
  public static final int share_default_app_background_end_color = 2131034712;
  
  public static final int share_default_app_background_start_color = 2131034713;
  
  public static final int share_dialog_gray = 2131034714;
  
  public static final int share_exit_dialog_auto_start_normal = 2131034715;
  
  public static final int share_exit_dialog_has_auto_start_normal = 2131034716;
  
  public static final int share_exit_dialog_tips_gray = 2131034717;
  
  public static final int share_fg_force_upgrade_progress = 2131034718;
  
  public static final int share_global_dialog_btn_text_color_selector = 2131034719;
  
  public static final int share_global_dialog_line_color = 2131034720;
  
  public static final int share_knowledge_course_item_time_color_selector = 2131034721;
  
  public static final int share_knowledge_course_item_title_color_selector = 2131034722;
  
  public static final int share_knowledge_item_bg_focus_color = 2131034723;
  
  public static final int share_knowledge_item_bg_normal_color = 2131034724;
  
  /**
   * Six share_new_user_dialog_ fields hold 2131034725 to 2131034730; text_color_sel at 2131034726
   * precedes text_color_unsel at 2131034727.
   */
  public static final int share_new_user_dialog_background = 2131034725;
  
  public static final int share_new_user_dialog_text_color_sel = 2131034726;
  
  public static final int share_new_user_dialog_text_color_unsel = 2131034727;
  
  public static final int share_new_user_dialog_transparent_background = 2131034728;
  
  public static final int share_new_user_dialog_vip_btn_unsel = 2131034729;
  
  public static final int share_new_user_dialog_welcome_background = 2131034730;
  
  public static final int share_normal_item_text_color = 2131034731;
  
  public static final int share_normal_item_text_color_vip = 2131034732;
  
  public static final int share_privacy_protocol_sel = 2131034733;
  
  public static final int share_privacy_protocol_unsel = 2131034734;
  
  public static final int share_qtoast_colortext = 2131034735;
  
  public static final int share_qtoast_text_color = 2131034736;
  
  public static final int share_sensitive_word = 2131034737;
  
  public static final int share_tab_item_text_default = 2131034738;
  
  public static final int share_tab_item_text_focus = 2131034739;
  
  public static final int share_tab_item_text_select = 2131034740;
  
  public static final int share_transshape_des_focus_cor = 2131034741;
  
  public static final int share_transshape_des_unfocus_cor = 2131034742;
  
  public static final int share_transshape_focus_bg = 2131034743;
  
  public static final int share_transshape_titleview_focus_cor = 2131034744;
  
  public static final int share_transshape_titleview_unfocus_cor = 2131034745;
  
  public static final int share_transshape_unfocus_bg = 2131034746;
  
  public static final int share_uikit_drawable_color_filter = 2131034747;
  
  public static final int share_uikit_item_text_default_color = 2131034748;
  
  public static final int share_uikit_vip_drawable_focus_color_filter = 2131034749;
  
  /**
   * Eight share_voice_search_live_item_ fields run from 2131034750 to 2131034757; bg_default_color
   * and bg_focus_color come first, at 2131034750 and 2131034751.
   */
  public static final int share_voice_search_live_item_bg_default_color = 2131034750;
  
  public static final int share_voice_search_live_item_bg_focus_color = 2131034751;
  
  public static final int share_voice_search_live_item_chn_id_bg_default_color = 2131034752;
  
  public static final int share_voice_search_live_item_date_color = 2131034753;
  
  public static final int share_voice_search_live_item_default_color = 2131034754;
  
  public static final int share_voice_search_live_item_focus_color = 2131034755;
  
  public static final int share_voice_search_live_item_focused_tab = 2131034756;
  
  public static final int share_voice_search_live_item_split_line = 2131034757;
  
  public static final int share_yellow_text_selector = 2131034758;
  
  public static final int skin_net_yellow_tip_txt = 2131034759;
  
  public static final int skin_netdiagnose_default = 2131034760;
  
  public static final int skin_netspeed_status = 2131034761;
  
  public static final int smallscreen_container_bg_color = 2131034762;
  
  /**
   * Eighteen recommendchannel fields run from 2131034763 to 2131034780 in three groups of six,
   * current, next and progress. Within each group the number words sort by spelling: five, four,
   * one, six, three, two. So the current_one field is third, at 2131034765, and adding 1 to it
   * reaches the current_six field, not current_two.
   */
  public static final int smit_recommendchannel_current_five = 2131034763;
  
  public static final int smit_recommendchannel_current_four = 2131034764;
  
  public static final int smit_recommendchannel_current_one = 2131034765;
  
  public static final int smit_recommendchannel_current_six = 2131034766;
  
  public static final int smit_recommendchannel_current_three = 2131034767;
  
  public static final int smit_recommendchannel_current_two = 2131034768;
  
  public static final int smit_recommendchannel_next_five = 2131034769;
  
  public static final int smit_recommendchannel_next_four = 2131034770;
  
  public static final int smit_recommendchannel_next_one = 2131034771;
  
  public static final int smit_recommendchannel_next_six = 2131034772;
  
  public static final int smit_recommendchannel_next_three = 2131034773;
  
  public static final int smit_recommendchannel_next_two = 2131034774;
  
  public static final int smit_recommendchannel_progress_five = 2131034775;
  
  public static final int smit_recommendchannel_progress_four = 2131034776;
  
  public static final int smit_recommendchannel_progress_one = 2131034777;
  
  public static final int smit_recommendchannel_progress_six = 2131034778;
  
  public static final int smit_recommendchannel_progress_three = 2131034779;
  
  public static final int smit_recommendchannel_progress_two = 2131034780;
  
  public static final int subject_default_text_color = 2131034781;
  
  public static final int subject_select_text_color = 2131034782;
  
  public static final int subtitle_text_shadow = 2131034783;
  
  /**
   * The tab_bar_manager_ pair, 2131034784 and 2131034785, comes before the tab_group_ pair and
   * tab_manage_loading_background at 2131034788, following b, g, m.
   */
  public static final int tab_bar_manager_text_lock = 2131034784;
  
  public static final int tab_bar_manager_text_normal = 2131034785;
  
  public static final int tab_group_item_text_color = 2131034786;
  
  public static final int tab_group_item_text_color_vip = 2131034787;
  
  public static final int tab_manage_loading_background = 2131034788;
  
  /**
   * tag_tab_bg_focused_color at 2131034789 precedes tag_tab_bg_unfocused_color at 2131034790
   * because f sorts below u.
   */
  public static final int tag_tab_bg_focused_color = 2131034789;
  
  public static final int tag_tab_bg_unfocused_color = 2131034790;
  
  public static final int test_a = 2131034791;
  
  public static final int test_b = 2131034792;
  
  public static final int text_foucs_color = 2131034793;
  
  public static final int text_shadow_color = 2131034794;
  
  public static final int thumbcolor = 2131034795;
  
  public static final int title_focus_color = 2131034796;
  
  public static final int title_shadow_color = 2131034797;
  
  public static final int tittle_color = 2131034798;
  
  public static final int topbar_sum = 2131034799;
  
  /**
   * translucent_background at 2131034800 and transparent at 2131034801 are adjacent only by name
   * order; transparent is unrelated to color_transparent at 2131034345.
   */
  public static final int translucent_background = 2131034800;
  
  public static final int transparent = 2131034801;
  
  /**
   * The 215 uk_ fields run from 2131034802 to 2131035016. Many come in fours: _fs_ft_cor,
   * _fs_ft_cor_vip, _ft_cor, _ft_cor_vip, in that order because s (115) sorts below t (116); for
   * uk_app_title these hold 2131034802 to 2131034805.
   */
  public static final int uk_app_title_fs_ft_cor = 2131034802;
  
  public static final int uk_app_title_fs_ft_cor_vip = 2131034803;
  
  public static final int uk_app_title_ft_cor = 2131034804;
  
  public static final int uk_app_title_ft_cor_vip = 2131034805;
  
  public static final int uk_carochnl_chnlid_fs_ft_cor = 2131034806;
  
  public static final int uk_carochnl_chnlid_fs_ft_cor_vip = 2131034807;
  
  /**
   * The uk_carochnl_chnlid_ group stops at three fields, 2131034806 to 2131034808, so the
   * uk_carochnl_title_ group starts at 2131034809 and a four-per-group count gives wrong values
   * from here.
   */
  public static final int uk_carochnl_chnlid_ft_cor = 2131034808;
  
  public static final int uk_carochnl_title_fs_ft_cor = 2131034809;
  
  public static final int uk_carochnl_title_fs_ft_cor_vip = 2131034810;
  
  public static final int uk_carochnl_title_ft_cor = 2131034811;
  
  public static final int uk_chnllist_title_fs_ft_cor = 2131034812;
  
  public static final int uk_chnllist_title_ft_cor = 2131034813;
  
  public static final int uk_cirtitle_title_fs_ft_cor = 2131034814;
  
  public static final int uk_cirtitle_title_fs_ft_cor_vip = 2131034815;
  
  public static final int uk_cirtitle_title_ft_cor = 2131034816;
  
  public static final int uk_dailnewscont_title_fs_ft_cor = 2131034817;
  
  public static final int uk_dailnewscont_title_fs_ft_cor_vip = 2131034818;
  
  public static final int uk_dailnewscont_title_ft_cor = 2131034819;
  
  public static final int uk_dailnewscont_title_ft_cor_vip = 2131034820;
  
  public static final int uk_hisallentr_title_fs_ft_cor = 2131034821;
  
  public static final int uk_hisallentr_title_fs_ft_cor_vip = 2131034822;
  
  public static final int uk_hisallentr_title_ft_cor = 2131034823;
  
  public static final int uk_hisallentr_title_ft_cor_vip = 2131034824;
  
  public static final int uk_hiscont_des_fs_ft_cor = 2131034825;
  
  public static final int uk_hiscont_des_fs_ft_cor_vip = 2131034826;
  
  public static final int uk_hiscont_des_ft_cor = 2131034827;
  
  public static final int uk_hiscont_des_ft_cor_vip = 2131034828;
  
  public static final int uk_hiscont_title_fs_ft_cor = 2131034829;
  
  public static final int uk_hiscont_title_fs_ft_cor_vip = 2131034830;
  
  public static final int uk_hiscont_title_ft_cor = 2131034831;
  
  public static final int uk_hiscont_title_ft_cor_vip = 2131034832;
  
  public static final int uk_hori_img_text_des_fs_ft_cor = 2131034833;
  
  public static final int uk_hori_img_text_des_ft_cor = 2131034834;
  
  public static final int uk_hori_img_text_text_fs_ft_cor = 2131034835;
  
  public static final int uk_hori_img_text_text_ft_cor = 2131034836;
  
  public static final int uk_hori_img_text_title_fs_ft_cor = 2131034837;
  
  public static final int uk_hori_img_text_title_ft_cor = 2131034838;
  
  /**
   * bg_end_color_vip at 2131034839 precedes bg_start_color_vip at 2131034840, and text_color_vip
   * follows at 2131034841.
   */
  public static final int uk_iqbutton_bg_end_color_vip = 2131034839;
  
  public static final int uk_iqbutton_bg_start_color_vip = 2131034840;
  
  public static final int uk_iqbutton_text_color_vip = 2131034841;
  
  public static final int uk_login_btn_ft_cor = 2131034842;
  
  public static final int uk_login_desc_ft_cor = 2131034843;
  
  public static final int uk_login_uid_ft_cor = 2131034844;
  
  public static final int uk_magicb_desc_fs_ft_cor = 2131034845;
  
  public static final int uk_magicb_desc_fs_ft_cor_vip = 2131034846;
  
  public static final int uk_magicb_desc_ft_cor = 2131034847;
  
  public static final int uk_magicb_desc_ft_cor_vip = 2131034848;
  
  public static final int uk_magicb_title_fs_ft_cor = 2131034849;
  
  public static final int uk_magicb_title_fs_ft_cor_vip = 2131034850;
  
  public static final int uk_magicb_title_ft_cor = 2131034851;
  
  public static final int uk_magicb_title_ft_cor_vip = 2131034852;
  
  public static final int uk_magicchag_title_fs_ft_cor = 2131034853;
  
  public static final int uk_magicchag_title_fs_ft_cor_vip = 2131034854;
  
  public static final int uk_magicchag_title_ft_cor = 2131034855;
  
  public static final int uk_magicchag_title_ft_cor_vip = 2131034856;
  
  public static final int uk_magicg_desc_fs_ft_cor = 2131034857;
  
  public static final int uk_magicg_desc_fs_ft_cor_vip = 2131034858;
  
  public static final int uk_magicg_desc_ft_cor = 2131034859;
  
  public static final int uk_magicg_desc_ft_cor_vip = 2131034860;
  
  public static final int uk_magicg_title_fs_ft_cor = 2131034861;
  
  public static final int uk_magicg_title_fs_ft_cor_vip = 2131034862;
  
  public static final int uk_magicg_title_ft_cor = 2131034863;
  
  public static final int uk_magicg_title_ft_cor_vip = 2131034864;
  
  public static final int uk_magicy_desc_fs_ft_cor = 2131034865;
  
  public static final int uk_magicy_desc_fs_ft_cor_vip = 2131034866;
  
  public static final int uk_magicy_desc_ft_cor = 2131034867;
  
  public static final int uk_magicy_desc_ft_cor_vip = 2131034868;
  
  public static final int uk_magicy_title_fs_ft_cor = 2131034869;
  
  public static final int uk_magicy_title_fs_ft_cor_vip = 2131034870;
  
  public static final int uk_magicy_title_ft_cor = 2131034871;
  
  public static final int uk_magicy_title_ft_cor_vip = 2131034872;
  
  /**
   * Eight uk_md_ fields hold 2131034873 to 2131034880, each base name directly followed by its
   * _vip form, from next_title_fs through tab_title_text_cor.
   */
  public static final int uk_md_next_title_fs = 2131034873;
  
  public static final int uk_md_next_title_fs_vip = 2131034874;
  
  public static final int uk_md_tab_title_bg_cor = 2131034875;
  
  public static final int uk_md_tab_title_bg_cor_vip = 2131034876;
  
  public static final int uk_md_tab_title_select_text_cor = 2131034877;
  
  public static final int uk_md_tab_title_select_text_cor_vip = 2131034878;
  
  public static final int uk_md_tab_title_text_cor = 2131034879;
  
  public static final int uk_md_tab_title_text_cor_vip = 2131034880;
  
  public static final int uk_ms_buddesc_ft_cor = 2131034881;
  
  public static final int uk_ms_title_ft_cor = 2131034882;
  
  public static final int uk_notitle_desclb_fs_ft_cor = 2131034883;
  
  public static final int uk_notitle_desclb_fs_ft_cor_vip = 2131034884;
  
  public static final int uk_notitle_desclb_ft_cor = 2131034885;
  
  public static final int uk_notitle_desclb_ft_cor_vip = 2131034886;
  
  public static final int uk_notitle_live_fs_ft_cor = 2131034887;
  
  public static final int uk_notitle_live_fs_ft_cor_vip = 2131034888;
  
  public static final int uk_notitle_live_ft_cor = 2131034889;
  
  public static final int uk_notitle_live_ft_cor_vip = 2131034890;
  
  public static final int uk_pr_cout_ft_cor = 2131034891;
  
  public static final int uk_pr_desc_fs_ft_cor = 2131034892;
  
  public static final int uk_pr_desc_ft_cor = 2131034893;
  
  public static final int uk_pr_title_fs_ft_cor = 2131034894;
  
  public static final int uk_pr_title_ft_cor = 2131034895;
  
  public static final int uk_ripple_cor = 2131034896;
  
  public static final int uk_ripple_cor_vip = 2131034897;
  
  public static final int uk_seting_ltbudle_fs_ft_cor = 2131034898;
  
  public static final int uk_seting_ltbudle_fs_ft_cor_vip = 2131034899;
  
  public static final int uk_seting_ltbudle_ft_cor = 2131034900;
  
  public static final int uk_seting_ltbudle_ft_cor_vip = 2131034901;
  
  public static final int uk_seting_title_fs_ft_cor = 2131034902;
  
  public static final int uk_seting_title_fs_ft_cor_vip = 2131034903;
  
  public static final int uk_seting_title_ft_cor = 2131034904;
  
  public static final int uk_seting_title_ft_cor_vip = 2131034905;
  
  public static final int uk_smallwindow_title_ft_cor = 2131034906;
  
  public static final int uk_smallwindow_title_ft_cor_vip = 2131034907;
  
  public static final int uk_subs_title_fs_ft_cor = 2131034908;
  
  public static final int uk_subs_title_fs_ft_cor_vip = 2131034909;
  
  public static final int uk_subs_title_ft_cor = 2131034910;
  
  public static final int uk_subs_title_ft_cor_vip = 2131034911;
  
  public static final int uk_subsbtn_title_fs_ft_cor = 2131034912;
  
  public static final int uk_subsbtn_title_fs_ft_cor_vip = 2131034913;
  
  public static final int uk_teinf_ldec_fs_ft_cor = 2131034914;
  
  public static final int uk_teinf_ldec_ft_cor = 2131034915;
  
  public static final int uk_teinf_subtl_fs_ft_cor = 2131034916;
  
  public static final int uk_teinf_subtl_ft_cor = 2131034917;
  
  public static final int uk_teinf_ttl_fs_ft_cor = 2131034918;
  
  public static final int uk_teinf_ttl_ft_cor = 2131034919;
  
  /**
   * Holds 2131034920, before the uk_titlecent_ fields from 2131034921 because g precedes t;
   * uk_titlecentg_title_fs_ft_cor at 2131034925 comes after that whole group since g (103) is
   * above the underscore (95).
   */
  public static final int uk_titlecengt_title_ft_cor = 2131034920;
  
  public static final int uk_titlecent_title_fs_ft_cor = 2131034921;
  
  public static final int uk_titlecent_title_fs_ft_cor_vip = 2131034922;
  
  public static final int uk_titlecent_title_ft_cor = 2131034923;
  
  public static final int uk_titlecent_title_ft_cor_vip = 2131034924;
  
  public static final int uk_titlecentg_title_fs_ft_cor = 2131034925;
  
  /**
   * Twelve uk_titlein_ fields run from 2131034926 to 2131034937 in three fours: deslb, title, then
   * titlefs, since the underscore after title sorts below f.
   */
  public static final int uk_titlein_deslb_fs_ft_cor = 2131034926;
  
  public static final int uk_titlein_deslb_fs_ft_cor_vip = 2131034927;
  
  public static final int uk_titlein_deslb_ft_cor = 2131034928;
  
  public static final int uk_titlein_deslb_ft_cor_vip = 2131034929;
  
  public static final int uk_titlein_title_fs_ft_cor = 2131034930;
  
  public static final int uk_titlein_title_fs_ft_cor_vip = 2131034931;
  
  public static final int uk_titlein_title_ft_cor = 2131034932;
  
  public static final int uk_titlein_title_ft_cor_vip = 2131034933;
  
  public static final int uk_titlein_titlefs_fs_ft_cor = 2131034934;
  
  public static final int uk_titlein_titlefs_fs_ft_cor_vip = 2131034935;
  
  public static final int uk_titlein_titlefs_ft_cor = 2131034936;
  
  public static final int uk_titlein_titlefs_ft_cor_vip = 2131034937;
  
  /**
   * Twenty uk_titleout_ fields hold 2131034938 to 2131034957 in five fours: deslb, liv, scor,
   * title, titlefs.
   */
  public static final int uk_titleout_deslb_fs_ft_cor = 2131034938;
  
  public static final int uk_titleout_deslb_fs_ft_cor_vip = 2131034939;
  
  public static final int uk_titleout_deslb_ft_cor = 2131034940;
  
  public static final int uk_titleout_deslb_ft_cor_vip = 2131034941;
  
  public static final int uk_titleout_liv_fs_ft_cor = 2131034942;
  
  public static final int uk_titleout_liv_fs_ft_cor_vip = 2131034943;
  
  public static final int uk_titleout_liv_ft_cor = 2131034944;
  
  public static final int uk_titleout_liv_ft_cor_vip = 2131034945;
  
  public static final int uk_titleout_scor_fs_ft_cor = 2131034946;
  
  public static final int uk_titleout_scor_fs_ft_cor_vip = 2131034947;
  
  public static final int uk_titleout_scor_ft_cor = 2131034948;
  
  public static final int uk_titleout_scor_ft_cor_vip = 2131034949;
  
  public static final int uk_titleout_title_fs_ft_cor = 2131034950;
  
  public static final int uk_titleout_title_fs_ft_cor_vip = 2131034951;
  
  public static final int uk_titleout_title_ft_cor = 2131034952;
  
  public static final int uk_titleout_title_ft_cor_vip = 2131034953;
  
  public static final int uk_titleout_titlefs_fs_ft_cor = 2131034954;
  
  public static final int uk_titleout_titlefs_fs_ft_cor_vip = 2131034955;
  
  public static final int uk_titleout_titlefs_ft_cor = 2131034956;
  
  public static final int uk_titleout_titlefs_ft_cor_vip = 2131034957;
  
  /**
   * Twenty uk_titlesub_ fields hold 2131034958 to 2131034977 in five fours: deslb, liv, scor,
   * subtitle, title.
   */
  public static final int uk_titlesub_deslb_fs_ft_cor = 2131034958;
  
  public static final int uk_titlesub_deslb_fs_ft_cor_vip = 2131034959;
  
  public static final int uk_titlesub_deslb_ft_cor = 2131034960;
  
  public static final int uk_titlesub_deslb_ft_cor_vip = 2131034961;
  
  public static final int uk_titlesub_liv_fs_ft_cor = 2131034962;
  
  public static final int uk_titlesub_liv_fs_ft_cor_vip = 2131034963;
  
  public static final int uk_titlesub_liv_ft_cor = 2131034964;
  
  public static final int uk_titlesub_liv_ft_cor_vip = 2131034965;
  
  public static final int uk_titlesub_scor_fs_ft_cor = 2131034966;
  
  public static final int uk_titlesub_scor_fs_ft_cor_vip = 2131034967;
  
  public static final int uk_titlesub_scor_ft_cor = 2131034968;
  
  public static final int uk_titlesub_scor_ft_cor_vip = 2131034969;
  
  public static final int uk_titlesub_subtitle_fs_ft_cor = 2131034970;
  
  public static final int uk_titlesub_subtitle_fs_ft_cor_vip = 2131034971;
  
  public static final int uk_titlesub_subtitle_ft_cor = 2131034972;
  
  public static final int uk_titlesub_subtitle_ft_cor_vip = 2131034973;
  
  public static final int uk_titlesub_title_fs_ft_cor = 2131034974;
  
  public static final int uk_titlesub_title_fs_ft_cor_vip = 2131034975;
  
  public static final int uk_titlesub_title_ft_cor = 2131034976;
  
  public static final int uk_titlesub_title_ft_cor_vip = 2131034977;
  
  /**
   * Eight uk_uif_ fields, 2131034978 to 2131034985, precede sixteen uk_uii_ fields, 2131034986 to
   * 2131035001; within uk_uii_, botmtxt comes before botmtxtgren and botmtxtgry, which come before
   * toptxt.
   */
  public static final int uk_uif_destxt_fs_ft_cor = 2131034978;
  
  public static final int uk_uif_destxt_fs_ft_cor_vip = 2131034979;
  
  public static final int uk_uif_destxt_ft_cor = 2131034980;
  
  public static final int uk_uif_destxt_ft_cor_vip = 2131034981;
  
  public static final int uk_uif_tiptxt_fs_ft_cor = 2131034982;
  
  public static final int uk_uif_tiptxt_fs_ft_cor_vip = 2131034983;
  
  public static final int uk_uif_tiptxt_ft_cor = 2131034984;
  
  public static final int uk_uif_tiptxt_ft_cor_vip = 2131034985;
  
  public static final int uk_uii_botmtxt_fs_ft_cor = 2131034986;
  
  public static final int uk_uii_botmtxt_fs_ft_cor_vip = 2131034987;
  
  public static final int uk_uii_botmtxt_ft_cor = 2131034988;
  
  public static final int uk_uii_botmtxt_ft_cor_vip = 2131034989;
  
  public static final int uk_uii_botmtxtgren_fs_ft_cor = 2131034990;
  
  public static final int uk_uii_botmtxtgren_fs_ft_cor_vip = 2131034991;
  
  public static final int uk_uii_botmtxtgren_ft_cor = 2131034992;
  
  public static final int uk_uii_botmtxtgren_ft_cor_vip = 2131034993;
  
  public static final int uk_uii_botmtxtgry_fs_ft_cor = 2131034994;
  
  public static final int uk_uii_botmtxtgry_fs_ft_cor_vip = 2131034995;
  
  public static final int uk_uii_botmtxtgry_ft_cor = 2131034996;
  
  public static final int uk_uii_botmtxtgry_ft_cor_vip = 2131034997;
  
  public static final int uk_uii_toptxt_fs_ft_cor = 2131034998;
  
  public static final int uk_uii_toptxt_fs_ft_cor_vip = 2131034999;
  
  public static final int uk_uii_toptxt_ft_cor = 2131035000;
  
  public static final int uk_uii_toptxt_ft_cor_vip = 2131035001;
  
  public static final int uk_unfocus_select_color_vip = 2131035002;
  
  /**
   * uk_vip2_ through uk_vip5_, 2131035003 to 2131035012, come before the uk_vip_ fields at
   * 2131035013 to 2131035016, because the digits 2 to 5 (codes 50 to 53) are below the underscore
   * (95).
   */
  public static final int uk_vip2_dl_ft_cor = 2131035003;
  
  public static final int uk_vip2_title_ft_cor = 2131035004;
  
  public static final int uk_vip3_title_fs_ft_cor = 2131035005;
  
  public static final int uk_vip3_title_ft_cor = 2131035006;
  
  public static final int uk_vip4_title_fs_ft_cor = 2131035007;
  
  public static final int uk_vip4_title_ft_cor = 2131035008;
  
  public static final int uk_vip5_dl_ft_cor = 2131035009;
  
  public static final int uk_vip5_title_fs_ft_cor = 2131035010;
  
  public static final int uk_vip5_title_fs_ft_cor_vip = 2131035011;
  
  public static final int uk_vip5_title_ft_cor = 2131035012;
  
  public static final int uk_vip_buddesc_ft_cor = 2131035013;
  
  public static final int uk_vip_buddesc_ft_cor_vip = 2131035014;
  
  public static final int uk_vip_title_ft_cor = 2131035015;
  
  public static final int uk_vip_title_ft_cor_vip = 2131035016;
  
  public static final int update_dialog_complete = 2131035017;
  
  public static final int update_dialog_progress = 2131035018;
  
  public static final int version_update_dialog_bg_transparent = 2131035019;
  
  public static final int vidaa_play_time_color = 2131035020;
  
  public static final int vidaa_video_name_color = 2131035021;
  
  public static final int video_duration_color = 2131035022;
  
  public static final int video_name_color = 2131035023;
  
  public static final int video_play_text_color = 2131035024;
  
  /**
   * Seven vip_ fields run from 2131035025 to 2131035031; vip_progress_colorN holds 2131035028 + N
   * for N from 1 to 3.
   */
  public static final int vip_child_tag_text = 2131035025;
  
  public static final int vip_first_row = 2131035026;
  
  public static final int vip_foo_tag_text = 2131035027;
  
  public static final int vip_guide_text_color = 2131035028;
  
  public static final int vip_progress_color1 = 2131035029;
  
  public static final int vip_progress_color2 = 2131035030;
  
  public static final int vip_progress_color3 = 2131035031;
  
  public static final int waiting_dialog_window_bg = 2131035032;
  
  public static final int weather_line = 2131035033;
  
  public static final int weather_text = 2131035034;
  
  public static final int weather_text_20 = 2131035035;
  
  /**
   * white at 2131035036, white_bg at 2131035038, setting_white at 2131034703 and color_pure_white
   * at 2131034322 are four unrelated constants despite the shared word.
   */
  public static final int white = 2131035036;
  
  public static final int white_alpha_6 = 2131035037;
  
  public static final int white_bg = 2131035038;
  
  /**
   * The numbers in these nine names sort as text: 0, 12, 20, 30, 40, 65, 77, 80, 90, mapping to
   * 2131035039 through 2131035047. white_optical_10 at 2131035048 falls after them because opa
   * precedes opt.
   */
  public static final int white_opacity_0 = 2131035039;
  
  public static final int white_opacity_12 = 2131035040;
  
  public static final int white_opacity_20 = 2131035041;
  
  public static final int white_opacity_30 = 2131035042;
  
  public static final int white_opacity_40 = 2131035043;
  
  public static final int white_opacity_65 = 2131035044;
  
  public static final int white_opacity_77 = 2131035045;
  
  public static final int white_opacity_80 = 2131035046;
  
  public static final int white_opacity_90 = 2131035047;
  
  public static final int white_optical_10 = 2131035048;
  
  public static final int xiaoqi_dialog_bg = 2131035049;
  
  /**
   * Highest value, 2131035050, at zero-based position 930. It is 16448597 below Integer.MAX_VALUE,
   * 2147483647, so an int sum of this value and a larger positive offset would wrap to a negative
   * number.
   */
  public static final int yellow = 2131035050;
  
  /**
   * Empty and private, so no other class can create an instance; with only static constants there
   * is nothing for an instance to hold.
   */
  private R$color() {}
}
