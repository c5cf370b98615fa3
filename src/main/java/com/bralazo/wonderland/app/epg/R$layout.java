/*
 * Maps layout resource names to the int identifiers that Android uses for layout resources, one
 * public static final field per layout. The class is final, has a private constructor and only
 * static members, so it is read through its fields and never instantiated. Field names run in
 * alphabetical order, and their values rise strictly in the same order, so every value is
 * distinct. Each field is a compile-time constant, so Java copies its number into any class that
 * reads it, and a changed value reaches those callers only after they are recompiled.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Declared final with no instance state; because every field is a static final int set from a
 * literal, any of them can serve as a case label in a switch over a layout identifier.
 */
public final class R$layout {
  /**
   * 2131361793 is the smallest value in the class; every following field holds a larger number, so
   * sorting the fields by value gives the same order as sorting them by name.
   */
  public static final int activity_big_img = 2131361793;
  
  /**
   * Jumps by three, from 2131361793 to 2131361796, so adjacent fields are not always one apart,
   * and no identifier can be computed from a neighbour by adding a fixed offset.
   */
  public static final int activity_player = 2131361796;
  
  /**
   * A step of two from activity_player's 2131361796; the spacing between fields varies throughout,
   * so each layout is reached only through its own field, not by counting along the list.
   */
  public static final int back_popupwindow_content = 2131361798;
  
  /**
   * All values lie between 2131361793 and 2131361990, all positive and below Integer.MAX_VALUE, so
   * zero or any negative int can never equal one of these fields.
   */
  public static final int dialog_content_layout = 2131361799;
  
  /**
   * Two above dialog_content_layout's 2131361799; since values rise strictly, no two fields share
   * a number, and listing several of them as switch cases never causes a duplicate-label compile
   * error.
   */
  public static final int edu_purchase_dialog_layout = 2131361801;
  
  /**
   * From here the values climb by exactly one per field, from 2131361802 up to 2131361870 at
   * epg_view_login_keyboard_t9, a run of 69 consecutive identifiers.
   */
  public static final int epg_about_tv = 2131361802;
  
  public static final int epg_account_manage = 2131361803;
  
  public static final int epg_activity = 2131361804;
  
  public static final int epg_activity_debug_config = 2131361805;
  
  public static final int epg_activity_login_keyboard = 2131361806;
  
  public static final int epg_activity_mine = 2131361807;
  
  public static final int epg_baby_info = 2131361808;
  
  public static final int epg_birth_edit = 2131361809;
  
  public static final int epg_common_category_activity = 2131361810;
  
  public static final int epg_common_empty_view = 2131361811;
  
  public static final int epg_common_grid_fragment = 2131361812;
  
  public static final int epg_common_horizontal_list_fragment = 2131361813;
  
  public static final int epg_common_loading_item = 2131361814;
  
  public static final int epg_common_single_list_activity = 2131361815;
  
  public static final int epg_common_single_list_title = 2131361816;
  
  public static final int epg_common_tab_text = 2131361817;
  
  public static final int epg_detail_album_item = 2131361818;
  
  public static final int epg_detail_frame_activity = 2131361819;
  
  public static final int epg_detail_min_video_info = 2131361820;
  
  public static final int epg_detail_player_item = 2131361821;
  
  public static final int epg_detail_scroll_list_item = 2131361822;
  
  public static final int epg_detail_title_item = 2131361823;
  
  public static final int epg_edu_detail_album_item = 2131361824;
  
  public static final int epg_edu_detail_player_item = 2131361825;
  
  public static final int epg_feed_back = 2131361826;
  
  public static final int epg_filter_activity = 2131361827;
  
  public static final int epg_filter_empty_view = 2131361828;
  
  public static final int epg_filter_header_view = 2131361829;
  
  public static final int epg_filter_tab_text = 2131361830;
  
  public static final int epg_fragment_imgcode_login = 2131361831;
  
  public static final int epg_fragment_pass_login = 2131361832;
  
  public static final int epg_fragment_phone_login = 2131361833;
  
  public static final int epg_gender_sel = 2131361834;
  
  public static final int epg_history_deletable_card_layout = 2131361835;
  
  public static final int epg_history_delete_panel = 2131361836;
  
  public static final int epg_history_empty_message_view = 2131361837;
  
  public static final int epg_history_list_activity = 2131361838;
  
  public static final int epg_history_list_header = 2131361839;
  
  public static final int epg_ip_list_fragment = 2131361840;
  
  public static final int epg_login_dialog_content = 2131361841;
  
  public static final int epg_login_keyboard_error = 2131361842;
  
  public static final int epg_login_keyboard_t9_abc = 2131361843;
  
  public static final int epg_login_keyboard_t9_capital = 2131361844;
  
  public static final int epg_login_keyboard_t9_expand = 2131361845;
  
  public static final int epg_login_keyboard_t9_num = 2131361846;
  
