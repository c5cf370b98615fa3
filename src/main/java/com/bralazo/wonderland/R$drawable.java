/*
 * Maps 415 drawable names to distinct int constants that run without gaps from 2131165184 to
 * 2131165598. The class holds no state beyond these static final fields, and it cannot be
 * instantiated, so code reads them as R$drawable.name. Each initializer is a constant expression,
 * so the Java compiler copies the number into every class that reads a field. A changed value
 * therefore only reaches callers once they are recompiled. The numbers rise with the names'
 * character order rather than with declaration order, as the a1 to a9 block shows.
 */
package com.bralazo.wonderland;

/**
 * Every field is a constant variable, so any of them may serve as a case label in a switch over an
 * int, and because the values are distinct no two labels can collide.
 */
public final class R$drawable {
  /**
   * This is the first field in declaration order but not the lowest value. The fourteen a-numbered
   * fields further down occupy 2131165184 to 2131165197, so this entry starts right after them at
   * 2131165198.
   */
  public static final int ad_click_right = 2131165198;
  
  public static final int ad_close_button = 2131165199;
  
  public static final int ad_qr_line = 2131165200;
  
  public static final int ad_timming_bg = 2131165201;
  
  public static final int album_card_tab_bottom_bg = 2131165202;
  
  public static final int album_tab_title_bg = 2131165203;
  
  public static final int arrow_white_right = 2131165204;
  
  public static final int back_popupwindow_back = 2131165205;
  
  public static final int back_popupwindow_bg = 2131165206;
  
  public static final int back_popupwindow_close = 2131165207;
  
  public static final int back_popupwindow_guide_bg = 2131165208;
  
  public static final int back_popupwindow_slideback = 2131165209;
  
  /**
   * Values keep stepping by one across name prefixes: back_popupwindow_slideback ends at
   * 2131165209, and bg_blur takes the next number, 2131165210, leaving no gap between groups.
   */
  public static final int bg_blur = 2131165210;
  
  public static final int bg_over_bottom = 2131165211;
  
  public static final int bg_over_top = 2131165212;
  
  public static final int bg_pause_ad = 2131165213;
  
  public static final int bg_pause_button = 2131165214;
  
  public static final int bg_pausead_left = 2131165215;
  
  public static final int bg_pausead_right = 2131165216;
  
  public static final int bg_pausead_right_new = 2131165217;
  
  public static final int bg_video_card = 2131165218;
  
  public static final int child_bg_default = 2131165219;
  
  public static final int child_login_bg = 2131165220;
  
  public static final int child_login_dialog_simple_bg = 2131165221;
  
  public static final int child_logo = 2131165222;
  
  public static final int child_qibabu_logo = 2131165223;
  
  public static final int child_tv_launcher = 2131165224;
  
  public static final int child_vip = 2131165225;
  
  /**
   * The four choose_item fields take 2131165226 to 2131165229 in character order, default before
   * selected and icon before layer_list, which is why the two suffixes alternate.
   */
  public static final int choose_item_default_icon = 2131165226;
  
  public static final int choose_item_default_layer_list = 2131165227;
  
  public static final int choose_item_selected_icon = 2131165228;
  
  public static final int choose_item_selected_layer_list = 2131165229;
  
  public static final int circle_focus = 2131165230;
  
  public static final int circle_focus_vip = 2131165231;
  
  public static final int common_loading_view = 2131165232;
  
  public static final int countdown_bg = 2131165233;
  
  public static final int detail_min_video_layout_bg = 2131165234;
  
  public static final int detail_min_video_layout_vip_icon = 2131165235;
  
  public static final int detail_small_video_buy_vip_bg = 2131165236;
  
  /**
   * Holds 2131165237, the last value before the a-numbered block in file order. The next larger
   * value, 2131165238, belongs to edu_episode_free, not to the a1 field declared right after this
   * one.
   */
  public static final int detail_vip_banner = 2131165237;
  
