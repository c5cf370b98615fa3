/*
 * Holds the fixed int ids that the rest of the program refers to by name, one public static final
 * constant per name and nothing else. The values start at 0x7f080000 (2131230720 in decimal) and
 * rise by exactly one per constant, in the same order as the names sorted by character code,
 * ending at 0x7f0803a8 after 937 constants, so no two names share a value. Every field is a
 * compile-time constant, so callers read it with no setup and in any order. The class keeps no
 * state and cannot be instantiated.
 */
package com.bralazo.wonderland;

/**
 * Being final and having only a private constructor, the type is purely a namespace for the
 * constants below: nothing can extend it or create an instance, and all access goes through the
 * class name, as in R$id.container. Code that needs an id should read the field rather than copy
 * its hex literal, because the field is the one place where the name and the number are paired.
 */
public final class R$id {

    /**
     * The ten all-capital names, BOLD through VERTICAL, take the lowest values, 0x7f080000 to
     * 0x7f080009, ahead of every lowercase name, because capital letters have smaller character
     * codes than lowercase ones. BOLD is the base of the whole run: any constant here equals BOLD
     * plus its position in the list, so VERTICAL is BOLD + 9 and xiao_qi_view at the very end is
     * BOLD + 936.
     */
    public static final int BOLD = 0x7f080000;
    /**
     * BOLD_ITALIC comes directly after BOLD because a name that only extends another sorts right
     * after it. ITALIC here and italic further down at 0x7f0801b4 are separate constants with
     * different values, since Java field names are case-sensitive.
     */
    public static final int BOLD_ITALIC = 0x7f080001;
    public static final int HORIZONTAL = 0x7f080002;
    public static final int ITALIC = 0x7f080003;
    public static final int LEFT_BOTTOM = 0x7f080004;
    public static final int LEFT_TOP = 0x7f080005;
    /**
     * NORMAL (0x7f080006) and the lowercase normal (0x7f080207) are distinct fields. Using one
     * where the other is meant still compiles, so a mix-up shows only at run time, as an id that
     * matches nothing the caller expected.
     */
    public static final int NORMAL = 0x7f080006;
    public static final int RIGHT_BOTTOM = 0x7f080007;
    public static final int RIGHT_TOP = 0x7f080008;
    public static final int VERTICAL = 0x7f080009;
    /**
     * action0 comes before action_container because the digit 0 has a lower character code than
     * the underscore. After a shared prefix, a name that continues with a digit sorts ahead of one
     * that continues with an underscore.
     */
    public static final int action0 = 0x7f08000a;
    public static final int action_container = 0x7f08000b;
    public static final int action_divider = 0x7f08000c;
    public static final int action_image = 0x7f08000d;
    public static final int action_text = 0x7f08000e;
    public static final int actions = 0x7f08000f;
    public static final int active_window_bg = 0x7f080010;
    public static final int active_window_button = 0x7f080011;
    public static final int airecognize_result_role_fl_id = 0x7f080012;
    public static final int airecognize_result_role_name_id = 0x7f080013;
    public static final int album_img = 0x7f080014;
    /**
     * These fields are constant expressions, so a class compiled against them stores the literal
     * number, not a reference to the field. If a value here is edited, such classes keep using the
     * old number until they are compiled again, which can leave two parts of the program
     * disagreeing about the same name.
     */
    public static final int all = 0x7f080015;
    public static final int animation_time = 0x7f080016;
    public static final int animation_x = 0x7f080017;
    public static final int animation_y = 0x7f080018;
    public static final int animator_text_size = 0x7f080019;
    public static final int app_exit_button = 0x7f08001a;
    public static final int async = 0x7f08001b;
    public static final int avatar_container = 0x7f08001c;
    /**
     * The bit-stream label ids are in name order, not resolution order: 1080p gets 0x7f08001d, 4k
     * gets 0x7f08001e and 720p gets 0x7f08001f, followed by high and then the bare label. Code
     * that ranks these ids numerically would put 4k between 1080p and 720p, so any ordering by
     * quality has to be written out explicitly.
     */
    public static final int bit_stream_1080p_label = 0x7f08001d;
    public static final int bit_stream_4k_label = 0x7f08001e;
    public static final int bit_stream_720p_label = 0x7f08001f;
    public static final int bit_stream_high_label = 0x7f080020;
    public static final int bit_stream_label = 0x7f080021;
    public static final int blocking = 0x7f080022;
    /**
     * Direction-like names are spread across the list rather than grouped: bottom is 0x7f080023,
     * end 0x7f080069, left 0x7f0801e1, right 0x7f08024a, start 0x7f0802d4 and top 0x7f080322.
     * Their relative values carry no geometric meaning and only mirror alphabetical order.
     */
    public static final int bottom = 0x7f080023;
    /**
     * btn1 through btn8 form one unbroken run, 0x7f080024 to 0x7f08002b, so with the values as
     * written btnN equals btn1 + (N - 1). For example, btn5 is 0x7f080024 + 4 = 0x7f080028. That
     * arithmetic depends on all eight literals staying consecutive; changing any one of them
     * breaks index-based lookups without any compile error.
     */
    public static final int btn1 = 0x7f080024;
    public static final int btn2 = 0x7f080025;
    public static final int btn3 = 0x7f080026;
    public static final int btn4 = 0x7f080027;
    public static final int btn5 = 0x7f080028;
    public static final int btn6 = 0x7f080029;
    public static final int btn7 = 0x7f08002a;
    public static final int btn8 = 0x7f08002b;
    public static final int btn_clear = 0x7f08002c;
    public static final int btn_close_dialog = 0x7f08002d;
    public static final int btn_delete = 0x7f08002e;
    /**
     * The spelled-out digit buttons follow alphabetical order, not numeric order: btn_eight is
     * 0x7f08002f, btn_five 0x7f080032, btn_one 0x7f080035, btn_two 0x7f080039 and btn_zero
     * 0x7f08003b, with btn_exit_app, btn_exit_powered_up, btn_night and btn_unlock mixed in.
     * Mapping a digit to its button therefore needs an explicit table or switch that names each
     * constant.
     */
    public static final int btn_eight = 0x7f08002f;
    public static final int btn_exit_app = 0x7f080030;
    public static final int btn_exit_powered_up = 0x7f080031;
    public static final int btn_five = 0x7f080032;
    public static final int btn_four = 0x7f080033;
    public static final int btn_night = 0x7f080034;
    public static final int btn_one = 0x7f080035;
    public static final int btn_seven = 0x7f080036;
    public static final int btn_six = 0x7f080037;
    public static final int btn_three = 0x7f080038;
    public static final int btn_two = 0x7f080039;
    public static final int btn_unlock = 0x7f08003a;
    public static final int btn_zero = 0x7f08003b;
    public static final int button_full_screen = 0x7f08003c;
    public static final int button_login = 0x7f08003d;
    public static final int button_panel = 0x7f08003e;
    public static final int button_pause = 0x7f08003f;
    public static final int button_release = 0x7f080040;
    /**
     * The two seek buttons differ only in minus versus plus, and minus sorts first, giving
     * 0x7f080041 and 0x7f080042. The 30 in both names plays no part in either value.
     */
    public static final int button_seek_minus_30 = 0x7f080041;
    public static final int button_seek_plus_30 = 0x7f080042;
    public static final int button_sleep = 0x7f080043;
    public static final int buy = 0x7f080044;
    public static final int buy_large = 0x7f080045;
    public static final int buy_vip_label = 0x7f080046;
    public static final int buy_vip_tip_panel = 0x7f080047;
    public static final int cancel_action = 0x7f080048;
    /**
     * card_focus (0x7f080049), epg_card_focus (0x7f08007f) and multi_card_focus (0x7f080202) are
     * independent constants. A shared word in their names gives them no numeric relation, and code
     * that tests for one does not match the others.
     */
    public static final int card_focus = 0x7f080049;
    public static final int cb_env_select = 0x7f08004a;
    public static final int cb_simulate_low_memory_mode = 0x7f08004b;
    public static final int center_panel = 0x7f08004c;
    public static final int child_age = 0x7f08004d;
    public static final int child_icon = 0x7f08004e;
    public static final int child_info_container = 0x7f08004f;
    public static final int child_name = 0x7f080050;
    /**
     * choose_item_1, choose_item_2 and choose_item_3 are consecutive, 0x7f080051 through
     * 0x7f080053, so choose_item_1 + k gives item k + 1 for k from 0 to 2.
     */
    public static final int choose_item_1 = 0x7f080051;
    public static final int choose_item_2 = 0x7f080052;
    public static final int choose_item_3 = 0x7f080053;
    public static final int chronometer = 0x7f080054;
    public static final int clear_data = 0x7f080055;
    public static final int click_ok = 0x7f080056;
    /**
     * As a compile-time constant, container (0x7f080057) can be used as a case label in a Java
     * switch. The compiler rejects a switch whose labels repeat a value, and that cannot happen
     * among these constants because no value appears twice.
     */
    public static final int container = 0x7f080057;
    /**
     * debug_btn0 to debug_btn5 form a run starting at 0x7f080058, so debug_btnN is debug_btn0 + N;
     * debug_btn5 works out to 0x7f080058 + 5 = 0x7f08005d. An index outside 0 to 5 does not fail:
     * it lands on container just below the run or on desc_panel just above it, so any such
     * arithmetic needs its own range check.
     */
    public static final int debug_btn0 = 0x7f080058;
    public static final int debug_btn1 = 0x7f080059;
    public static final int debug_btn2 = 0x7f08005a;
    public static final int debug_btn3 = 0x7f08005b;
    public static final int debug_btn4 = 0x7f08005c;
    public static final int debug_btn5 = 0x7f08005d;
    public static final int desc_panel = 0x7f08005e;
    public static final int device_id_text = 0x7f08005f;
    public static final int device_id_text_content = 0x7f080060;
    public static final int device_name = 0x7f080061;
    public static final int dialog_icon = 0x7f080062;
    public static final int dialog_message = 0x7f080063;
    public static final int dialog_title = 0x7f080064;
    public static final int edu_qr_code = 0x7f080065;
    public static final int edu_rights_deadline = 0x7f080066;
    public static final int empty_image_and_text = 0x7f080067;
    /**
     * empty_view (0x7f080068) and view_empty (0x7f080379) are different constants even though
     * their names hold the same words. Only the exact spelling picks the value, so swapping word
     * order in a name yields an unrelated id.
     */
    public static final int empty_view = 0x7f080068;
    public static final int end = 0x7f080069;
    public static final int end_padder = 0x7f08006a;
    /**
     * From here the names sharing the epg_ prefix occupy one long block, 0x7f08006b through
     * 0x7f080158, only because they sort together; sub-prefixes such as epg_about_ and
     * epg_codelogin_ cluster the same way inside it. Testing membership with a numeric range
     * between those two endpoints works only while every literal in between stays where it is.
     */
    public static final int epg_about_cable_net_address = 0x7f08006b;
    public static final int epg_about_channel = 0x7f08006c;
    public static final int epg_about_hardware_info = 0x7f08006d;
    public static final int epg_about_software_ver = 0x7f08006e;
    public static final int epg_about_sys_ver = 0x7f08006f;
    public static final int epg_about_wireless_net_address = 0x7f080070;
    public static final int epg_account_manage_qr_view = 0x7f080071;
    public static final int epg_account_qr_code_iv = 0x7f080072;
    public static final int epg_arrow_left = 0x7f080073;
    public static final int epg_arrow_right = 0x7f080074;
    public static final int epg_baby_detail_age = 0x7f080075;
    public static final int epg_baby_detail_gender = 0x7f080076;
    public static final int epg_baby_detail_nick = 0x7f080077;
    public static final int epg_birth_edit_subtitle = 0x7f080078;
    public static final int epg_birth_edit_title = 0x7f080079;
    public static final int epg_btn_back_to_message = 0x7f08007a;
    public static final int epg_btn_login_by_password = 0x7f08007b;
    public static final int epg_btn_to_message = 0x7f08007c;
    public static final int epg_btn_to_password = 0x7f08007d;
    public static final int epg_calendar_view = 0x7f08007e;
    public static final int epg_card_focus = 0x7f08007f;
    public static final int epg_codelogin_btn_login = 0x7f080080;
    public static final int epg_codelogin_code_cursor = 0x7f080081;
    public static final int epg_codelogin_code_focusview = 0x7f080082;
    public static final int epg_codelogin_code_img = 0x7f080083;
    public static final int epg_codelogin_code_tips = 0x7f080084;
    public static final int epg_codelogin_code_title = 0x7f080085;
    public static final int epg_codelogin_error = 0x7f080086;
    public static final int epg_codelogin_mark = 0x7f080087;
    public static final int epg_codelogin_progressbar = 0x7f080088;
    public static final int epg_codelogin_t9 = 0x7f080089;
    public static final int epg_common_category_container = 0x7f08008a;
    public static final int epg_common_category_content_container_multiple = 0x7f08008b;
    public static final int epg_common_category_content_container_single = 0x7f08008c;
    public static final int epg_common_category_focus_view = 0x7f08008d;
    public static final int epg_common_focus_view = 0x7f08008e;
    public static final int epg_common_horizontal_grid_view = 0x7f08008f;
    public static final int epg_common_loading_progress_bar = 0x7f080090;
    public static final int epg_common_message_view = 0x7f080091;
    public static final int epg_common_single_list_container = 0x7f080092;
    public static final int epg_common_single_list_title_text = 0x7f080093;
    public static final int epg_common_tab_text_view = 0x7f080094;
    public static final int epg_common_title_text = 0x7f080095;
    public static final int epg_common_vertical_grid_view = 0x7f080096;
    public static final int epg_compound_left_label_content = 0x7f080097;
    public static final int epg_compound_left_label_first = 0x7f080098;
    public static final int epg_compound_left_label_second = 0x7f080099;
    public static final int epg_default_set = 0x7f08009a;
    public static final int epg_delete_hint = 0x7f08009b;
    public static final int epg_detail_album_item_duration = 0x7f08009c;
    public static final int epg_detail_album_item_image = 0x7f08009d;
    public static final int epg_detail_album_item_login_icon = 0x7f08009e;
    public static final int epg_detail_album_item_playing = 0x7f08009f;
    public static final int epg_detail_album_item_text = 0x7f0800a0;
    public static final int epg_detail_album_item_title = 0x7f0800a1;
    public static final int epg_detail_album_item_vip_icon = 0x7f0800a2;
    public static final int epg_detail_focus_view = 0x7f0800a3;
    public static final int epg_detail_result_grid_view = 0x7f0800a4;
    public static final int epg_filter_button = 0x7f0800a5;
    public static final int epg_filter_button_container = 0x7f0800a6;
    public static final int epg_filter_focus_view = 0x7f0800a7;
    public static final int epg_filter_selected_tags_text = 0x7f0800a8;
    public static final int epg_filter_side_bar = 0x7f0800a9;
    public static final int epg_filter_title = 0x7f0800aa;
    public static final int epg_filter_video_list_container = 0x7f0800ab;
    public static final int epg_gdutv_dialog_text_downloading_state = 0x7f0800ac;
    public static final int epg_gdutv_dialog_text_message = 0x7f0800ad;
    public static final int epg_gdutv_dialog_text_title = 0x7f0800ae;
    public static final int epg_gender_item_boy = 0x7f0800af;
    public static final int epg_gender_item_girl = 0x7f0800b0;
    public static final int epg_gender_sel_title = 0x7f0800b1;
    public static final int epg_history_bottom_delete_panel = 0x7f0800b2;
    public static final int epg_history_cancel_button = 0x7f0800b3;
    public static final int epg_history_card_image = 0x7f0800b4;
    public static final int epg_history_card_title = 0x7f0800b5;
    public static final int epg_history_card_vip_icon = 0x7f0800b6;
    public static final int epg_history_clear_all_button = 0x7f0800b7;
    public static final int epg_history_clear_all_button_image = 0x7f0800b8;
    public static final int epg_history_clear_all_dialog = 0x7f0800b9;
    public static final int epg_history_delete_dialog = 0x7f0800ba;
    public static final int epg_history_delete_overlay = 0x7f0800bb;
    public static final int epg_history_delete_overlay_button = 0x7f0800bc;
    public static final int epg_history_delete_overlay_hint = 0x7f0800bd;
    public static final int epg_history_dialog_title = 0x7f0800be;
    public static final int epg_history_empty_message_text_view = 0x7f0800bf;
    public static final int epg_history_hint_text = 0x7f0800c0;
    public static final int epg_history_list_container = 0x7f0800c1;
    public static final int epg_history_list_header_data_count_text = 0x7f0800c2;
    public static final int epg_history_list_header_title_divider = 0x7f0800c3;
    public static final int epg_history_list_header_title_text = 0x7f0800c4;
    public static final int epg_history_login_button = 0x7f0800c5;
    public static final int epg_history_login_container = 0x7f0800c6;
    public static final int epg_history_ok_button = 0x7f0800c7;
    public static final int epg_history_single_delete_button = 0x7f0800c8;
    public static final int epg_history_single_delete_button_image = 0x7f0800c9;
    public static final int epg_home_tab_setting_name = 0x7f0800ca;
    public static final int epg_ic_special_char_tip = 0x7f0800cb;
    public static final int epg_keyboard_login_container = 0x7f0800cc;
    public static final int epg_keyboard_login_error = 0x7f0800cd;
    public static final int epg_keyboard_login_main_frame = 0x7f0800ce;
    public static final int epg_keyboard_mark_layout = 0x7f0800cf;
    /**
     * epg_line_1 to epg_line_6 run from 0x7f0800d0 to 0x7f0800d5 without a gap, so epg_line_1 + (n
     * - 1) yields line n for n from 1 to 6; n = 4 gives 0x7f0800d3.
     */
    public static final int epg_line_1 = 0x7f0800d0;
    public static final int epg_line_2 = 0x7f0800d1;
    public static final int epg_line_3 = 0x7f0800d2;
    public static final int epg_line_4 = 0x7f0800d3;
    public static final int epg_line_5 = 0x7f0800d4;
    public static final int epg_line_6 = 0x7f0800d5;
    public static final int epg_login_dialog_layout_message = 0x7f0800d6;
    public static final int epg_login_dialog_message = 0x7f0800d7;
    public static final int epg_login_dialog_title = 0x7f0800d8;
    public static final int epg_login_dialog_underline = 0x7f0800d9;
    public static final int epg_login_keyboard_loading_id = 0x7f0800da;
    /**
     * epg_login_t9_1 through epg_login_t9_9 are consecutive from 0x7f0800db, so key k maps to
     * epg_login_t9_1 + (k - 1); key 9 gives 0x7f0800db + 8 = 0x7f0800e3. For k = 0 the same
     * formula gives 0x7f0800da, which is epg_login_keyboard_loading_id, so it holds only for keys
     * 1 to 9. The capital, delete, expand and symbol keys come after the digits because letters
     * sort above digits.
     */
    public static final int epg_login_t9_1 = 0x7f0800db;
    public static final int epg_login_t9_2 = 0x7f0800dc;
    public static final int epg_login_t9_3 = 0x7f0800dd;
    public static final int epg_login_t9_4 = 0x7f0800de;
    public static final int epg_login_t9_5 = 0x7f0800df;
    public static final int epg_login_t9_6 = 0x7f0800e0;
    public static final int epg_login_t9_7 = 0x7f0800e1;
    public static final int epg_login_t9_8 = 0x7f0800e2;
    public static final int epg_login_t9_9 = 0x7f0800e3;
    public static final int epg_login_t9_capital = 0x7f0800e4;
    public static final int epg_login_t9_delete = 0x7f0800e5;
    /**
     * epg_login_t9_expand (0x7f0800e6) sits immediately before epg_login_t9_expand_0 through _4
     * (0x7f0800e7 to 0x7f0800eb) because the shorter name is a prefix of the longer ones. expand_n
     * is therefore expand + 1 + n; for example, expand_3 is 0x7f0800e6 + 4 = 0x7f0800ea.
     */
    public static final int epg_login_t9_expand = 0x7f0800e6;
    public static final int epg_login_t9_expand_0 = 0x7f0800e7;
    public static final int epg_login_t9_expand_1 = 0x7f0800e8;
    public static final int epg_login_t9_expand_2 = 0x7f0800e9;
    public static final int epg_login_t9_expand_3 = 0x7f0800ea;
    public static final int epg_login_t9_expand_4 = 0x7f0800eb;
    public static final int epg_login_t9_symbol = 0x7f0800ec;
    public static final int epg_loginkeyboard_capital_img = 0x7f0800ed;
    public static final int epg_loginkeyboard_capital_txt = 0x7f0800ee;
    public static final int epg_loginkeyboard_t9_letter = 0x7f0800ef;
    public static final int epg_loginkeyboard_t9_line = 0x7f0800f0;
    /**
     * For the same prefix reason, epg_loginkeyboard_t9_num (0x7f0800f1) precedes num0 and num1
     * (0x7f0800f2 and 0x7f0800f3). num0 is therefore num + 1, not num + 0.
     */
    public static final int epg_loginkeyboard_t9_num = 0x7f0800f1;
    public static final int epg_loginkeyboard_t9_num0 = 0x7f0800f2;
    public static final int epg_loginkeyboard_t9_num1 = 0x7f0800f3;
    public static final int epg_main = 0x7f0800f4;
    public static final int epg_message_view_background = 0x7f0800f5;
    public static final int epg_mine_about_phone = 0x7f0800f6;
    public static final int epg_mine_account_manage = 0x7f0800f7;
    public static final int epg_mine_avatar = 0x7f0800f8;
    public static final int epg_mine_baby_info = 0x7f0800f9;
    public static final int epg_mine_feed_back = 0x7f0800fa;
    public static final int epg_mine_func_layout = 0x7f0800fb;
    public static final int epg_mine_growth = 0x7f0800fc;
    public static final int epg_mine_header = 0x7f0800fd;
    public static final int epg_mine_log_out = 0x7f0800fe;
    public static final int epg_mine_login = 0x7f0800ff;
    public static final int epg_mine_my_rebook = 0x7f080100;
    public static final int epg_mine_my_right = 0x7f080101;
    public static final int epg_mine_par_set = 0x7f080102;
    public static final int epg_mine_play_manage = 0x7f080103;
    public static final int epg_mine_privacy_policy = 0x7f080104;
    public static final int epg_mine_subtitle = 0x7f080105;
    public static final int epg_mine_time_control = 0x7f080106;
    public static final int epg_mine_time_lock = 0x7f080107;
    public static final int epg_mine_title = 0x7f080108;
    public static final int epg_mine_usual_func = 0x7f080109;
    public static final int epg_mine_ver_update = 0x7f08010a;
    public static final int epg_mine_view_report = 0x7f08010b;
    public static final int epg_mine_vip_info = 0x7f08010c;
    public static final int epg_nick_edit_edit = 0x7f08010d;
    public static final int epg_nick_edit_tip = 0x7f08010e;
    public static final int epg_nick_edit_title = 0x7f08010f;
    public static final int epg_no_data_label = 0x7f080110;
    public static final int epg_page = 0x7f080111;
    public static final int epg_param_debug_model = 0x7f080112;
    public static final int epg_param_result_complete = 0x7f080113;
    public static final int epg_param_spinner_first_selection = 0x7f080114;
    public static final int epg_passlogin_error_icon = 0x7f080115;
    public static final int epg_passlogin_error_tips = 0x7f080116;
    public static final int epg_passlogin_pass_cursor = 0x7f080117;
    public static final int epg_passlogin_pass_mark = 0x7f080118;
    public static final int epg_passlogin_pass_part1_tips = 0x7f080119;
    public static final int epg_passlogin_pass_part2_tips = 0x7f08011a;
    public static final int epg_passlogin_pass_t9 = 0x7f08011b;
    public static final int epg_passlogin_phone_part1_tips = 0x7f08011c;
    public static final int epg_passlogin_phone_part2_tips = 0x7f08011d;
    public static final int epg_passlogin_phone_value = 0x7f08011e;
    public static final int epg_passlogin_transformation = 0x7f08011f;
    public static final int epg_phonelogin_clip_layout = 0x7f080120;
    public static final int epg_phonelogin_clip_page = 0x7f080121;
    public static final int epg_phonelogin_cursor = 0x7f080122;
    public static final int epg_phonelogin_keyboard = 0x7f080123;
    public static final int epg_phonelogin_ok = 0x7f080124;
    public static final int epg_phonelogin_phone_layout = 0x7f080125;
    public static final int epg_phonelogin_sms_btn = 0x7f080126;
    public static final int epg_phonelogin_sms_cursor = 0x7f080127;
    public static final int epg_phonelogin_sms_layout = 0x7f080128;
    public static final int epg_phonelogin_smstips = 0x7f080129;
    public static final int epg_phonelogin_tips = 0x7f08012a;
    public static final int epg_phonelogin_title = 0x7f08012b;
    public static final int epg_placeholder = 0x7f08012c;
    public static final int epg_play_coding = 0x7f08012d;
    public static final int epg_player_album_item_image = 0x7f08012e;
    public static final int epg_player_album_item_login_icon = 0x7f08012f;
    public static final int epg_player_album_item_playing = 0x7f080130;
    public static final int epg_player_album_item_text = 0x7f080131;
    public static final int epg_player_album_item_vip_icon = 0x7f080132;
    public static final int epg_player_change = 0x7f080133;
    public static final int epg_player_focus_view = 0x7f080134;
    public static final int epg_player_understand = 0x7f080135;
    public static final int epg_qr_code_func_desc = 0x7f080136;
    public static final int epg_qr_code_func_name = 0x7f080137;
    public static final int epg_screen_save = 0x7f080138;
    public static final int epg_search_clear_button = 0x7f080139;
    public static final int epg_search_clear_history_button = 0x7f08013a;
    public static final int epg_search_delete_button = 0x7f08013b;
    public static final int epg_search_input = 0x7f08013c;
    public static final int epg_search_input_title = 0x7f08013d;
    public static final int epg_search_ip = 0x7f08013e;
    public static final int epg_search_keyboard = 0x7f08013f;
    public static final int epg_search_keyboard_cell_text = 0x7f080140;
    public static final int epg_search_message_container = 0x7f080141;
    public static final int epg_search_message_text = 0x7f080142;
    public static final int epg_search_result = 0x7f080143;
    public static final int epg_search_result_grid_view = 0x7f080144;
    public static final int epg_search_scroll_view = 0x7f080145;
    public static final int epg_search_suggest = 0x7f080146;
    public static final int epg_search_suggest_item_text = 0x7f080147;
    public static final int epg_search_suggest_list = 0x7f080148;
    public static final int epg_search_text = 0x7f080149;
    public static final int epg_search_text_container = 0x7f08014a;
    public static final int epg_search_underline = 0x7f08014b;
    public static final int epg_special_char_tip_container = 0x7f08014c;
    public static final int epg_title_login = 0x7f08014d;
    /**
     * epg_txt_cursor_1 to epg_txt_cursor_6 are consecutive from 0x7f08014e, so cursor n is
     * epg_txt_cursor_1 + (n - 1). The sixth cursor comes to 0x7f080153, and the next value,
     * 0x7f080154, belongs to epg_txt_sms_tips, which is not part of the cursor set.
     */
    public static final int epg_txt_cursor_1 = 0x7f08014e;
    public static final int epg_txt_cursor_2 = 0x7f08014f;
    public static final int epg_txt_cursor_3 = 0x7f080150;
    public static final int epg_txt_cursor_4 = 0x7f080151;
    public static final int epg_txt_cursor_5 = 0x7f080152;
    public static final int epg_txt_cursor_6 = 0x7f080153;
    public static final int epg_txt_sms_tips = 0x7f080154;
    public static final int epg_webview = 0x7f080155;
    public static final int epg_webview_lading_layout_viewstub = 0x7f080156;
    public static final int epg_webview_loading = 0x7f080157;
    public static final int epg_webview_root = 0x7f080158;
    public static final int episode_repeat_button = 0x7f080159;
    public static final int episode_repeat_label = 0x7f08015a;
    public static final int error_button_panel = 0x7f08015b;
    public static final int error_text = 0x7f08015c;
    public static final int exception_info = 0x7f08015d;
    public static final int fake_fl_player_container = 0x7f08015e;
    public static final int fake_video_panel = 0x7f08015f;
    public static final int feedback_btn_layout = 0x7f080160;
    public static final int feedback_cancel_button = 0x7f080161;
    public static final int feedback_error_retry_panel = 0x7f080162;
    public static final int feedback_hint_text = 0x7f080163;
    public static final int feedback_id_text = 0x7f080164;
    public static final int feedback_info_layout = 0x7f080165;
    public static final int feedback_ip_text = 0x7f080166;
    public static final int feedback_mac_text = 0x7f080167;
    public static final int feedback_panel = 0x7f080168;
    public static final int feedback_qr_code_image = 0x7f080169;
    public static final int feedback_retry_button = 0x7f08016a;
    public static final int feedback_timestamp_text = 0x7f08016b;
    public static final int feedback_version_text = 0x7f08016c;
    public static final int fl_child = 0x7f08016d;
    public static final int fl_child_img = 0x7f08016e;
    public static final int fl_head_view = 0x7f08016f;
    public static final int fl_normal = 0x7f080170;
    public static final int fl_older = 0x7f080171;
    public static final int fl_player_container = 0x7f080172;
    public static final int fl_player_guide = 0x7f080173;
    public static final int focus_end_scale = 0x7f080174;
    public static final int focus_rect = 0x7f080175;
    public static final int focus_res = 0x7f080176;
    public static final int focus_res_ends_with = 0x7f080177;
    public static final int focus_start_scale = 0x7f080178;
    public static final int focus_view = 0x7f080179;
    public static final int follow = 0x7f08017a;
    public static final int forever = 0x7f08017b;
    /**
     * fullScreen and fullVersion come before full_screen_login_bottom_img even though all three
     * start with "full", because the capital S and V have lower character codes than the
     * underscore. Names that differ only in camel case versus underscores, such as fullScreen and
     * full_screen_..., are separate constants with unrelated values.
     */
    public static final int fullScreen = 0x7f08017c;
    public static final int fullVersion = 0x7f08017d;
    public static final int full_screen_login_bottom_img = 0x7f08017e;
    public static final int full_screen_login_guide_right_countdown = 0x7f08017f;
    public static final int full_screen_login_guide_right_tip = 0x7f080180;
    public static final int full_screen_login_guide_title_img = 0x7f080181;
    public static final int full_screen_qr_code_view = 0x7f080182;
    public static final int full_screen_video_banner = 0x7f080183;
    public static final int full_screen_video_title = 0x7f080184;
    public static final int function_panel = 0x7f080185;
    public static final int fv_exit_retain = 0x7f080186;
    public static final int gala_dialog_title = 0x7f080187;
    public static final int gala_user_nickName = 0x7f080188;
    public static final int gift_background_view = 0x7f080189;
    public static final int gift_pic_view = 0x7f08018a;
    public static final int gift_text_view = 0x7f08018b;
    public static final int gl_timing = 0x7f08018c;
    public static final int gr_small_play = 0x7f08018d;
    public static final int green = 0x7f08018e;
    public static final int head_icon = 0x7f08018f;
    public static final int head_vip_icon = 0x7f080190;
    public static final int hint_img = 0x7f080191;
    public static final int hint_txt = 0x7f080192;
    public static final int history = 0x7f080193;
    public static final int home = 0x7f080194;
    public static final int home_exit_app_btn = 0x7f080195;
    public static final int home_exit_bg = 0x7f080196;
    public static final int home_exit_plugin_cancel = 0x7f080197;
    public static final int home_exit_plugin_exit = 0x7f080198;
    public static final int home_fake_focus_view = 0x7f080199;
    public static final int home_full_screen_container = 0x7f08019a;
    public static final int home_right_corner_icon = 0x7f08019b;
    public static final int home_right_corner_image = 0x7f08019c;
    public static final int home_right_corner_text = 0x7f08019d;
    public static final int home_root = 0x7f08019e;
    /**
     * home_tab_Bg_view (0x7f08019f) lands before home_tab_bar (0x7f0801a0) because the capital B
     * sorts below the lowercase b. Reading the list as if it were case-insensitive would put it in
     * the wrong place.
     */
    public static final int home_tab_Bg_view = 0x7f08019f;
    public static final int home_tab_bar = 0x7f0801a0;
    public static final int home_tab_bar_bg = 0x7f0801a1;
    public static final int home_top = 0x7f0801a2;
    public static final int home_topbar = 0x7f0801a3;
    public static final int home_topbar_english_mode_hint = 0x7f0801a4;
    public static final int home_topbar_item_english_mode = 0x7f0801a5;
    public static final int home_topbar_item_gift = 0x7f0801a6;
    public static final int home_topbar_item_image = 0x7f0801a7;
    public static final int home_topbar_item_me = 0x7f0801a8;
    public static final int home_topbar_item_search = 0x7f0801a9;
    public static final int home_topbar_item_text = 0x7f0801aa;
    public static final int home_topbar_item_tips = 0x7f0801ab;
    public static final int home_topbar_item_vip = 0x7f0801ac;
    public static final int home_viewpager = 0x7f0801ad;
    public static final int icon = 0x7f0801ae;
    public static final int icon_group = 0x7f0801af;
    public static final int id_tag = 0x7f0801b0;
    public static final int image_abc = 0x7f0801b1;
    public static final int info = 0x7f0801b2;
    public static final int ip_role_container = 0x7f0801b3;
    /**
     * italic here is 0x7f0801b4, far from ITALIC at 0x7f080003. The two never compare equal, so a
     * check written against one spelling does not match an id stored under the other.
     */
    public static final int italic = 0x7f0801b4;
    public static final int item_bg = 0x7f0801b5;
    public static final int item_delta_high = 0x7f0801b6;
    public static final int item_ip_bg = 0x7f0801b7;
    public static final int item_ip_img = 0x7f0801b8;
    public static final int iv_album_bg_view = 0x7f0801b9;
    public static final int iv_bg_view = 0x7f0801ba;
    public static final int iv_c_logo = 0x7f0801bb;
    public static final int iv_c_middle = 0x7f0801bc;
    public static final int iv_c_point = 0x7f0801bd;
    public static final int iv_c_star = 0x7f0801be;
    public static final int iv_child_background = 0x7f0801bf;
    public static final int iv_child_head = 0x7f0801c0;
    public static final int iv_child_selected_mark = 0x7f0801c1;
    public static final int iv_choose_func_left_arrow = 0x7f0801c2;
    public static final int iv_choose_func_right_arrow = 0x7f0801c3;
    public static final int iv_content_pic = 0x7f0801c4;
    public static final int iv_exit_retain = 0x7f0801c5;
    public static final int iv_ip_bg = 0x7f0801c6;
    public static final int iv_left_shape = 0x7f0801c7;
    public static final int iv_mid_older = 0x7f0801c8;
    public static final int iv_mid_older_arm = 0x7f0801c9;
    public static final int iv_mid_older_arm_up = 0x7f0801ca;
    public static final int iv_n_light = 0x7f0801cb;
    public static final int iv_n_middle = 0x7f0801cc;
    public static final int iv_normal_background = 0x7f0801cd;
    public static final int iv_normal_head = 0x7f0801ce;
    public static final int iv_normal_selected_mark = 0x7f0801cf;
    public static final int iv_older_background = 0x7f0801d0;
    public static final int iv_older_head = 0x7f0801d1;
    public static final int iv_older_selected_mark = 0x7f0801d2;
    public static final int iv_right_shape = 0x7f0801d3;
    public static final int iv_switch_normal_mode = 0x7f0801d4;
    public static final int iv_title_icon = 0x7f0801d5;
    public static final int iv_vip_bg = 0x7f0801d6;
    public static final int iv_vip_lt = 0x7f0801d7;
    public static final int kanheji = 0x7f0801d8;
    public static final int label_repeat = 0x7f0801d9;
    public static final int label_selections = 0x7f0801da;
    public static final int label_stream = 0x7f0801db;
    public static final int label_time = 0x7f0801dc;
    public static final int label_vip = 0x7f0801dd;
    public static final int large = 0x7f0801de;
    public static final int layout_position = 0x7f0801df;
    public static final int lb_focus_animator = 0x7f0801e0;
    public static final int left = 0x7f0801e1;
    public static final int left_panel = 0x7f0801e2;
    /**
     * line3 gets 0x7f0801e4, directly after line1 at 0x7f0801e3, so the digit inside a name says
     * nothing about its value; only the written literal decides it.
     */
    public static final int line1 = 0x7f0801e3;
    public static final int line3 = 0x7f0801e4;
    public static final int list_exit_ip = 0x7f0801e5;
    public static final int list_exit_ip_result = 0x7f0801e6;
    /**
     * llQrView precedes ll_bottom for the same reason fullScreen precedes full_screen_...: the
     * capital Q sorts below the underscore.
     */
    public static final int llQrView = 0x7f0801e7;
    public static final int ll_bottom = 0x7f0801e8;
    public static final int ll_content = 0x7f0801e9;
    public static final int ll_gala_login_info = 0x7f0801ea;
    public static final int ll_loading = 0x7f0801eb;
    public static final int ll_no_content = 0x7f0801ec;
    public static final int ll_permission_desc = 0x7f0801ed;
    public static final int ll_price = 0x7f0801ee;
    public static final int ll_qr_code = 0x7f0801ef;
    public static final int ll_repeat = 0x7f0801f0;
    public static final int ll_stream = 0x7f0801f1;
    public static final int lock_button = 0x7f0801f2;
    public static final int lock_panel = 0x7f0801f3;
    public static final int lock_time_label = 0x7f0801f4;
    public static final int login_qr_code = 0x7f0801f5;
    public static final int marquee = 0x7f0801f6;
    public static final int media_actions = 0x7f0801f7;
    public static final int medium = 0x7f0801f8;
    public static final int middle = 0x7f0801f9;
    public static final int min_size_video_layout = 0x7f0801fa;
    public static final int min_video_desc = 0x7f0801fb;
    public static final int min_video_edu_icon = 0x7f0801fc;
    public static final int min_video_info = 0x7f0801fd;
    public static final int min_video_tag = 0x7f0801fe;
    public static final int min_video_title = 0x7f0801ff;
    public static final int min_video_vip_icon = 0x7f080200;
    public static final int mine_vip_info_layout = 0x7f080201;
    public static final int multi_card_focus = 0x7f080202;
    public static final int my = 0x7f080203;
    public static final int new_icon = 0x7f080204;
    public static final int next = 0x7f080205;
    public static final int none = 0x7f080206;
    public static final int normal = 0x7f080207;
    public static final int not_anim = 0x7f080208;
    public static final int not_scale = 0x7f080209;
    public static final int notice_text = 0x7f08020a;
    public static final int notification_background = 0x7f08020b;
    public static final int notification_main_column = 0x7f08020c;
    public static final int notification_main_column_container = 0x7f08020d;
    public static final int off_light_key = 0x7f08020e;
    public static final int off_light_layer = 0x7f08020f;
    public static final int ok = 0x7f080210;
    public static final int one_key_login = 0x7f080211;
    public static final int other_panel = 0x7f080212;
    public static final int oval = 0x7f080213;
    public static final int paihangbang = 0x7f080214;
    public static final int panel1 = 0x7f080215;
    public static final int panel_bg = 0x7f080216;
    public static final int panel_desc = 0x7f080217;
    public static final int panel_title = 0x7f080218;
    public static final int place_holder = 0x7f080219;
    public static final int play_button_image = 0x7f08021a;
    public static final int play_info = 0x7f08021b;
    public static final int play_item_name = 0x7f08021c;
    public static final int play_large = 0x7f08021d;
    public static final int player_banner = 0x7f08021e;
    public static final int player_function_panel = 0x7f08021f;
    public static final int player_hint_panel = 0x7f080220;
    public static final int player_interact_story_selection_view_button_layout = 0x7f080221;
    public static final int player_interact_story_selection_view_guide = 0x7f080222;
    public static final int player_interact_story_selection_view_layout = 0x7f080223;
    public static final int player_interact_story_selection_view_title = 0x7f080224;
    public static final int player_interact_story_selection_view_title_progress = 0x7f080225;
    public static final int player_size = 0x7f080226;
    public static final int player_style = 0x7f080227;
    /**
     * player_subtitle1 and player_subtitle2 are adjacent, 0x7f080228 and 0x7f080229, and
     * player_subtitle_vg follows at 0x7f08022a because digits sort below the underscore. Within
     * this trio, subtitle2 is subtitle1 + 1.
     */
    public static final int player_subtitle1 = 0x7f080228;
    public static final int player_subtitle2 = 0x7f080229;
    public static final int player_subtitle_vg = 0x7f08022a;
    public static final int player_title = 0x7f08022b;
    public static final int player_video_panel = 0x7f08022c;
    public static final int player_windowed_position = 0x7f08022d;
    public static final int popup_back = 0x7f08022e;
    public static final int popup_back_arrow = 0x7f08022f;
    public static final int popup_close = 0x7f080230;
    public static final int popup_container = 0x7f080231;
    public static final int popup_content = 0x7f080232;
    public static final int popup_guide = 0x7f080233;
    public static final int popup_left_back = 0x7f080234;
    public static final int popup_left_back_text = 0x7f080235;
    public static final int popup_logo = 0x7f080236;
    public static final int position_tag = 0x7f080237;
    public static final int price = 0x7f080238;
    public static final int progress_bar = 0x7f080239;
    public static final int protocol_desc = 0x7f08023a;
    public static final int protocol_ll = 0x7f08023b;
    public static final int protocol_title = 0x7f08023c;
    public static final int qr_code_iv = 0x7f08023d;
    public static final int qr_code_title = 0x7f08023e;
    public static final int qr_code_view = 0x7f08023f;
    public static final int qr_right = 0x7f080240;
    public static final int qr_view_player = 0x7f080241;
    public static final int rectangle = 0x7f080242;
    public static final int registration_number = 0x7f080243;
    public static final int reminder = 0x7f080244;
    public static final int repeat_cycle = 0x7f080245;
    public static final int repeat_order = 0x7f080246;
    public static final int report = 0x7f080247;
    public static final int resource_padding = 0x7f080248;
    public static final int retry_play_label = 0x7f080249;
    public static final int right = 0x7f08024a;
    public static final int right_icon = 0x7f08024b;
    public static final int right_panel = 0x7f08024c;
    public static final int right_side = 0x7f08024d;
    public static final int rl_baby_info = 0x7f08024e;
    public static final int rl_child = 0x7f08024f;
    public static final int rl_exit_retain = 0x7f080250;
    public static final int rl_left_container = 0x7f080251;
    public static final int rl_login_dialog_info = 0x7f080252;
    public static final int rl_mid_older = 0x7f080253;
    public static final int rl_normal = 0x7f080254;
    public static final int rl_older = 0x7f080255;
    public static final int rl_right_container = 0x7f080256;
    public static final int rl_root = 0x7f080257;
    public static final int rl_shadow_layout = 0x7f080258;
    public static final int rl_user_info_item = 0x7f080259;
    public static final int rl_vip_info = 0x7f08025a;
    public static final int rl_vip_info_area = 0x7f08025b;
    public static final int role_bg = 0x7f08025c;
    public static final int role_img = 0x7f08025d;
    public static final int role_name = 0x7f08025e;
    public static final int role_top = 0x7f08025f;
    /**
     * root (0x7f080260) and root_view (0x7f080261) are neighbours only because one name extends
     * the other. home_root, rl_root and epg_webview_root are scattered elsewhere, so a suffix
     * match on "root" cannot be done by value.
     */
    public static final int root = 0x7f080260;
    public static final int root_view = 0x7f080261;
    public static final int round = 0x7f080262;
    public static final int round_corner_view = 0x7f080263;
    public static final int scan_line = 0x7f080264;
    public static final int scan_line_full_screen = 0x7f080265;
    public static final int scroll_list_epg = 0x7f080266;
    public static final int scroll_list_tab = 0x7f080267;
    public static final int scroll_list_view = 0x7f080268;
    public static final int scroll_selections = 0x7f080269;
    public static final int search = 0x7f08026a;
    public static final int search_result_focus_view = 0x7f08026b;
    /**
     * seeLater (0x7f08026c) falls between search_result_focus_view and seek_bar: "see" sorts after
     * "sea", and the capital L sorts below the lowercase k of "seek". Camel-case names are placed
     * by the exact character codes of their letters.
     */
    public static final int seeLater = 0x7f08026c;
    public static final int seek_bar = 0x7f08026d;
    public static final int seek_panel = 0x7f08026e;
    public static final int shake_x = 0x7f08026f;
    public static final int shake_y = 0x7f080270;
    public static final int share_color_toast = 0x7f080271;
    public static final int share_confirm_button = 0x7f080272;
    public static final int share_dialog_bg = 0x7f080273;
    public static final int share_dialog_btn1 = 0x7f080274;
    public static final int share_dialog_btn2 = 0x7f080275;
    public static final int share_dialog_btn_layout = 0x7f080276;
    public static final int share_dialog_btn_line = 0x7f080277;
    public static final int share_dialog_content_layout = 0x7f080278;
    public static final int share_dialog_line = 0x7f080279;
    public static final int share_dialog_root_layout = 0x7f08027a;
    public static final int share_dialog_text = 0x7f08027b;
    public static final int share_feedback_hint_text = 0x7f08027c;
    public static final int share_feedback_id_text = 0x7f08027d;
    public static final int share_feedback_information_text = 0x7f08027e;
    public static final int share_feedback_qr_code_image = 0x7f08027f;
    public static final int share_force_update_tip = 0x7f080280;
    public static final int share_global_logout_title = 0x7f080281;
    public static final int share_item_calendar_day = 0x7f080282;
    public static final int share_item_calendar_item = 0x7f080283;
    public static final int share_item_calendar_month = 0x7f080284;
    public static final int share_item_calendar_recycler = 0x7f080285;
    public static final int share_item_calendar_title = 0x7f080286;
    public static final int share_item_calendar_year = 0x7f080287;
    public static final int share_layout_screensaver_click = 0x7f080288;
    public static final int share_ll_toast = 0x7f080289;
    public static final int share_loading_bg = 0x7f08028a;
    public static final int share_login_dialog_focusable = 0x7f08028b;
    public static final int share_login_dialog_focusable_line = 0x7f08028c;
    public static final int share_login_dialog_focusable_text = 0x7f08028d;
    public static final int share_login_dialog_text = 0x7f08028e;
    public static final int share_medal_contain = 0x7f08028f;
    public static final int share_medal_dialog_background = 0x7f080290;
    public static final int share_medal_dialog_flash = 0x7f080291;
    public static final int share_medal_dialog_medal = 0x7f080292;
    public static final int share_medal_dialog_medal_bound = 0x7f080293;
    public static final int share_medal_dialog_points = 0x7f080294;
    public static final int share_medal_dialog_star = 0x7f080295;
    public static final int share_medal_layout_null_view = 0x7f080296;
    public static final int share_medal_layout_vertical_line = 0x7f080297;
    public static final int share_medal_reward_text = 0x7f080298;
    public static final int share_privacy_agree = 0x7f080299;
    public static final int share_privacy_content_container = 0x7f08029a;
    public static final int share_privacy_disagree = 0x7f08029b;
    public static final int share_privacy_protocol = 0x7f08029c;
    public static final int share_progress_force_upgrade = 0x7f08029d;
    public static final int share_progress_force_upgrade_container = 0x7f08029e;
    public static final int share_progress_image = 0x7f08029f;
    public static final int share_quick_login = 0x7f0802a0;
    public static final int share_right_protocol = 0x7f0802a1;
    public static final int share_screensaver_click = 0x7f0802a2;
    public static final int share_screensaver_image = 0x7f0802a3;
    public static final int share_setting_item_left_tv = 0x7f0802a4;
    public static final int share_setting_item_right_tv = 0x7f0802a5;
    public static final int share_tab_item_img_img = 0x7f0802a6;
    public static final int share_tab_item_img_txt = 0x7f0802a7;
    public static final int share_tab_item_rich_img = 0x7f0802a8;
    public static final int share_tab_item_rich_txt = 0x7f0802a9;
    public static final int share_tab_item_txt = 0x7f0802aa;
    public static final int share_text = 0x7f0802ab;
    public static final int share_toast_icon = 0x7f0802ac;
    public static final int share_toast_icon_layout = 0x7f0802ad;
    public static final int share_txt_btn1 = 0x7f0802ae;
    public static final int share_txt_btn2 = 0x7f0802af;
    public static final int share_txt_toastmsg = 0x7f0802b0;
    public static final int share_usual_func_item_bubble = 0x7f0802b1;
    public static final int share_usual_func_item_bubble_text = 0x7f0802b2;
    public static final int share_usual_func_item_ic = 0x7f0802b3;
    public static final int share_usual_func_item_icon_replace_text = 0x7f0802b4;
    public static final int share_usual_func_item_red_dot = 0x7f0802b5;
    public static final int share_usual_func_item_tv = 0x7f0802b6;
    public static final int share_usual_func_item_upper_panel = 0x7f0802b7;
    /**
     * The share_xiaoqi_ names at 0x7f0802b8 to 0x7f0802c1 and xiao_qi_view at the very end are
     * spelled differently, so they land far apart and have no numeric tie.
     */
    public static final int share_xiaoqi_animation_view = 0x7f0802b8;
    public static final int share_xiaoqi_background_view = 0x7f0802b9;
    public static final int share_xiaoqi_container = 0x7f0802ba;
    public static final int share_xiaoqi_dialogue_view = 0x7f0802bb;
    public static final int share_xiaoqi_dialogue_view_for_measure = 0x7f0802bc;
    public static final int share_xiaoqi_exit_button = 0x7f0802bd;
    public static final int share_xiaoqi_root_view = 0x7f0802be;
    public static final int share_xiaoqi_skip_button = 0x7f0802bf;
    public static final int share_xiaoqi_stay_button = 0x7f0802c0;
    public static final int share_xiaoqi_unlock_button = 0x7f0802c1;
    public static final int show_big_img = 0x7f0802c2;
    public static final int show_login_qr_code_button = 0x7f0802c3;
    public static final int show_more_btn = 0x7f0802c4;
    public static final int size_diff = 0x7f0802c5;
    public static final int small = 0x7f0802c6;
    public static final int small_player_item_left = 0x7f0802c7;
    public static final int small_player_item_right = 0x7f0802c8;
    public static final int small_tv_arrow_anim = 0x7f0802c9;
    public static final int small_window_bg_image = 0x7f0802ca;
    public static final int small_window_buy_image_new = 0x7f0802cb;
    public static final int small_window_buy_panel = 0x7f0802cc;
    public static final int small_window_edu_pkg_price = 0x7f0802cd;
    public static final int small_window_error_panel = 0x7f0802ce;
    public static final int small_window_load_icon = 0x7f0802cf;
    public static final int small_window_loading_panel = 0x7f0802d0;
    public static final int small_window_lock_panel = 0x7f0802d1;
    public static final int small_window_login_panel = 0x7f0802d2;
    public static final int small_window_video_image = 0x7f0802d3;
    public static final int start = 0x7f0802d4;
    public static final int status_bar_latest_event_content = 0x7f0802d5;
    public static final int subscribe = 0x7f0802d6;
    public static final int sys_ver = 0x7f0802d7;
    /**
     * t1 and t2 are adjacent at 0x7f0802d8 and 0x7f0802d9. They follow sys_ver because s sorts
     * below t, and they precede tab_item_index_0 because a digit sorts below the letter a.
     */
    public static final int t1 = 0x7f0802d8;
    public static final int t2 = 0x7f0802d9;
    /**
     * The tab_item_index_ names cover 0 to 41, but their values follow string order, not the
     * number in the name. _0 is 0x7f0802da and _1 is 0x7f0802db, then _10 to _19 take 0x7f0802dc
     * to 0x7f0802e5, and only then does _2 get 0x7f0802e6. So tab_item_index_0 + n is right only
     * for n = 0 and 1; finding the id for a tab index needs an array or switch that names each
     * constant.
     */
    public static final int tab_item_index_0 = 0x7f0802da;
    public static final int tab_item_index_1 = 0x7f0802db;
    public static final int tab_item_index_10 = 0x7f0802dc;
    public static final int tab_item_index_11 = 0x7f0802dd;
    public static final int tab_item_index_12 = 0x7f0802de;
    public static final int tab_item_index_13 = 0x7f0802df;
    public static final int tab_item_index_14 = 0x7f0802e0;
    public static final int tab_item_index_15 = 0x7f0802e1;
    public static final int tab_item_index_16 = 0x7f0802e2;
    public static final int tab_item_index_17 = 0x7f0802e3;
    public static final int tab_item_index_18 = 0x7f0802e4;
    public static final int tab_item_index_19 = 0x7f0802e5;
    /**
     * After tab_item_index_2 (0x7f0802e6) come _20 through _29, before _3 at 0x7f0802f1, repeating
     * the pattern: each single digit is followed by the two-digit names that start with it. Traced
     * through, index 25 has the value 0x7f0802ec, while 0x7f0802da + 25 = 0x7f0802f3 is actually
     * tab_item_index_31.
     */
    public static final int tab_item_index_2 = 0x7f0802e6;
    public static final int tab_item_index_20 = 0x7f0802e7;
    public static final int tab_item_index_21 = 0x7f0802e8;
    public static final int tab_item_index_22 = 0x7f0802e9;
    public static final int tab_item_index_23 = 0x7f0802ea;
    public static final int tab_item_index_24 = 0x7f0802eb;
    public static final int tab_item_index_25 = 0x7f0802ec;
    public static final int tab_item_index_26 = 0x7f0802ed;
    public static final int tab_item_index_27 = 0x7f0802ee;
    public static final int tab_item_index_28 = 0x7f0802ef;
    public static final int tab_item_index_29 = 0x7f0802f0;
    public static final int tab_item_index_3 = 0x7f0802f1;
    public static final int tab_item_index_30 = 0x7f0802f2;
    public static final int tab_item_index_31 = 0x7f0802f3;
    public static final int tab_item_index_32 = 0x7f0802f4;
    public static final int tab_item_index_33 = 0x7f0802f5;
    public static final int tab_item_index_34 = 0x7f0802f6;
    public static final int tab_item_index_35 = 0x7f0802f7;
    public static final int tab_item_index_36 = 0x7f0802f8;
    public static final int tab_item_index_37 = 0x7f0802f9;
    public static final int tab_item_index_38 = 0x7f0802fa;
    public static final int tab_item_index_39 = 0x7f0802fb;
    /**
     * tab_item_index_4 (0x7f0802fc) is followed by _40 at 0x7f0802fd and _41 at 0x7f0802fe, the
     * last two-digit names in the set, so the jump from _4 to _5 skips over those two values.
     */
    public static final int tab_item_index_4 = 0x7f0802fc;
    public static final int tab_item_index_40 = 0x7f0802fd;
    public static final int tab_item_index_41 = 0x7f0802fe;
    /**
     * From tab_item_index_5 onward the values rise with the number in the name, since no two-digit
     * names here start with 5 to 9. Within that range only, tab_item_index_5 + (n - 5) works; _8
     * is 0x7f0802ff + 3 = 0x7f080302.
     */
    public static final int tab_item_index_5 = 0x7f0802ff;
    public static final int tab_item_index_6 = 0x7f080300;
    public static final int tab_item_index_7 = 0x7f080301;
    public static final int tab_item_index_8 = 0x7f080302;
    public static final int tab_item_index_9 = 0x7f080303;
    public static final int table_layout = 0x7f080304;
    public static final int tag_bg = 0x7f080305;
    public static final int tag_channel_back = 0x7f080306;
    public static final int tag_icon = 0x7f080307;
    public static final int tag_indicator = 0x7f080308;
    public static final int tag_my_back = 0x7f080309;
    public static final int tag_sawitem_index = 0x7f08030a;
    public static final int tag_text = 0x7f08030b;
    public static final int tag_view_offset_bottom = 0x7f08030c;
    public static final int tag_view_offset_top = 0x7f08030d;
    public static final int tag_view_scaleable = 0x7f08030e;
    public static final int tennis = 0x7f08030f;
    public static final int text = 0x7f080310;
    public static final int text2 = 0x7f080311;
    public static final int text_buy = 0x7f080312;
    public static final int textview = 0x7f080313;
    public static final int time = 0x7f080314;
    public static final int time_label = 0x7f080315;
    /**
     * The timing_ names interleave minutes and sets because 0 sorts below the underscore:
     * timing_10_min (0x7f080316) precedes timing_1_set (0x7f080317), then come timing_20_min and
     * timing_2_set, and so on, with timing_60_min and timing_close last. Ordered by value, the
     * options run 10 min, 1 set, 20 min, 2 set, 30 min, 3 set, 60 min, close, which follows
     * neither duration nor type.
     */
    public static final int timing_10_min = 0x7f080316;
    public static final int timing_1_set = 0x7f080317;
    public static final int timing_20_min = 0x7f080318;
    public static final int timing_2_set = 0x7f080319;
    public static final int timing_30_min = 0x7f08031a;
    public static final int timing_3_set = 0x7f08031b;
    public static final int timing_60_min = 0x7f08031c;
    public static final int timing_close = 0x7f08031d;
    public static final int tip_bubble_panel = 0x7f08031e;
    public static final int title = 0x7f08031f;
    public static final int title_bg = 0x7f080320;
    public static final int title_panel = 0x7f080321;
    public static final int top = 0x7f080322;
    public static final int top_gala_logo = 0x7f080323;
    public static final int top_right_icon = 0x7f080324;
    public static final int trysee_to_vip_panel = 0x7f080325;
    public static final int tv_age_info = 0x7f080326;
    public static final int tv_album_title = 0x7f080327;
    public static final int tv_background = 0x7f080328;
    public static final int tv_child_head = 0x7f080329;
    public static final int tv_choose_func_left = 0x7f08032a;
    public static final int tv_choose_func_right = 0x7f08032b;
    public static final int tv_content_tips = 0x7f08032c;
    public static final int tv_dismiss_dialog = 0x7f08032d;
    public static final int tv_join_vip = 0x7f08032e;
    public static final int tv_jump_edu_page = 0x7f08032f;
    public static final int tv_jump_privacy = 0x7f080330;
    public static final int tv_jump_vip_area = 0x7f080331;
    public static final int tv_login_other_account = 0x7f080332;
    public static final int tv_mode_name = 0x7f080333;
    public static final int tv_mode_tip_1 = 0x7f080334;
    public static final int tv_mode_tip_2 = 0x7f080335;
    public static final int tv_name_info = 0x7f080336;
    public static final int tv_normal_head = 0x7f080337;
    public static final int tv_older_head = 0x7f080338;
    public static final int tv_p_desc = 0x7f080339;
    public static final int tv_p_title = 0x7f08033a;
    public static final int tv_question = 0x7f08033b;
    public static final int tv_recommended_resource = 0x7f08033c;
    public static final int tv_result = 0x7f08033d;
    public static final int tv_tips = 0x7f08033e;
    public static final int tv_title = 0x7f08033f;
    public static final int tv_video_title = 0x7f080340;
    public static final int tv_vip_pic = 0x7f080341;
    /**
     * txt_0 and txt_1 are adjacent, but txt_1 is followed by txt_1_1 to txt_1_8 before txt_2
     * appears, so each row number r takes nine values: txt_r itself, then its eight sub-items.
     * txt_1 is 0x7f080343, txt_1_1 is 0x7f080344 and txt_1_8 is 0x7f08034b.
     */
    public static final int txt_0 = 0x7f080342;
    public static final int txt_1 = 0x7f080343;
    public static final int txt_1_1 = 0x7f080344;
    public static final int txt_1_2 = 0x7f080345;
    public static final int txt_1_3 = 0x7f080346;
    public static final int txt_1_4 = 0x7f080347;
    public static final int txt_1_5 = 0x7f080348;
    public static final int txt_1_6 = 0x7f080349;
    public static final int txt_1_7 = 0x7f08034a;
    public static final int txt_1_8 = 0x7f08034b;
    /**
     * With the rows laid out that way, txt_r_c = txt_r + c for c from 1 to 8, and txt_r = txt_1 +
     * 9 * (r - 1) for r from 1 to 4. For r = 3 and c = 5 that gives 0x7f080343 + 18 + 5 =
     * 0x7f08035a, which is txt_3_5. The rule holds only for rows 1 to 4 as listed.
     */
    public static final int txt_2 = 0x7f08034c;
    public static final int txt_2_1 = 0x7f08034d;
    public static final int txt_2_2 = 0x7f08034e;
    public static final int txt_2_3 = 0x7f08034f;
    public static final int txt_2_4 = 0x7f080350;
    public static final int txt_2_5 = 0x7f080351;
    public static final int txt_2_6 = 0x7f080352;
    public static final int txt_2_7 = 0x7f080353;
    public static final int txt_2_8 = 0x7f080354;
    public static final int txt_3 = 0x7f080355;
    public static final int txt_3_1 = 0x7f080356;
    public static final int txt_3_2 = 0x7f080357;
    public static final int txt_3_3 = 0x7f080358;
    public static final int txt_3_4 = 0x7f080359;
    public static final int txt_3_5 = 0x7f08035a;
    public static final int txt_3_6 = 0x7f08035b;
    public static final int txt_3_7 = 0x7f08035c;
    public static final int txt_3_8 = 0x7f08035d;
    public static final int txt_4 = 0x7f08035e;
    public static final int txt_4_1 = 0x7f08035f;
    public static final int txt_4_2 = 0x7f080360;
    public static final int txt_4_3 = 0x7f080361;
    public static final int txt_4_4 = 0x7f080362;
    public static final int txt_4_5 = 0x7f080363;
    public static final int txt_4_6 = 0x7f080364;
    public static final int txt_4_7 = 0x7f080365;
    public static final int txt_4_8 = 0x7f080366;
    /**
     * txt_5 to txt_9 have no sub-items in this list, so they are consecutive from 0x7f080367,
     * right after txt_4_8 at 0x7f080366. Here txt_n = txt_5 + (n - 5); for example, txt_9 is
     * 0x7f08036b.
     */
    public static final int txt_5 = 0x7f080367;
    public static final int txt_6 = 0x7f080368;
    public static final int txt_7 = 0x7f080369;
    public static final int txt_8 = 0x7f08036a;
    public static final int txt_9 = 0x7f08036b;
    /**
     * txt_clear and txt_delete come after all the digit names because letters sort above digits,
     * placing them at 0x7f08036c and 0x7f08036d.
     */
    public static final int txt_clear = 0x7f08036c;
    public static final int txt_delete = 0x7f08036d;
    public static final int unlock = 0x7f08036e;
    public static final int v_between_normal_child = 0x7f08036f;
    public static final int video_control_panel = 0x7f080370;
    public static final int video_des_container = 0x7f080371;
    public static final int video_des_content = 0x7f080372;
    public static final int video_desc = 0x7f080373;
    public static final int video_full_screen_bg = 0x7f080374;
    public static final int video_panel = 0x7f080375;
    public static final int video_tag = 0x7f080376;
    public static final int video_title = 0x7f080377;
    public static final int video_title_panel = 0x7f080378;
    public static final int view_empty = 0x7f080379;
    public static final int view_error = 0x7f08037a;
    public static final int view_loading = 0x7f08037b;
    public static final int view_message = 0x7f08037c;
    public static final int view_player_exit = 0x7f08037d;
    public static final int view_player_function = 0x7f08037e;
    public static final int view_player_seek_bar = 0x7f08037f;
    /**
     * vip (0x7f080380) comes before vip_banner_button and the other vip_ names because a bare
     * prefix sorts ahead of every longer name that starts with it. The vip_ family then runs
     * without a gap up to vip_video_layout at 0x7f08038e.
     */
    public static final int vip = 0x7f080380;
    public static final int vip_banner_button = 0x7f080381;
    public static final int vip_banner_panel = 0x7f080382;
    public static final int vip_container = 0x7f080383;
    public static final int vip_dead_line_tip = 0x7f080384;
    public static final int vip_diamond = 0x7f080385;
    public static final int vip_gold = 0x7f080386;
    public static final int vip_icon = 0x7f080387;
    public static final int vip_info = 0x7f080388;
    public static final int vip_info_layout = 0x7f080389;
    public static final int vip_status = 0x7f08038a;
    public static final int vip_title = 0x7f08038b;
    public static final int vip_title_center = 0x7f08038c;
    public static final int vip_type = 0x7f08038d;
    public static final int vip_video_layout = 0x7f08038e;
    public static final int warning = 0x7f08038f;
    public static final int wava_view = 0x7f080390;
    public static final int wave_anim_view = 0x7f080391;
    /**
     * The four xassports_newlive_item_card_ names with row and column 1 or 2 are consecutive,
     * 0x7f080392 to 0x7f080395, in row-major order. So card_r_c = card_1_1 + 2 * (r - 1) + (c -
     * 1); for example, card_2_1 is 0x7f080392 + 2 = 0x7f080394.
     */
    public static final int xassports_newlive_item_card_1_1 = 0x7f080392;
    public static final int xassports_newlive_item_card_1_2 = 0x7f080393;
    public static final int xassports_newlive_item_card_2_1 = 0x7f080394;
    public static final int xassports_newlive_item_card_2_2 = 0x7f080395;
    /**
     * The card_veiw_ names, spelled as written, form a full four-by-four grid starting at
     * 0x7f080396, ordered by row and then by column, so card_veiw_r_c = card_veiw_0_0 + 4 * r + c
     * for r and c from 0 to 3. For example, card_veiw_2_3 is 0x7f080396 + 8 + 3 = 0x7f0803a1, and
     * card_veiw_3_3 closes the grid at 0x7f0803a5.
     */
    public static final int xassports_newlive_item_card_veiw_0_0 = 0x7f080396;
    public static final int xassports_newlive_item_card_veiw_0_1 = 0x7f080397;
    public static final int xassports_newlive_item_card_veiw_0_2 = 0x7f080398;
    public static final int xassports_newlive_item_card_veiw_0_3 = 0x7f080399;
    public static final int xassports_newlive_item_card_veiw_1_0 = 0x7f08039a;
    public static final int xassports_newlive_item_card_veiw_1_1 = 0x7f08039b;
    public static final int xassports_newlive_item_card_veiw_1_2 = 0x7f08039c;
    public static final int xassports_newlive_item_card_veiw_1_3 = 0x7f08039d;
    public static final int xassports_newlive_item_card_veiw_2_0 = 0x7f08039e;
    public static final int xassports_newlive_item_card_veiw_2_1 = 0x7f08039f;
    public static final int xassports_newlive_item_card_veiw_2_2 = 0x7f0803a0;
    public static final int xassports_newlive_item_card_veiw_2_3 = 0x7f0803a1;
    public static final int xassports_newlive_item_card_veiw_3_0 = 0x7f0803a2;
    public static final int xassports_newlive_item_card_veiw_3_1 = 0x7f0803a3;
    public static final int xassports_newlive_item_card_veiw_3_2 = 0x7f0803a4;
    public static final int xassports_newlive_item_card_veiw_3_3 = 0x7f0803a5;
    /**
     * dataRank and schedule come after all the card names because d and s sort above c. They
     * occupy 0x7f0803a6 and 0x7f0803a7, right before the final constant.
     */
    public static final int xassports_newlive_item_dataRank = 0x7f0803a6;
    public static final int xassports_newlive_item_schedule = 0x7f0803a7;
    /**
     * xiao_qi_view holds the highest value, 0x7f0803a8, which is 2131230720 + 936 = 2131231656 in
     * decimal. That is below Integer.MAX_VALUE (2147483647), so every id here is a positive int
     * and adding small offsets to any of them cannot overflow.
     */
    public static final int xiao_qi_view = 0x7f0803a8;

    /**
     * The private constructor is the only one, so no code outside the class can create an R$id.
     * With only static constants and no instance fields, an instance would have nothing to hold
     * anyway.
     */
    private R$id()
    {
    }
}