  public static final int epg_mine_header = 2131361847;
  
  public static final int epg_mine_parent_set = 2131361848;
  
  public static final int epg_mine_usual_func = 2131361849;
  
  public static final int epg_mine_vip_view = 2131361850;
  
  public static final int epg_multiplelist_activity = 2131361851;
  
  public static final int epg_nick_edit = 2131361852;
  
  public static final int epg_play_controls = 2131361853;
  
  public static final int epg_player_album_item = 2131361854;
  
  public static final int epg_player_exit_album_item = 2131361855;
  
  public static final int epg_qr_code_desc = 2131361856;
  
  public static final int epg_search_activity = 2131361857;
  
  public static final int epg_search_fragment_input = 2131361858;
  
  public static final int epg_search_fragment_result = 2131361859;
  
  public static final int epg_search_fragment_suggest = 2131361860;
  
  public static final int epg_search_ip_empty_view = 2131361861;
  
  public static final int epg_search_keyboard_grid_cell = 2131361862;
  
  public static final int epg_search_result_title_item = 2131361863;
  
  public static final int epg_search_suggest_item_button = 2131361864;
  
  public static final int epg_search_suggest_item_header = 2131361865;
  
  public static final int epg_search_suggest_item_message = 2131361866;
  
  public static final int epg_sms_input_cusor = 2131361867;
  
  public static final int epg_view_login_keyboard_mark = 2131361868;
  
  public static final int epg_view_login_keyboard_num = 2131361869;
  
  /**
   * Closes the first consecutive run at 2131361870; the next field starts seven higher.
   */
  public static final int epg_view_login_keyboard_t9 = 2131361870;
  
  /**
   * 2131361877 is seven above the previous 2131361870, the widest step in the class; from here the
   * values again rise by one each through share_stars_loading.
   */
  public static final int item_child_info_view = 2131361877;
  
  public static final int item_choose_func = 2131361878;
  
  public static final int item_edu_home = 2131361879;
  
  public static final int item_edu_merge_row = 2131361880;
  
  public static final int item_favorite_view = 2131361881;
  
  public static final int item_ip_container_view = 2131361882;
  
  public static final int item_ip_role_view = 2131361883;
  
  public static final int item_ip_scroll_view = 2131361884;
  
  public static final int item_mine_login_view = 2131361885;
  
  public static final int item_mine_tab_vip_view = 2131361886;
  
  public static final int item_record_view = 2131361887;
  
  /**
   * A distinct identifier, one above item_record_view's 2131361887; the two names hold different
   * values, so moving between them means naming the other field, as with item_small_player_view
   * and item_small_player_view_new.
   */
  public static final int item_record_view_new = 2131361888;
  
  public static final int item_scroll_epg = 2131361889;
  
  public static final int item_self_made = 2131361890;
  
  public static final int item_small_player_view = 2131361891;
  
  public static final int item_small_player_view_new = 2131361892;
  
  public static final int item_small_tv_layout = 2131361893;
  
  public static final int item_small_window_resource_view = 2131361894;
  
  public static final int item_standard_resource_view = 2131361895;
  
  public static final int item_standard_ver_resource_view = 2131361896;
  
  public static final int item_tab_album = 2131361897;
  
  public static final int item_tab_rank = 2131361898;
  
  public static final int item_tab_tag = 2131361899;
  
  public static final int item_user_info = 2131361900;
  
  public static final int item_view_ip = 2131361901;
  
  public static final int item_vip_album_view = 2131361902;
  
  public static final int item_vip_card_one_four = 2131361903;
  
  public static final int item_vip_first_row_view = 2131361904;
  
  public static final int item_vip_view = 2131361905;
  
  public static final int no_glitch_layout = 2131361906;
  
  /**
   * The 15 notification_ fields hold the contiguous values 2131361907 through 2131361921 and sit
   * between no_glitch_layout and perm_intro_detail_layout in both name order and value order.
   */
  public static final int notification_action = 2131361907;
  
  public static final int notification_action_tombstone = 2131361908;
  
  public static final int notification_media_action = 2131361909;
  
  public static final int notification_media_cancel_action = 2131361910;
  
  public static final int notification_template_big_media = 2131361911;
  
  public static final int notification_template_big_media_custom = 2131361912;
  
  public static final int notification_template_big_media_narrow = 2131361913;
  
  public static final int notification_template_big_media_narrow_custom = 2131361914;
  
  public static final int notification_template_custom_big = 2131361915;
  
  public static final int notification_template_icon_group = 2131361916;
  
  public static final int notification_template_lines_media = 2131361917;
  
  public static final int notification_template_media = 2131361918;
  
  public static final int notification_template_media_custom = 2131361919;
  
  public static final int notification_template_part_chronometer = 2131361920;
  
  public static final int notification_template_part_time = 2131361921;
  