  /**
   * Lowest value in the class at 2131165184. The a-numbered names are numbered in character order,
   * so a10 to a14 (2131165185 to 2131165189) come between a1 and a2, and a2 gets 2131165190, six
   * above a1.
   */
  public static final int a1 = 2131165184;
  
  public static final int a10 = 2131165185;
  
  public static final int a11 = 2131165186;
  
  public static final int a12 = 2131165187;
  
  public static final int a13 = 2131165188;
  
  public static final int a14 = 2131165189;
  
  public static final int a2 = 2131165190;
  
  public static final int a3 = 2131165191;
  
  public static final int a4 = 2131165192;
  
  public static final int a5 = 2131165193;
  
  public static final int a6 = 2131165194;
  
  public static final int a7 = 2131165195;
  
  public static final int a8 = 2131165196;
  
  /**
   * a9 closes the block at 2131165197, exactly one below ad_click_right's 2131165198, so this
   * block and the field declared first in the file meet with no unused number between them.
   */
  public static final int a9 = 2131165197;
  
  /**
   * From here to the end of the class, declaration order and numeric order agree. Each field is
   * one above the one before, so the value is 2131165238 plus the field's position after this one,
   * ending at welcome_permission_desc_bg with 2131165598.
   */
  public static final int edu_episode_free = 2131165238;
  
  public static final int edu_episode_free_selected = 2131165239;
  
  public static final int edu_player_mask_price_bg = 2131165240;
  
  public static final int edu_player_vip_banner = 2131165241;
  
  public static final int edu_video_play = 2131165242;
  
  public static final int edu_vip_player_mask = 2131165243;
  
  public static final int edu_wechat_logo = 2131165244;
  
  /**
   * The epg_ fields form one run, from 2131165245 here to 2131165309 at epg_verify_img_default,
   * sixty-five values with no other prefix mixed in.
   */
  public static final int epg_arrow_left = 2131165245;
  
  public static final int epg_arrow_right = 2131165246;
  
  public static final int epg_bg_about_card = 2131165247;
  
  public static final int epg_bg_jump_edu_page = 2131165248;
  
  public static final int epg_bg_nick_edit_edit = 2131165249;
  
  public static final int epg_bg_qr_code_card = 2131165250;
  
  public static final int epg_btn_rect_selector = 2131165251;
  
  public static final int epg_bubble_background = 2131165252;
  
  public static final int epg_bubble_background_small = 2131165253;
  
  public static final int epg_common_bottom_panel_dialog = 2131165254;
  
  public static final int epg_detail_album_item_title_bg = 2131165255;
  
  public static final int epg_filter_button_background = 2131165256;
  
  public static final int epg_filter_icon_focused = 2131165257;
  
  public static final int epg_filter_icon_normal = 2131165258;
  
  public static final int epg_filter_icon_selected = 2131165259;
  
  /**
   * epg_filter_icon_focused, _normal, _selected and _selector hold four consecutive values,
   * 2131165257 to 2131165260. The selector comes last because "selector" sorts after "selected".
   */
  public static final int epg_filter_icon_selector = 2131165260;
  
  public static final int epg_filter_selected_tags_text_background = 2131165261;
  
  public static final int epg_filter_separator = 2131165262;
  
  public static final int epg_filter_sidebar_button_background = 2131165263;
  
  public static final int epg_filter_sidebar_title_background = 2131165264;
  
  /**
   * The unsuffixed name takes 2131165265, one below its _focused and _normal variants, because a
   * name that is a prefix of another sorts before it.
   */
  public static final int epg_history_clear_all_icon = 2131165265;
  
  public static final int epg_history_clear_all_icon_focused = 2131165266;
  
  public static final int epg_history_clear_all_icon_normal = 2131165267;
  
  public static final int epg_history_delete_icon = 2131165268;
  
  public static final int epg_history_delete_overlay = 2131165269;
  
  public static final int epg_history_header_divider = 2131165270;
  
  public static final int epg_history_header_title_bg = 2131165271;
  
