/*
 * Holds named int ids in one flat table. Every value shares the upper prefix 0x7f07, and the low
 * 16 bits count upward in the order the names sort as text, so a lookup by name is a plain static
 * field read. Most fields are constants given inline. A smaller set is declared blank and assigned
 * in the static block, and those values fill the slots between the inline ones without breaking
 * the rising order. No state changes after class initialization, no call order is needed, and the
 * class cannot be instantiated.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Declared final and given only static members, so it acts as a namespace: callers write
 * R$drawable.name and never hold an instance.
 */
public final class R$drawable {
    /**
     * The low 16 bits start at zero here and rise along the declaration order, ending at
     * 0x7f07019e in the last field. A new id must keep the 0x7f07 prefix and use a low part that
     * no other field holds.
     */
    public static final int a1 = 0x7f070000;
    /**
     * Names are ordered as text, not as numbers. a10 sorts before a2 because the character 1 comes
     * before 2, so a10 through a14 take low parts 0x0001 through 0x0005, and a2 lands at 0x0006
     * after them.
     */
    public static final int a10 = 0x7f070001;
    public static final int a11 = 0x7f070002;
    public static final int a12 = 0x7f070003;
    public static final int a13 = 0x7f070004;
    public static final int a14 = 0x7f070005;
    public static final int a2 = 0x7f070006;
    public static final int a3 = 0x7f070007;
    public static final int a4 = 0x7f070008;
    public static final int a5 = 0x7f070009;
    public static final int a6 = 0x7f07000a;
    public static final int a7 = 0x7f07000b;
    public static final int a8 = 0x7f07000c;
    /**
     * a9 closes this series at low part 0x000d, thirteen slots after a1. Code that steps through
     * these ids by arithmetic has to follow the text order of the names, not their numeric
     * suffixes.
     */
    public static final int a9 = 0x7f07000d;
    /**
     * The rising order continues straight on from a9, with this field at 0x000e. Any caller that
     * depends on a specific number instead of the field name is tied to this exact table.
     */
    public static final int ad_click_right = 0x7f07000e;
    public static final int ad_close_button = 0x7f07000f;
    public static final int ad_qr_line = 0x7f070010;
    public static final int ad_timming_bg = 0x7f070011;
    public static final int album_card_tab_bottom_bg = 0x7f070012;
    public static final int album_tab_title_bg = 0x7f070013;
    public static final int arrow_white_right = 0x7f070014;
    public static final int back_popupwindow_back = 0x7f070015;
    public static final int back_popupwindow_bg = 0x7f070016;
    public static final int back_popupwindow_close = 0x7f070017;
    public static final int back_popupwindow_guide_bg = 0x7f070018;
    public static final int back_popupwindow_slideback = 0x7f070019;
    public static final int bg_blur = 0x7f07001a;
    public static final int bg_over_bottom = 0x7f07001b;
    public static final int bg_over_top = 0x7f07001c;
    public static final int bg_pause_ad = 0x7f07001d;
    public static final int bg_pause_button = 0x7f07001e;
    public static final int bg_pausead_left = 0x7f07001f;
    public static final int bg_pausead_right = 0x7f070020;
    public static final int bg_pausead_right_new = 0x7f070021;
    public static final int bg_video_card = 0x7f070022;
    public static final int child_bg_default = 0x7f070023;
    public static final int child_login_bg = 0x7f070024;
    public static final int child_login_dialog_simple_bg = 0x7f070025;
    public static final int child_logo = 0x7f070026;
    public static final int child_qibabu_logo = 0x7f070027;
    /**
     * The value jumps from 0x0027 to 0x0029 here, and no field in this class holds 0x7f070028.
     * Callers must not assume the ids are consecutive or walk the range by adding one.
     */
    public static final int child_vip = 0x7f070029;
    public static final int choose_item_default_icon = 0x7f07002a;
    public static final int choose_item_default_layer_list = 0x7f07002b;
    public static final int choose_item_selected_icon = 0x7f07002c;
    public static final int choose_item_selected_layer_list = 0x7f07002d;
    public static final int circle_focus = 0x7f07002e;
    public static final int circle_focus_vip = 0x7f07002f;
    public static final int common_loading_view = 0x7f070030;
    public static final int countdown_bg = 0x7f070031;
    public static final int detail_min_video_layout_bg = 0x7f070032;
    public static final int detail_min_video_layout_vip_icon = 0x7f070033;
    public static final int detail_small_video_buy_vip_bg = 0x7f070034;
    /**
     * This field and every other field declared without an initializer is a blank final. Java
     * requires each of them to be assigned exactly once in the static block below. This one gets
     * 0x0035, which fits between 0x0034 above and 0x0038 below.
     */
    public static final int detail_vip_banner;
    public static final int edu_episode_free;
    public static final int edu_episode_free_selected;
    public static final int edu_player_mask_price_bg = 0x7f070038;
    public static final int edu_player_vip_banner;
    public static final int edu_video_play;
    public static final int edu_vip_player_mask = 0x7f07003b;
    public static final int edu_wechat_logo = 0x7f07003c;
    public static final int epg_arrow_left = 0x7f07003d;
    public static final int epg_arrow_right = 0x7f07003e;
    public static final int epg_bg_about_card = 0x7f07003f;
    public static final int epg_bg_jump_edu_page = 0x7f070040;
    public static final int epg_bg_nick_edit_edit = 0x7f070041;
    public static final int epg_bg_qr_code_card = 0x7f070042;
    /**
     * Blank final later given 0x0043, the only slot left open between epg_bg_qr_code_card at
     * 0x0042 and epg_bubble_background at 0x0044.
     */
    public static final int epg_btn_rect_selector;
    public static final int epg_bubble_background = 0x7f070044;
    public static final int epg_bubble_background_small = 0x7f070045;
    public static final int epg_common_bottom_panel_dialog = 0x7f070046;
    public static final int epg_detail_album_item_title_bg = 0x7f070047;
    public static final int epg_filter_button_background = 0x7f070048;
    public static final int epg_filter_icon_focused = 0x7f070049;
    public static final int epg_filter_icon_normal = 0x7f07004a;
    public static final int epg_filter_icon_selected = 0x7f07004b;
    public static final int epg_filter_icon_selector = 0x7f07004c;
    public static final int epg_filter_selected_tags_text_background = 0x7f07004d;
    public static final int epg_filter_separator = 0x7f07004e;
    public static final int epg_filter_sidebar_button_background = 0x7f07004f;
    public static final int epg_filter_sidebar_title_background = 0x7f070050;
    public static final int epg_history_clear_all_icon = 0x7f070051;
    public static final int epg_history_clear_all_icon_focused = 0x7f070052;
    public static final int epg_history_clear_all_icon_normal = 0x7f070053;
    public static final int epg_history_delete_icon = 0x7f070054;
    public static final int epg_history_delete_overlay = 0x7f070055;
    public static final int epg_history_header_divider = 0x7f070056;
    public static final int epg_history_header_title_bg = 0x7f070057;
    public static final int epg_history_single_delete_icon = 0x7f070058;
    public static final int epg_history_single_delete_icon_focused = 0x7f070059;
    public static final int epg_history_single_delete_icon_normal = 0x7f07005a;
    public static final int epg_ic_about_phone = 0x7f07005b;
    public static final int epg_ic_account_manage = 0x7f07005c;
    /**
     * These two blank finals take 0x005d and 0x005e, the two slots between epg_ic_account_manage
     * at 0x005c and epg_ic_feed_back at 0x005f.
     */
    public static final int epg_ic_avatar_normal;
    public static final int epg_ic_avatar_vip;
    public static final int epg_ic_feed_back = 0x7f07005f;
    public static final int epg_ic_log_out = 0x7f070060;
    public static final int epg_ic_play_set = 0x7f070061;
    public static final int epg_ic_privacy_policy = 0x7f070062;
    public static final int epg_ic_tanhao = 0x7f070063;
    public static final int epg_ic_ver_update = 0x7f070064;
    public static final int epg_ic_view_report = 0x7f070065;
    public static final int epg_keyboard_abc_focus = 0x7f070066;
    public static final int epg_keyboard_abc_normal = 0x7f070067;
    public static final int epg_keyboard_abc_selector = 0x7f070068;
    public static final int epg_keyboard_num_btn_bg_unfocus = 0x7f070069;
    public static final int epg_keyboard_pass_hide_focus = 0x7f07006a;
    public static final int epg_keyboard_pass_hide_normal = 0x7f07006b;
    public static final int epg_keyboard_pass_trans_focus = 0x7f07006c;
    public static final int epg_keyboard_pass_trans_normal = 0x7f07006d;
    public static final int epg_keyboard_passlogin_error = 0x7f07006e;
    public static final int epg_keylogin_phone_ok = 0x7f07006f;
    public static final int epg_login_fragment_item_view_backgroud_focus = 0x7f070070;
    /**
     * A run of five blank finals, filled as 0x0071 through 0x0075, bridges the inline ids at
     * 0x0070 above and 0x0076 below. Each assignment in the static block names its field
     * explicitly, so the order of statements there does not change which value a field gets.
     */
    public static final int epg_login_pass_hide_selector;
    public static final int epg_login_pass_trans_selector;
    public static final int epg_loginkeyboard_capital_icon;
    public static final int epg_loginkeyboard_capital_icon_default;
    public static final int epg_loginkeyboard_capital_icon_focus;
    public static final int epg_mine_vip_view_bg = 0x7f070076;
    public static final int epg_myaccount_icon = 0x7f070077;
    /**
     * Low parts 0x0078 and 0x0079 are skipped between epg_myaccount_icon and this field, so the
     * table is sparse here too.
     */
    public static final int epg_search_delete_hint_bg = 0x7f07007a;
    public static final int epg_search_keyboard_grid_cell_bg = 0x7f07007b;
    public static final int epg_search_search_icon = 0x7f07007c;
    /**
     * Blank final given 0x007d, the single value between 0x007c above and flash at 0x007e below.
     */
    public static final int epg_verify_img_default;
    public static final int flash = 0x7f07007e;
    public static final int focus_layer_down = 0x7f07007f;
    public static final int focus_layer_left = 0x7f070080;
    public static final int focus_layer_right = 0x7f070081;
    public static final int focus_layer_up = 0x7f070082;
    /**
     * 0x0083 is skipped just before this field, the second gap in this stretch after the one at
     * 0x0078 and 0x0079.
     */
    public static final int gala_login_bg = 0x7f070084;
    public static final int guide_tip_defualt_bg = 0x7f070085;
    public static final int head_vip_icon = 0x7f070086;
    /**
     * Larger runs are skipped around here. After head_vip_icon at 0x0086 the next value is 0x0089,
     * then home_tab_bg jumps to 0x0099 and ic_launcher to 0x00b0. As a result, 0x008a through
     * 0x0098 and 0x009a through 0x00af belong to no field in this class.
     */
    public static final int home_edu_price_bg = 0x7f070089;
    public static final int home_tab_bg = 0x7f070099;
    public static final int ic_launcher = 0x7f0700b0;
    public static final int ic_launcher_background = 0x7f0700b1;
    public static final int icon_baby_info_bg = 0x7f0700b2;
    public static final int icon_buy = 0x7f0700b3;
    public static final int icon_error = 0x7f0700b4;
    public static final int icon_general_default_m_selected = 0x7f0700b5;
    public static final int icon_general_default_m_subscribe = 0x7f0700b6;
    public static final int icon_general_focus_m_selected = 0x7f0700b7;
    public static final int icon_general_focus_m_subscribe = 0x7f0700b8;
    public static final int icon_rest = 0x7f0700b9;
    public static final int icon_vip_info_bg = 0x7f0700ba;
    public static final int ip_card_all_focused = 0x7f0700bb;
    public static final int ip_card_all_unfocused = 0x7f0700bc;
    public static final int ip_role_focus_bg = 0x7f0700bd;
    public static final int iqui_dialog_button_focus_bg = 0x7f0700be;
    /**
     * Blank final set to 0x00bf, between its inline neighbours at 0x00be and 0x00c0.
     */
    public static final int iqui_dialog_content_bg;
    public static final int iqui_dialog_operator_bg = 0x7f0700c0;
    public static final int iqui_dialog_operator_bt_bg = 0x7f0700c1;
    public static final int iqui_dialog_scrollbar_select = 0x7f0700c2;
    public static final int iqui_dialog_scrollbar_unselect = 0x7f0700c3;
    public static final int iqui_subscribe_medium_icon = 0x7f0700c4;
    public static final int item_vipbg_in_vip129_page = 0x7f0700c5;
    public static final int item_vipbg_in_vip_page = 0x7f0700c6;
    public static final int jumpbg = 0x7f0700c7;
    public static final int keyitem_text_color = 0x7f0700c8;
    public static final int launcher = 0x7f0700c9;
    public static final int left_corner = 0x7f0700ca;
    public static final int loading_global = 0x7f0700cb;
    /**
     * The two local_rectangle blank finals take 0x00cc and 0x00cd. Together with logo_02 at 0x00cf
     * a few lines down, they show that blank finals can stand alone or in runs anywhere in the
     * table.
     */
    public static final int local_rectangle_default_white_bg;
    public static final int local_rectangle_focus_bg;
    public static final int logo_01 = 0x7f0700ce;
    public static final int logo_02;
    public static final int logo_03 = 0x7f0700d0;
    public static final int medal = 0x7f0700d1;
    public static final int medal_animation_bg = 0x7f0700d2;
    public static final int new_history_rb_icon = 0x7f0700d3;
    public static final int new_history_title_bg = 0x7f0700d4;
    public static final int new_tab_icon = 0x7f0700d5;
    public static final int non_vip_album_bg = 0x7f0700d6;
    /**
     * normal_cycle and normal_lock are blank finals given 0x00d7 and 0x00d8, and the inline
     * notification ids resume at 0x00d9.
     */
    public static final int normal_cycle;
    public static final int normal_lock;
    public static final int notification_action_background = 0x7f0700d9;
    public static final int notification_bg = 0x7f0700da;
    public static final int notification_bg_low = 0x7f0700db;
    public static final int notification_bg_low_normal = 0x7f0700dc;
    public static final int notification_bg_low_pressed = 0x7f0700dd;
    public static final int notification_bg_normal = 0x7f0700de;
    public static final int notification_bg_normal_pressed = 0x7f0700df;
    public static final int notification_icon_background = 0x7f0700e0;
    public static final int notification_template_icon_bg = 0x7f0700e1;
    public static final int notification_template_icon_low_bg = 0x7f0700e2;
    public static final int notification_tile_bg = 0x7f0700e3;
    public static final int notify_panel_notification_icon_bg = 0x7f0700e4;
    public static final int page_item_default_icon = 0x7f0700e5;
    /**
     * pause and play are blank finals at 0x00e6 and 0x00e8. The inline pause_ad_tip_bg takes
     * 0x00e7 between them because its name sorts after pause and before play.
     */
    public static final int pause;
    public static final int pause_ad_tip_bg = 0x7f0700e7;
    public static final int play;
    public static final int player_ad_loading_global = 0x7f0700e9;
    public static final int player_ad_toast_bg = 0x7f0700ea;
    public static final int player_guide = 0x7f0700eb;
    /**
     * Blank finals at 0x00ec and 0x00ed; the inline sequence resumes at 0x00ee on the next field.
     */
    public static final int player_guide_bg;
    public static final int player_guide_bg_low_version_sys;
    public static final int player_interact_btn_bg_focused = 0x7f0700ee;
    public static final int player_interact_btn_bg_unfocused = 0x7f0700ef;
    public static final int player_video_list_vip_corner = 0x7f0700f0;
    public static final int purchase_icon_tennis = 0x7f0700f1;
    public static final int purchase_icon_vip = 0x7f0700f2;
    public static final int qr_code_icon = 0x7f0700f3;
    public static final int qr_divide_line = 0x7f0700f4;
    public static final int qr_full_screen_lt = 0x7f0700f5;
    public static final int qr_full_screen_rb = 0x7f0700f6;
    public static final int qrcode_outline = 0x7f0700f7;
    public static final int right_arrow = 0x7f0700f8;
    public static final int scan_line = 0x7f0700f9;
    public static final int scrollbar_vertical_thumb = 0x7f0700fa;
    public static final int scrollbar_vertical_track = 0x7f0700fb;
    public static final int seekbar_bg = 0x7f0700fc;
    public static final int seekbar_thumb_bg = 0x7f0700fd;
    /**
     * select_cycle and select_lock fill 0x00fe and 0x00ff. The next field moves to three hex
     * digits at 0x0100 and still keeps the same 0x7f07 prefix.
     */
    public static final int select_cycle;
    public static final int select_lock;
    public static final int shape_vip_head_bg = 0x7f070100;
    public static final int share_ad_click_tips_circle = 0x7f070101;
    public static final int share_bg_dialog_privacy_item = 0x7f070102;
    public static final int share_bg_focus_home = 0x7f070103;
    public static final int share_bg_focus_home_vip = 0x7f070104;
    public static final int share_bg_focus_player = 0x7f070105;
    public static final int share_bg_force_upgrade_progress = 0x7f070106;
    public static final int share_bg_red_dot = 0x7f070107;
    public static final int share_bg_usual_func_item = 0x7f070108;
    public static final int share_btn_corner_focus_bg = 0x7f070109;
    public static final int share_btn_corner_normal_bg = 0x7f07010a;
    public static final int share_btn_corner_selector = 0x7f07010b;
    public static final int share_bubble_tip = 0x7f07010c;
    public static final int share_child_login_dialog_eye_protect = 0x7f07010d;
    public static final int share_child_login_dialog_high_definition = 0x7f07010e;
    public static final int share_child_login_dialog_skip_ad_bg = 0x7f07010f;
    public static final int share_clock = 0x7f070110;
    public static final int share_common_cb_check = 0x7f070111;
    public static final int share_common_cb_focus = 0x7f070112;
    public static final int share_common_cb_focus_check = 0x7f070113;
    public static final int share_common_cb_normal = 0x7f070114;
    public static final int share_common_check_box_selector = 0x7f070115;
    public static final int share_corner_knowledge = 0x7f070116;
    public static final int share_corner_limited_free = 0x7f070117;
    public static final int share_corner_login = 0x7f070118;
    public static final int share_corner_vip = 0x7f070119;
    public static final int share_default_no_bg_image = 0x7f07011a;
    public static final int share_default_placeholder = 0x7f07011b;
    public static final int share_default_placeholder_hat = 0x7f07011c;
    public static final int share_default_placeholder_image = 0x7f07011d;
    public static final int share_default_placeholder_item_img = 0x7f07011e;
    public static final int share_exit_ip_bg_selector = 0x7f07011f;
    public static final int share_exit_plugin_btn_focus_shape = 0x7f070120;
    public static final int share_exit_plugin_btn_normal_shape = 0x7f070121;
    public static final int share_exit_plugin_btn_selector = 0x7f070122;
    public static final int share_exit_retain_dialog_dim_bg = 0x7f070123;
    public static final int share_feedback_background = 0x7f070124;
    public static final int share_fg_force_upgrade_progress = 0x7f070125;
    public static final int share_gender_boy_focus = 0x7f070126;
    public static final int share_gender_boy_normal = 0x7f070127;
    public static final int share_gender_girl_focus = 0x7f070128;
    public static final int share_gender_girl_normal = 0x7f070129;
    public static final int share_global_dialog_btn_bg_focus = 0x7f07012a;
    public static final int share_global_dialog_btn_bg_unfocus = 0x7f07012b;
    public static final int share_global_dialog_btn_selector = 0x7f07012c;
    public static final int share_global_dialog_gradient_line = 0x7f07012d;
    public static final int share_global_dialog_new_bg = 0x7f07012e;
    public static final int share_global_dialog_new_bg_gala = 0x7f07012f;
    public static final int share_ic_mine_left_arrow = 0x7f070130;
    public static final int share_ic_mine_right_arrow = 0x7f070131;
    public static final int share_ic_player_record = 0x7f070132;
    /**
     * Last blank final in declaration order, given 0x0133 between 0x0132 and 0x0134.
     */
    public static final int share_ic_vip_crown;
    public static final int share_item_calendar = 0x7f070134;
    public static final int share_item_focus_titlebg_corners = 0x7f070135;
    public static final int share_item_focus_titlebg_corners_gray = 0x7f070136;
    public static final int share_item_title_focus_bg = 0x7f070137;
    public static final int share_lishijilu = 0x7f070138;
    public static final int share_lock_choose_bg = 0x7f070139;
    public static final int share_login_privacy_text_color = 0x7f07013a;
    public static final int share_medal_text_bg = 0x7f07013b;
    public static final int share_mine_tab_child_info_bg = 0x7f07013c;
    public static final int share_mine_tab_empty_history = 0x7f07013d;
    public static final int share_mine_tab_vip_bg = 0x7f07013e;
    public static final int share_plugin_exit_bg = 0x7f07013f;
    public static final int share_plugin_exit_normal = 0x7f070140;
    public static final int share_plugin_exit_press = 0x7f070141;
    public static final int share_qr_code_view_bg = 0x7f070142;
    public static final int share_quick_login_dialog_bg = 0x7f070143;
    public static final int share_recommend_corner = 0x7f070144;
    public static final int share_record_item_title_bg = 0x7f070145;
    public static final int share_screensaver_click_tips_bg_shape = 0x7f070146;
    public static final int share_screensaver_click_tips_circle = 0x7f070147;
    public static final int share_small_player_box = 0x7f070148;
    public static final int share_small_player_default = 0x7f070149;
    public static final int share_small_window_default_bg = 0x7f07014a;
    public static final int share_status_bar_logo = 0x7f07014b;
    public static final int share_tab_bg_focus = 0x7f07014c;
    public static final int share_tab_bg_focus_new = 0x7f07014d;
    public static final int share_tab_item_bg_sel = 0x7f07014e;
    public static final int share_tab_item_rich_img_place = 0x7f07014f;
    /**
     * No field here holds low part 0x0150 or 0x0151, so the value after
     * share_tab_item_rich_img_place at 0x014f is 0x0152.
     */
    public static final int share_text_underline_layer_list = 0x7f070152;
    public static final int share_text_underline_selector = 0x7f070153;
    public static final int share_titlein_cover_left_bg = 0x7f070154;
    public static final int share_titlein_cover_right_bg = 0x7f070155;
    public static final int share_toast_background = 0x7f070156;
    public static final int share_top_actionbar_tip_bg = 0x7f070157;
    public static final int share_topbar_icon_boy = 0x7f070158;
    public static final int share_topbar_icon_girl = 0x7f070159;
    public static final int share_uikit_card_header_icon = 0x7f07015a;
    public static final int share_vip_hint_bg = 0x7f07015b;
    public static final int share_xiaoqi_bubble_bottom_left = 0x7f07015c;
    public static final int share_xiaoqi_bubble_bottom_left_large = 0x7f07015d;
    public static final int share_xiaoqi_bubble_bottom_left_small = 0x7f07015e;
    public static final int share_xiaoqi_bubble_bottom_right = 0x7f07015f;
    public static final int share_xiaoqi_bubble_bottom_right_large = 0x7f070160;
    public static final int share_xiaoqi_bubble_bottom_right_small = 0x7f070161;
    public static final int share_xiaoqi_bubble_left = 0x7f070162;
    public static final int share_xiaoqi_bubble_left_large = 0x7f070163;
    public static final int share_xiaoqi_bubble_left_small = 0x7f070164;
    public static final int share_xiaoqi_scenario_exit_bg = 0x7f070165;
    public static final int share_xiaoqi_scenario_first_launch_bg = 0x7f070166;
    public static final int share_xiaoqi_scenario_idle_bg = 0x7f070167;
    public static final int share_xiaoqi_unlock_dialog_bg = 0x7f070168;
    public static final int share_yellow_bg_selector = 0x7f070169;
    public static final int share_yellow_btn_bg = 0x7f07016a;
    public static final int share_yellow_btn_bg_press = 0x7f07016b;
    public static final int small_player_last_play_label = 0x7f07016c;
    public static final int small_player_recommend_label = 0x7f07016d;
    public static final int small_player_title_bg = 0x7f07016e;
    public static final int small_tv_view_bottom_bg = 0x7f07016f;
    public static final int small_window_default_bg = 0x7f070170;
    public static final int star = 0x7f070171;
    public static final int tab_card_text_bg = 0x7f070172;
    public static final int tab_card_text_bg_selector = 0x7f070173;
    public static final int tab_card_text_color = 0x7f070174;
    public static final int tab_select_indicator_icon = 0x7f070175;
    public static final int tag_card_tab_bg_focused = 0x7f070176;
    public static final int tag_card_tab_bg_unfocused = 0x7f070177;
    public static final int tag_tab_left_top_icon_focused = 0x7f070178;
    public static final int tag_tab_left_top_icon_unfocused = 0x7f070179;
    public static final int top_head_vip_icon = 0x7f07017a;
    public static final int transparent_drawable = 0x7f07017b;
    public static final int trysee_vip = 0x7f07017c;
    public static final int uk_item_img_dft_val = 0x7f07017d;
    public static final int uk_notitle_img_dft_val = 0x7f07017e;
    public static final int uk_titlein_img_dft_val = 0x7f07017f;
    public static final int uk_titlein_titlebg_fs_val = 0x7f070180;
    public static final int uk_titlein_titlebg_val = 0x7f070181;
    public static final int uk_titleout_img_dft_val = 0x7f070182;
    public static final int uk_titleout_titlebg_fs_val = 0x7f070183;
    public static final int uk_titleout_titlebg_fs_val_gray = 0x7f070184;
    public static final int uk_titleout_titlebg_val = 0x7f070185;
    public static final int video_play = 0x7f070186;
    public static final int video_play_c = 0x7f070187;
    /**
     * Unlike the a-series, vip01 to vip16 use two-digit suffixes, so text order and numeric order
     * agree. Their values run from 0x0188 through 0x0197, with vip01 first.
     */
    public static final int vip01 = 0x7f070188;
    public static final int vip02 = 0x7f070189;
    public static final int vip03 = 0x7f07018a;
    public static final int vip04 = 0x7f07018b;
    public static final int vip05 = 0x7f07018c;
    public static final int vip06 = 0x7f07018d;
    public static final int vip07 = 0x7f07018e;
    public static final int vip08 = 0x7f07018f;
    public static final int vip09 = 0x7f070190;
    public static final int vip10 = 0x7f070191;
    public static final int vip11 = 0x7f070192;
    public static final int vip12 = 0x7f070193;
    public static final int vip13 = 0x7f070194;
    public static final int vip14 = 0x7f070195;
    public static final int vip15 = 0x7f070196;
    public static final int vip16 = 0x7f070197;
    public static final int vip_album_bg = 0x7f070198;
    public static final int vip_crown_icon = 0x7f070199;
    public static final int vip_loading_view = 0x7f07019a;
    public static final int vip_logo = 0x7f07019b;
    public static final int vip_pay = 0x7f07019c;
    public static final int vip_tilt = 0x7f07019d;
    /**
     * Highest id in the class. Its low part 0x019e is 414 when counted from a1 at zero.
     */
    public static final int welcome_permission_desc_bg = 0x7f07019e;