  public static final int perm_intro_detail_layout = 2131361922;
  
  public static final int player_ad_share_toast_icon_view = 2131361923;
  
  public static final int player_ad_toastview = 2131361924;
  
  public static final int player_des_dialog_layout = 2131361925;
  
  public static final int player_interact_story_selection_view = 2131361926;
  
  public static final int player_net_speed = 2131361927;
  
  public static final int player_panel_controller = 2131361928;
  
  public static final int player_panel_vip_hint = 2131361929;
  
  /**
   * player_seek_bar (2131361930) and view_player_seekbar (2131361990) are separate fields with
   * different values, so code that uses one does not pick up the other's layout.
   */
  public static final int player_seek_bar = 2131361930;
  
  public static final int player_small_window_panel = 2131361931;
  
  public static final int share_activity_webview = 2131361932;
  
  public static final int share_albumlist5_loading = 2131361933;
  
  public static final int share_calendar_item_view = 2131361934;
  
  public static final int share_calendar_view = 2131361935;
  
  public static final int share_debug_panel = 2131361936;
  
  public static final int share_feedback_dialog = 2131361937;
  
  public static final int share_force_update_dialog = 2131361938;
  
  public static final int share_gala_global_dialog_layout = 2131361939;
  
  public static final int share_global_dialog_active_window = 2131361940;
  
  public static final int share_global_dialog_child_login = 2131361941;
  
  public static final int share_global_dialog_child_login_simple = 2131361942;
  
  public static final int share_global_dialog_gala_login = 2131361943;
  
  public static final int share_global_dialog_gala_login_new = 2131361944;
  
  public static final int share_global_dialog_layout = 2131361945;
  
  public static final int share_global_dialog_logout_view = 2131361946;
  
  public static final int share_global_dialog_privacy_view = 2131361947;
  
  public static final int share_global_dialog_privacy_view_new = 2131361948;
  
  public static final int share_global_dialog_text_view = 2131361949;
  
  public static final int share_global_dialog_update_text_view = 2131361950;
  
  public static final int share_global_qrcode_view = 2131361951;
  
  public static final int share_home_footer = 2131361952;
  
  public static final int share_item_calendar_item = 2131361953;
  
  public static final int share_layout_webview = 2131361954;
  
  public static final int share_lock_choose_container = 2131361955;
  
  public static final int share_lock_choose_panel = 2131361956;
  
  public static final int share_lock_notice_dialog = 2131361957;
  
  public static final int share_login_dialog_text_view = 2131361958;
  
  public static final int share_medal_dialog_layout = 2131361959;
  
  public static final int share_new_gift_dialog_layout_first = 2131361960;
  
  public static final int share_new_gift_dialog_layout_next = 2131361961;
  
  public static final int share_screensaver_dialog_layout = 2131361962;
  
  public static final int share_setting_item = 2131361963;
  
  /**
   * Ends the second consecutive run: 88 fields from 2131361877 to 2131361964, each one above the
   * last.
   */
  public static final int share_stars_loading = 2131361964;
  
  /**
   * Four above share_stars_loading's 2131361964; after this break the values rise by one again
   * through tab_scroll_text.
   */
  public static final int share_toast_icon_view = 2131361968;
  
  public static final int share_toastview = 2131361969;
  
  public static final int share_unlock_dialog = 2131361970;
  
  public static final int share_unlock_time_dialog = 2131361971;
  
  public static final int share_usual_func_item = 2131361972;
  
  public static final int share_usual_func_item_horizontal = 2131361973;
  
  public static final int share_video_panel = 2131361974;
  
  public static final int share_xiaoqi_scenario_active = 2131361975;
  
  public static final int share_xiaoqi_scenario_exit = 2131361976;
  
  public static final int share_xiaoqi_scenario_first_launch = 2131361977;
  
  public static final int share_xiaoqi_scenario_idle = 2131361978;
  
  public static final int share_xiaoqi_scenario_unlock = 2131361979;
  
  public static final int subtitle_layout = 2131361980;
  
  public static final int tab_scroll_album = 2131361981;
  
  public static final int tab_scroll_tag = 2131361982;
  
  public static final int tab_scroll_text = 2131361983;
  
  /**
   * Three above tab_scroll_text's 2131361983, the last gap; the final five fields run from
   * 2131361986 to 2131361990.
   */
  public static final int view_pager = 2131361986;
  
  public static final int view_player_exit = 2131361987;
  
  public static final int view_player_function = 2131361988;
  
  public static final int view_player_qr = 2131361989;
  
  /**
   * 2131361990 is the largest value here; the 198 numbers from 2131361793 to 2131361990 hold 183
   * fields, the other 15 being the gaps between runs.
   */
  public static final int view_player_seekbar = 2131361990;
  
  /**
   * Private and empty so that no instance can be created from outside; with only static members,
   * an instance would hold nothing.
   */
  private R$layout() {}
}