  public static final int epg_history_single_delete_icon = 2131165272;
  
  public static final int epg_history_single_delete_icon_focused = 2131165273;
  
  public static final int epg_history_single_delete_icon_normal = 2131165274;
  
  public static final int epg_ic_about_phone = 2131165275;
  
  public static final int epg_ic_account_manage = 2131165276;
  
  public static final int epg_ic_avatar_normal = 2131165277;
  
  public static final int epg_ic_avatar_vip = 2131165278;
  
  public static final int epg_ic_feed_back = 2131165279;
  
  public static final int epg_ic_log_out = 2131165280;
  
  public static final int epg_ic_play_set = 2131165281;
  
  public static final int epg_ic_privacy_policy = 2131165282;
  
  public static final int epg_ic_tanhao = 2131165283;
  
  public static final int epg_ic_ver_update = 2131165284;
  
  public static final int epg_ic_view_report = 2131165285;
  
  public static final int epg_keyboard_abc_focus = 2131165286;
  
  public static final int epg_keyboard_abc_normal = 2131165287;
  
  public static final int epg_keyboard_abc_selector = 2131165288;
  
  public static final int epg_keyboard_num_btn_bg_unfocus = 2131165289;
  
  public static final int epg_keyboard_pass_hide_focus = 2131165290;
  
  public static final int epg_keyboard_pass_hide_normal = 2131165291;
  
  public static final int epg_keyboard_pass_trans_focus = 2131165292;
  
  public static final int epg_keyboard_pass_trans_normal = 2131165293;
  
  public static final int epg_keyboard_passlogin_error = 2131165294;
  
  public static final int epg_keylogin_phone_ok = 2131165295;
  
  /**
   * The name is spelled exactly as shown. References must use this exact text, and renaming the
   * field breaks every reference to it at compile time rather than at run time.
   */
  public static final int epg_login_fragment_item_view_backgroud_focus = 2131165296;
  
  public static final int epg_login_pass_hide_selector = 2131165297;
  
  public static final int epg_login_pass_trans_selector = 2131165298;
  
  public static final int epg_loginkeyboard_capital_icon = 2131165299;
  
  public static final int epg_loginkeyboard_capital_icon_default = 2131165300;
  
  public static final int epg_loginkeyboard_capital_icon_focus = 2131165301;
  
  public static final int epg_mine_vip_view_bg = 2131165302;
  
  public static final int epg_myaccount_icon = 2131165303;
  
  public static final int epg_pick_mode_dialog_green_bg = 2131165304;
  
  public static final int epg_pick_mode_dialog_green_bg_press = 2131165305;
  
  public static final int epg_search_delete_hint_bg = 2131165306;
  
  public static final int epg_search_keyboard_grid_cell_bg = 2131165307;
  
  public static final int epg_search_search_icon = 2131165308;
  
  public static final int epg_verify_img_default = 2131165309;
  
  public static final int flash = 2131165310;
  
  /**
   * The four focus_layer directions follow character order (down, left, right, up) at 2131165311
   * to 2131165314, not a clockwise or on-screen order.
   */
  public static final int focus_layer_down = 2131165311;
  
  public static final int focus_layer_left = 2131165312;
  
  public static final int focus_layer_right = 2131165313;
  
  public static final int focus_layer_up = 2131165314;
  
  public static final int full_screen_login_left = 2131165315;
  
  public static final int gala_login_bg = 2131165316;
  
  public static final int guide_tip_defualt_bg = 2131165317;
  
  public static final int head_vip_icon = 2131165318;
  
  public static final int home_cn_mode = 2131165319;
  
  public static final int home_dialog_exit = 2131165320;
  
  public static final int home_edu_price_bg = 2131165321;
  
  public static final int home_en_mode = 2131165322;
  
  public static final int home_exit_dialog_bg_shape = 2131165323;
  