    // Set at class initialization, so these ids are not compile-time constants.
    static {
        // Each statement here writes one blank final exactly once, and Java rejects the class if
        // any is left unassigned or assigned twice. Another class that reads one of these fields
        // causes this block to run first, so it sees these values and not the default zero.
        detail_vip_banner = 0x7f070035;
        edu_episode_free = 0x7f070036;
        edu_episode_free_selected = 0x7f070037;
        edu_player_vip_banner = 0x7f070039;
        edu_video_play = 0x7f07003a;
        // These fields are not constant expressions, so they cannot be used as switch case labels
        // or annotation values. Classes that use them read the field at run time instead of
        // copying the number in.
        epg_btn_rect_selector = 0x7f070043;
        epg_ic_avatar_normal = 0x7f07005d;
        epg_ic_avatar_vip = 0x7f07005e;
        epg_login_pass_hide_selector = 0x7f070071;
        epg_login_pass_trans_selector = 0x7f070072;
        epg_loginkeyboard_capital_icon = 0x7f070073;
        epg_loginkeyboard_capital_icon_default = 0x7f070074;
        epg_loginkeyboard_capital_icon_focus = 0x7f070075;
        epg_verify_img_default = 0x7f07007d;
        iqui_dialog_content_bg = 0x7f0700bf;
        local_rectangle_default_white_bg = 0x7f0700cc;
        local_rectangle_focus_bg = 0x7f0700cd;
        // The values assigned here range from 0x0035 up to 0x0133, and each one takes a slot that
        // no inline field uses. Any new assignment must likewise pick a value that no other field
        // in the class holds.
        logo_02 = 0x7f0700cf;
        normal_cycle = 0x7f0700d7;
        normal_lock = 0x7f0700d8;
        pause = 0x7f0700e6;
        play = 0x7f0700e8;
        player_guide_bg = 0x7f0700ec;
        player_guide_bg_low_version_sys = 0x7f0700ed;
        select_cycle = 0x7f0700fe;
        select_lock = 0x7f0700ff;
        // Last assignment in the block; once it runs, every field in the class holds its value.
        share_ic_vip_crown = 0x7f070133;
    }

    /**
     * Private and empty, so no code outside the class can create an instance; all access goes
     * through the static fields.
     */
    private R$drawable() {
    }
}