  /**
   * Each home_mode letter has three fields, plain, _focus and _selector, at consecutive values: c
   * runs 2131165324 to 2131165326, n runs 2131165327 to 2131165329, and o runs 2131165330 to
   * 2131165332.
   */
  public static final int home_mode_c_head = 2131165324;
  
  public static final int home_mode_c_head_focus = 2131165325;
  
  public static final int home_mode_c_head_selector = 2131165326;
  
  public static final int home_mode_n_head = 2131165327;
  
  public static final int home_mode_n_head_focus = 2131165328;
  
  public static final int home_mode_n_head_selector = 2131165329;
  
  public static final int home_mode_o_head = 2131165330;
  
  public static final int home_mode_o_head_focus = 2131165331;
  
  public static final int home_mode_o_head_selector = 2131165332;
  
  public static final int home_mode_select = 2131165333;
  
  public static final int home_pick_mode_dialog_green_bg_selector = 2131165334;
  
  public static final int home_plugin_exit_selector = 2131165335;
  
  public static final int home_retain_dialog_image_rl_bg = 2131165336;
  
  public static final int home_tab_bg = 2131165337;
  
  public static final int home_top_view_bg = 2131165338;
  
  public static final int home_topbar_en_tip_bg = 2131165339;
  
  public static final int home_topbar_en_tip_bg_large = 2131165340;
  
  public static final int home_topbar_en_tip_bg_small = 2131165341;
  
  /**
   * The home_topbar focus and normal families are split by other names. focus, focus_large,
   * focus_new, focus_new_vip and focus_small take 2131165342 to 2131165346, then gift and language
   * sit between them and normal, which starts at 2131165349.
   */
  public static final int home_topbar_focus = 2131165342;
  
  public static final int home_topbar_focus_large = 2131165343;
  
  public static final int home_topbar_focus_new = 2131165344;
  
  public static final int home_topbar_focus_new_vip = 2131165345;
  
  public static final int home_topbar_focus_small = 2131165346;
  
  public static final int home_topbar_gift = 2131165347;
  
  public static final int home_topbar_language = 2131165348;
  
  public static final int home_topbar_normal = 2131165349;
  
  public static final int home_topbar_normal_large = 2131165350;
  
  public static final int home_topbar_normal_new = 2131165351;
  
  public static final int home_topbar_normal_small = 2131165352;
  
  public static final int home_topbar_parent_center = 2131165353;
  
  public static final int home_topbar_search = 2131165354;
  
  public static final int home_topbar_tips_baby = 2131165355;
  
  public static final int home_topbar_tips_login = 2131165356;
  
  public static final int home_topbar_vip = 2131165357;
  
  public static final int home_topbar_vip_focus = 2131165358;
  
  public static final int home_up_to_pick_mode = 2131165359;
  
  public static final int ic_launcher = 2131165360;
  
  public static final int ic_launcher_background = 2131165361;
  
  public static final int icon_baby_info_bg = 2131165362;
  
  public static final int icon_buy = 2131165363;
  
  public static final int icon_error = 2131165364;
  
  public static final int icon_general_default_m_selected = 2131165365;
  
  public static final int icon_general_default_m_subscribe = 2131165366;
  
  public static final int icon_general_focus_m_selected = 2131165367;
  
  public static final int icon_general_focus_m_subscribe = 2131165368;
  
  public static final int icon_rest = 2131165369;
  
  public static final int icon_vip_info_bg = 2131165370;
  
  public static final int ip_card_all_focused = 2131165371;
  
  public static final int ip_card_all_unfocused = 2131165372;
  
  public static final int ip_role_focus_bg = 2131165373;
  
  public static final int iqui_dialog_button_focus_bg = 2131165374;
  
  public static final int iqui_dialog_content_bg = 2131165375;
  
  public static final int iqui_dialog_operator_bg = 2131165376;
  
  public static final int iqui_dialog_operator_bt_bg = 2131165377;
  
  public static final int iqui_dialog_scrollbar_select = 2131165378;
  
  public static final int iqui_dialog_scrollbar_unselect = 2131165379;
  
  public static final int iqui_subscribe_medium_icon = 2131165380;
  
  /**
   * vip129 sorts before vip_ because the digit 1 precedes the underscore in character order, so
   * this field takes 2131165381 and item_vipbg_in_vip_page takes 2131165382.
   */
  public static final int item_vipbg_in_vip129_page = 2131165381;
  
  public static final int item_vipbg_in_vip_page = 2131165382;
  
  public static final int jumpbg = 2131165383;
  
  public static final int keyitem_text_color = 2131165384;
  
  public static final int launcher = 2131165385;
  
  public static final int left_corner = 2131165386;
  
  public static final int loading_global = 2131165387;
  
  public static final int local_rectangle_default_white_bg = 2131165388;
  
  public static final int local_rectangle_focus_bg = 2131165389;
  
  /**
   * logo_01 to logo_03 carry zero-padded suffixes, so their values 2131165390 to 2131165392 follow
   * numeric order, unlike a1 to a14 above.
   */
  public static final int logo_01 = 2131165390;
  
  public static final int logo_02 = 2131165391;
  
  public static final int logo_03 = 2131165392;
  
  public static final int medal = 2131165393;
  
  public static final int medal_animation_bg = 2131165394;
  
  public static final int new_history_rb_icon = 2131165395;
  
  public static final int new_history_title_bg = 2131165396;
  
  public static final int new_tab_icon = 2131165397;
  
  public static final int non_vip_album_bg = 2131165398;
  
  public static final int normal_cycle = 2131165399;
  
  public static final int normal_lock = 2131165400;
  
  /**
   * The notification_ group holds eleven consecutive values, 2131165401 to 2131165411.
   * notify_panel_notification_icon_bg follows at 2131165412 because "notify" sorts after
   * "notification".
   */
  public static final int notification_action_background = 2131165401;
  
  public static final int notification_bg = 2131165402;
  
  public static final int notification_bg_low = 2131165403;
  
  public static final int notification_bg_low_normal = 2131165404;
  
  public static final int notification_bg_low_pressed = 2131165405;
  
  public static final int notification_bg_normal = 2131165406;
  
  public static final int notification_bg_normal_pressed = 2131165407;
  
  public static final int notification_icon_background = 2131165408;
  
  public static final int notification_template_icon_bg = 2131165409;
  
  public static final int notification_template_icon_low_bg = 2131165410;
  
  public static final int notification_tile_bg = 2131165411;
  
  public static final int notify_panel_notification_icon_bg = 2131165412;
  
  public static final int page_item_default_icon = 2131165413;
  
  public static final int pause = 2131165414;
  
  public static final int pause_ad_tip_bg = 2131165415;
  
  public static final int play = 2131165416;
  
  public static final int player_ad_loading_global = 2131165417;
  
  public static final int player_ad_toast_bg = 2131165418;
  
  public static final int player_guide = 2131165419;
  
  public static final int player_guide_bg = 2131165420;
  
  public static final int player_guide_bg_low_version_sys = 2131165421;
  
  public static final int player_interact_btn_bg_focused = 2131165422;
  
  public static final int player_interact_btn_bg_unfocused = 2131165423;
  
  public static final int player_video_list_vip_corner = 2131165424;
  
  public static final int purchase_icon_tennis = 2131165425;
  
  public static final int purchase_icon_vip = 2131165426;
  
  public static final int qr_code_icon = 2131165427;
  
  public static final int qr_divide_line = 2131165428;
  
  public static final int qr_full_screen_lt = 2131165429;
  
  public static final int qr_full_screen_rb = 2131165430;
  
  public static final int qrcode_outline = 2131165431;
  
  public static final int right_arrow = 2131165432;
  
  public static final int scan_line = 2131165433;
  
  public static final int scrollbar_vertical_thumb = 2131165434;
  
  public static final int scrollbar_vertical_track = 2131165435;
  
  public static final int seekbar_bg = 2131165436;
  
  public static final int seekbar_thumb_bg = 2131165437;
  
  public static final int select_cycle = 2131165438;
  
  public static final int select_lock = 2131165439;
  
  public static final int shape_vip_head_bg = 2131165440;
  
  /**
   * The share_ prefix starts here at 2131165441 and runs to share_yellow_btn_bg_press at
   * 2131165547. At 107 values, it is the longest run that shares one prefix in this class.
   */
  public static final int share_ad_click_tips_circle = 2131165441;
  
  public static final int share_bg_dialog_privacy_item = 2131165442;
  
  public static final int share_bg_focus_home = 2131165443;
  
  public static final int share_bg_focus_home_vip = 2131165444;
  
  public static final int share_bg_focus_player = 2131165445;
  
  public static final int share_bg_force_upgrade_progress = 2131165446;
  
  public static final int share_bg_red_dot = 2131165447;
  
  public static final int share_bg_usual_func_item = 2131165448;
  
  public static final int share_btn_corner_focus_bg = 2131165449;
  
  public static final int share_btn_corner_normal_bg = 2131165450;
  
  public static final int share_btn_corner_selector = 2131165451;
  
  public static final int share_bubble_tip = 2131165452;
  
  public static final int share_child_login_dialog_eye_protect = 2131165453;
  
  public static final int share_child_login_dialog_high_definition = 2131165454;
  
  public static final int share_child_login_dialog_skip_ad_bg = 2131165455;
  
  public static final int share_clock = 2131165456;
  
  public static final int share_common_cb_check = 2131165457;
  
  public static final int share_common_cb_focus = 2131165458;
  
  public static final int share_common_cb_focus_check = 2131165459;
  
  public static final int share_common_cb_normal = 2131165460;
  
  public static final int share_common_check_box_selector = 2131165461;
  
  public static final int share_corner_knowledge = 2131165462;
  
  public static final int share_corner_limited_free = 2131165463;
  
  public static final int share_corner_login = 2131165464;
  
  public static final int share_corner_vip = 2131165465;
  
  public static final int share_default_no_bg_image = 2131165466;
  
  public static final int share_default_placeholder = 2131165467;
  
  public static final int share_default_placeholder_hat = 2131165468;
  
  public static final int share_default_placeholder_image = 2131165469;
  
  public static final int share_default_placeholder_item_img = 2131165470;
  
  public static final int share_exit_ip_bg_selector = 2131165471;
  
  public static final int share_exit_plugin_btn_focus_shape = 2131165472;
  
  public static final int share_exit_plugin_btn_normal_shape = 2131165473;
  
  public static final int share_exit_plugin_btn_selector = 2131165474;
  
  public static final int share_exit_retain_dialog_dim_bg = 2131165475;
  
  public static final int share_feedback_background = 2131165476;
  
  public static final int share_fg_force_upgrade_progress = 2131165477;
  
  public static final int share_gender_boy_focus = 2131165478;
  
  public static final int share_gender_boy_normal = 2131165479;
  
  public static final int share_gender_girl_focus = 2131165480;
  
  public static final int share_gender_girl_normal = 2131165481;
  
  public static final int share_global_dialog_btn_bg_focus = 2131165482;
  
  public static final int share_global_dialog_btn_bg_unfocus = 2131165483;
  
  public static final int share_global_dialog_btn_selector = 2131165484;
  
  public static final int share_global_dialog_gradient_line = 2131165485;
  
  public static final int share_global_dialog_new_bg = 2131165486;
  
  public static final int share_global_dialog_new_bg_gala = 2131165487;
  
  public static final int share_ic_mine_left_arrow = 2131165488;
  
  public static final int share_ic_mine_right_arrow = 2131165489;
  
  public static final int share_ic_player_record = 2131165490;
  
  public static final int share_ic_vip_crown = 2131165491;
  
  public static final int share_item_calendar = 2131165492;
  
  public static final int share_item_focus_titlebg_corners = 2131165493;
  
  public static final int share_item_focus_titlebg_corners_gray = 2131165494;
  
  public static final int share_item_title_focus_bg = 2131165495;
  
  public static final int share_lishijilu = 2131165496;
  
  public static final int share_lock_choose_bg = 2131165497;
  
  public static final int share_login_privacy_text_color = 2131165498;
  
  public static final int share_medal_text_bg = 2131165499;
  
  public static final int share_mine_tab_child_info_bg = 2131165500;
  
  public static final int share_mine_tab_empty_history = 2131165501;
  
  public static final int share_mine_tab_vip_bg = 2131165502;
  
  public static final int share_plugin_exit_bg = 2131165503;
  
  public static final int share_plugin_exit_normal = 2131165504;
  
  public static final int share_plugin_exit_press = 2131165505;
  
  public static final int share_qr_code_view_bg = 2131165506;
  
  public static final int share_quick_login_dialog_bg = 2131165507;
  
  public static final int share_recommend_corner = 2131165508;
  
  public static final int share_record_item_title_bg = 2131165509;
  
  public static final int share_screensaver_click_tips_bg_shape = 2131165510;
  
  public static final int share_screensaver_click_tips_circle = 2131165511;
  
  public static final int share_small_player_box = 2131165512;
  
  public static final int share_small_player_default = 2131165513;
  
  public static final int share_small_window_default_bg = 2131165514;
  
  public static final int share_status_bar_logo = 2131165515;
  
  public static final int share_tab_bg_focus = 2131165516;
  
  public static final int share_tab_bg_focus_new = 2131165517;
  
  public static final int share_tab_item_bg_sel = 2131165518;
  
  public static final int share_tab_item_rich_img_place = 2131165519;
  
  public static final int share_tab_item_seprator = 2131165520;
  
  public static final int share_tab_item_txt_color = 2131165521;
  
  public static final int share_text_underline_layer_list = 2131165522;
  
  public static final int share_text_underline_selector = 2131165523;
  
  public static final int share_titlein_cover_left_bg = 2131165524;
  
  public static final int share_titlein_cover_right_bg = 2131165525;
  
  public static final int share_toast_background = 2131165526;
  
  public static final int share_top_actionbar_tip_bg = 2131165527;
  
  public static final int share_topbar_icon_boy = 2131165528;
  
  public static final int share_topbar_icon_girl = 2131165529;
  
  public static final int share_uikit_card_header_icon = 2131165530;
  
  public static final int share_vip_hint_bg = 2131165531;
  
  /**
   * Each share_xiaoqi_bubble direction has a plain, a _large and a _small field: bottom_left takes
   * 2131165532 to 2131165534, bottom_right 2131165535 to 2131165537, and left 2131165538 to
   * 2131165540.
   */
  public static final int share_xiaoqi_bubble_bottom_left = 2131165532;
  
  public static final int share_xiaoqi_bubble_bottom_left_large = 2131165533;
  
  public static final int share_xiaoqi_bubble_bottom_left_small = 2131165534;
  
  public static final int share_xiaoqi_bubble_bottom_right = 2131165535;
  
  public static final int share_xiaoqi_bubble_bottom_right_large = 2131165536;
  
  public static final int share_xiaoqi_bubble_bottom_right_small = 2131165537;
  
  public static final int share_xiaoqi_bubble_left = 2131165538;
  
  public static final int share_xiaoqi_bubble_left_large = 2131165539;
  
  public static final int share_xiaoqi_bubble_left_small = 2131165540;
  
  public static final int share_xiaoqi_scenario_exit_bg = 2131165541;
  
  public static final int share_xiaoqi_scenario_first_launch_bg = 2131165542;
  
  public static final int share_xiaoqi_scenario_idle_bg = 2131165543;
  
  public static final int share_xiaoqi_unlock_dialog_bg = 2131165544;
  
  public static final int share_yellow_bg_selector = 2131165545;
  
  public static final int share_yellow_btn_bg = 2131165546;
  
  public static final int share_yellow_btn_bg_press = 2131165547;
  
  public static final int small_player_last_play_label = 2131165548;
  
  public static final int small_player_recommend_label = 2131165549;
  
  public static final int small_player_title_bg = 2131165550;
  
  public static final int small_tv_view_bottom_bg = 2131165551;
  
  public static final int small_window_default_bg = 2131165552;
  
  public static final int star = 2131165553;
  
  public static final int tab_card_text_bg = 2131165554;
  
  public static final int tab_card_text_bg_selector = 2131165555;
  
  public static final int tab_card_text_color = 2131165556;
  
  public static final int tab_select_indicator_icon = 2131165557;
  
  public static final int tag_card_tab_bg_focused = 2131165558;
  
  public static final int tag_card_tab_bg_unfocused = 2131165559;
  
  public static final int tag_tab_left_top_icon_focused = 2131165560;
  
  public static final int tag_tab_left_top_icon_unfocused = 2131165561;
  
  public static final int top_head_vip_icon = 2131165562;
  
  public static final int transparent_drawable = 2131165563;
  
  public static final int trysee_vip = 2131165564;
  
  /**
   * The nine uk_ fields run from 2131165565 to 2131165573, with titlein names before titleout
   * names because of character order.
   */
  public static final int uk_item_img_dft_val = 2131165565;
  
  public static final int uk_notitle_img_dft_val = 2131165566;
  
  public static final int uk_titlein_img_dft_val = 2131165567;
  
  public static final int uk_titlein_titlebg_fs_val = 2131165568;
  
  public static final int uk_titlein_titlebg_val = 2131165569;
  
  public static final int uk_titleout_img_dft_val = 2131165570;
  
  public static final int uk_titleout_titlebg_fs_val = 2131165571;
  
  public static final int uk_titleout_titlebg_fs_val_gray = 2131165572;
  
  public static final int uk_titleout_titlebg_val = 2131165573;
  
  /**
   * video_play and video_play_c differ by one, at 2131165574 and 2131165575, while edu_video_play
   * at 2131165242 is a third, separate constant.
   */
  public static final int video_play = 2131165574;
  
  public static final int video_play_c = 2131165575;
  
  /**
   * vip01 to vip16 are zero-padded, so their values track the suffix: vipNN holds 2131165575 plus
   * NN, for example vip01 is 2131165576 and vip16 is 2131165591.
   */
  public static final int vip01 = 2131165576;
  
  public static final int vip02 = 2131165577;
  
  public static final int vip03 = 2131165578;
  
  public static final int vip04 = 2131165579;
  
  public static final int vip05 = 2131165580;
  
  public static final int vip06 = 2131165581;
  
  public static final int vip07 = 2131165582;
  
  public static final int vip08 = 2131165583;
  
  public static final int vip09 = 2131165584;
  
  public static final int vip10 = 2131165585;
  
  public static final int vip11 = 2131165586;
  
  public static final int vip12 = 2131165587;
  
  public static final int vip13 = 2131165588;
  
  public static final int vip14 = 2131165589;
  
  public static final int vip15 = 2131165590;
  
  public static final int vip16 = 2131165591;
  
  /**
   * vip_album_bg at 2131165592 comes after vip16 because the underscore sorts after every digit.
   */
  public static final int vip_album_bg = 2131165592;
  
  public static final int vip_crown_icon = 2131165593;
  
  public static final int vip_loading_view = 2131165594;
  
  public static final int vip_logo = 2131165595;
  
  public static final int vip_pay = 2131165596;
  
  public static final int vip_tilt = 2131165597;
  
  /**
   * This is the highest value, 2131165598. From a1's 2131165184 the span covers 415 numbers for
   * 415 fields, so the set has neither gaps nor duplicates.
   */
  public static final int welcome_permission_desc_bg = 2131165598;
  
  /**
   * The constructor is private and empty, so no instance can be built outside the class. Every
   * field is static, so an instance would hold nothing.
   */
  private R$drawable() {}
}
