/*
 * Holds a flat table of named int constants, so other code can refer to each number by name
 * instead of writing the raw value. Each field is a static final int set from a literal, which
 * makes it a constant variable in Java: the compiler copies the number into every class that reads
 * it, and the name can serve as a case label in a switch. Because of that copying, changing a
 * value here has no effect on callers that were already compiled until they are rebuilt. The class
 * keeps no state and has no behaviour beyond these constants, and its private constructor stops
 * instances from being made.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Final, so no subclass can add or shadow names; the dollar sign is legal in a Java identifier, so
 * callers write R$id.BOLD. Every value shares the upper 16 bits 0x7f07, and the low 16 bits run
 * from 0x0000 to 0x03a8 (936). That range has 937 possible values but only 765 fields, so 172
 * numbers in it are not used here. The ids are therefore not dense, and mapping them to array
 * slots needs an explicit lookup rather than subtracting a base.
 */
public final class R$id {
    /**
     * Lowest value in the class: 0x7f070000 is 127 × 16777216 + 7 × 65536 = 2131165184 in decimal.
     * Every value here sits below 0x80000000, so each one is a positive int and comparing or
     * sorting them needs no unsigned handling.
     */
    public static final int BOLD=0x7f070000;
    public static final int BOLD_ITALIC=0x7f070001;
    /**
     * The all-capital names come first and their values climb from 0x7f070000 to 0x7f070009
     * (VERTICAL). This matches ASCII order, in which capital letters sort before lowercase ones,
     * so the next value, 0x7f07000a, goes to action0.
     */
    public static final int HORIZONTAL=0x7f070002;
    /**
     * Java names are case-sensitive, so ITALIC and italic are separate fields with different
     * numbers: 0x7f070003 here and 0x7f0701b4 further down. Using one where the other is expected
     * still compiles but passes a different id.
     */
    public static final int ITALIC=0x7f070003;
    public static final int LEFT_BOTTOM=0x7f070004;
    public static final int LEFT_TOP=0x7f070005;
    /**
     * NORMAL is 0x7f070006, while the lowercase normal is 0x7f070207. Like the ITALIC pair, the
     * two names differ only in case but stand for different numbers.
     */
    public static final int NORMAL=0x7f070006;
    public static final int RIGHT_BOTTOM=0x7f070007;
    public static final int RIGHT_TOP=0x7f070008;
    public static final int VERTICAL=0x7f070009;
    /**
     * action0 through actions take the six consecutive values 0x7f07000a to 0x7f07000f.
     */
    public static final int action0=0x7f07000a;
    public static final int action_container=0x7f07000b;
    public static final int action_divider=0x7f07000c;
    public static final int action_image=0x7f07000d;
    public static final int action_text=0x7f07000e;
    public static final int actions=0x7f07000f;
    public static final int active_window_bg=0x7f070010;
    public static final int active_window_button=0x7f070011;
    public static final int airecognize_result_role_fl_id=0x7f070012;
    public static final int airecognize_result_role_name_id=0x7f070013;
    /**
     * album_img is 0x7f070014 but the next field, animation_time, is 0x7f070016, so 0x7f070015 is
     * not declared here. Taking a neighbour and adding one does not reliably give the next name's
     * id.
     */
    public static final int album_img=0x7f070014;
    public static final int animation_time=0x7f070016;
    public static final int animation_x=0x7f070017;
    public static final int animation_y=0x7f070018;
    public static final int animator_text_size=0x7f070019;
    /**
     * async is 0x7f07001b, after animator_text_size at 0x7f070019, so this is another skipped
     * value (0x7f07001a).
     */
    public static final int async=0x7f07001b;
    public static final int avatar_container=0x7f07001c;
    public static final int bit_stream_1080p_label=0x7f07001d;
    public static final int bit_stream_4k_label=0x7f07001e;
    public static final int bit_stream_720p_label=0x7f07001f;
    public static final int bit_stream_high_label=0x7f070020;
    public static final int bit_stream_label=0x7f070021;
    public static final int blocking=0x7f070022;
    public static final int bottom=0x7f070023;
    /**
     * btn1 to btn8 hold the eight consecutive values 0x7f070024 to 0x7f07002b. With these numbers,
     * btn1 + (n − 1) equals btnN for n from 1 to 8; for example, n = 5 gives 0x24 + 4 = 0x28,
     * which is btn5. That arithmetic holds only while the values stay consecutive.
     */
    public static final int btn1=0x7f070024;
    public static final int btn2=0x7f070025;
    public static final int btn3=0x7f070026;
    public static final int btn4=0x7f070027;
    public static final int btn5=0x7f070028;
    public static final int btn6=0x7f070029;
    public static final int btn7=0x7f07002a;
    public static final int btn8=0x7f07002b;
    /**
     * btn_clear is 0x7f07002c and btn_delete is 0x7f07002e, so 0x7f07002d lies between them unused
     * by this class.
     */
    public static final int btn_clear=0x7f07002c;
    public static final int btn_delete=0x7f07002e;
    /**
     * The word-named buttons are numbered in the spelling order of their names, not by the digit
     * each word spells. btn_eight is 0x7f07002f, btn_one is 0x7f070035, btn_two is 0x7f070039 and
     * btn_three is 0x7f070038. Converting a digit to one of these ids therefore needs an explicit
     * table. There is also a gap of two values (0x30 and 0x31) between btn_eight and btn_five.
     */
    public static final int btn_eight=0x7f07002f;
    public static final int btn_five=0x7f070032;
    public static final int btn_four=0x7f070033;
    public static final int btn_night=0x7f070034;
    public static final int btn_one=0x7f070035;
    public static final int btn_seven=0x7f070036;
    public static final int btn_six=0x7f070037;
    public static final int btn_three=0x7f070038;
    public static final int btn_two=0x7f070039;
    public static final int btn_unlock=0x7f07003a;
    public static final int btn_zero=0x7f07003b;
    public static final int button_full_screen=0x7f07003c;
    public static final int button_login=0x7f07003d;
    public static final int button_panel=0x7f07003e;
    public static final int button_pause=0x7f07003f;
    public static final int button_release=0x7f070040;
    /**
     * The two seek ids sit next to each other: minus_30 is 0x7f070041 and plus_30 is 0x7f070042.
     */
    public static final int button_seek_minus_30=0x7f070041;
    public static final int button_seek_plus_30=0x7f070042;
    public static final int button_sleep=0x7f070043;
    public static final int buy=0x7f070044;
    public static final int buy_large=0x7f070045;
    public static final int buy_vip_label=0x7f070046;
    public static final int buy_vip_tip_panel=0x7f070047;
    public static final int cancel_action=0x7f070048;
    public static final int card_focus=0x7f070049;
    public static final int cb_env_select=0x7f07004a;
    public static final int cb_simulate_low_memory_mode=0x7f07004b;
    public static final int center_panel=0x7f07004c;
    public static final int child_age=0x7f07004d;
    public static final int child_icon=0x7f07004e;
    public static final int child_info_container=0x7f07004f;
    public static final int child_name=0x7f070050;
    public static final int choose_item_1=0x7f070051;
    public static final int choose_item_2=0x7f070052;
    public static final int choose_item_3=0x7f070053;
    public static final int chronometer=0x7f070054;
    /**
     * click_ok appears before clear_data in the listing, but its value is higher: clear_data is
     * 0x7f070055 and click_ok is 0x7f070056. The order of the lines here is not a reliable guide
     * to the numeric order.
     */
    public static final int click_ok=0x7f070056;
    public static final int clear_data=0x7f070055;
    public static final int container=0x7f070057;
    /**
     * debug_btn0 to debug_btn5 run consecutively from 0x7f070058 to 0x7f07005d, so index 0 sits at
     * the base value.
     */
    public static final int debug_btn0=0x7f070058;
    public static final int debug_btn1=0x7f070059;
    public static final int debug_btn2=0x7f07005a;
    public static final int debug_btn3=0x7f07005b;
    public static final int debug_btn4=0x7f07005c;
    public static final int debug_btn5=0x7f07005d;
    public static final int desc_panel=0x7f07005e;
    public static final int device_id_text=0x7f07005f;
    public static final int device_id_text_content=0x7f070060;
    public static final int device_name=0x7f070061;
    public static final int dialog_icon=0x7f070062;
    public static final int dialog_message=0x7f070063;
    public static final int dialog_title=0x7f070064;
    public static final int edu_qr_code=0x7f070065;
    public static final int edu_rights_deadline=0x7f070066;
    public static final int empty_image_and_text=0x7f070067;
    public static final int empty_view=0x7f070068;
    public static final int end=0x7f070069;
    public static final int end_padder=0x7f07006a;
    public static final int epg_about_cable_net_address=0x7f07006b;
    public static final int epg_about_channel=0x7f07006c;
    public static final int epg_about_hardware_info=0x7f07006d;
    public static final int epg_about_software_ver=0x7f07006e;
    public static final int epg_about_sys_ver=0x7f07006f;
    public static final int epg_about_wireless_net_address=0x7f070070;
    public static final int epg_account_manage_qr_view=0x7f070071;
    public static final int epg_account_qr_code_iv=0x7f070072;
    public static final int epg_arrow_left=0x7f070073;
    public static final int epg_arrow_right=0x7f070074;
    public static final int epg_baby_detail_age=0x7f070075;
    public static final int epg_baby_detail_gender=0x7f070076;
    public static final int epg_baby_detail_nick=0x7f070077;
    public static final int epg_birth_edit_subtitle=0x7f070078;
    public static final int epg_birth_edit_title=0x7f070079;
    public static final int epg_btn_back_to_message=0x7f07007a;
    public static final int epg_btn_login_by_password=0x7f07007b;
    public static final int epg_btn_to_message=0x7f07007c;
    public static final int epg_btn_to_password=0x7f07007d;
    /**
     * epg_calendar_view is 0x7f07007e and the next field is 0x7f070080, so 0x7f07007f is skipped.
     */
    public static final int epg_calendar_view=0x7f07007e;
    public static final int epg_codelogin_btn_login=0x7f070080;
    public static final int epg_codelogin_code_cursor=0x7f070081;
    public static final int epg_codelogin_code_focusview=0x7f070082;
    public static final int epg_codelogin_code_img=0x7f070083;
    public static final int epg_codelogin_code_tips=0x7f070084;
    public static final int epg_codelogin_code_title=0x7f070085;
    public static final int epg_codelogin_error=0x7f070086;
    public static final int epg_codelogin_mark=0x7f070087;
    public static final int epg_codelogin_progressbar=0x7f070088;
    public static final int epg_codelogin_t9=0x7f070089;
    public static final int epg_common_category_container=0x7f07008a;
    public static final int epg_common_category_content_container_multiple=0x7f07008b;
    public static final int epg_common_category_content_container_single=0x7f07008c;
    public static final int epg_common_category_focus_view=0x7f07008d;
    public static final int epg_common_focus_view=0x7f07008e;
    public static final int epg_common_horizontal_grid_view=0x7f07008f;
    public static final int epg_common_loading_progress_bar=0x7f070090;
    public static final int epg_common_message_view=0x7f070091;
    public static final int epg_common_single_list_container=0x7f070092;
    public static final int epg_common_single_list_title_text=0x7f070093;
    public static final int epg_common_tab_text_view=0x7f070094;
    public static final int epg_common_title_text=0x7f070095;
    /**
     * From epg_common_vertical_grid_view at 0x7f070096 to epg_default_set at 0x7f07009a, three
     * values (0x97 to 0x99) are not declared in this class.
     */
    public static final int epg_common_vertical_grid_view=0x7f070096;
    public static final int epg_default_set=0x7f07009a;
    public static final int epg_delete_hint=0x7f07009b;
    public static final int epg_detail_album_item_duration=0x7f07009c;
    public static final int epg_detail_album_item_image=0x7f07009d;
    public static final int epg_detail_album_item_login_icon=0x7f07009e;
    public static final int epg_detail_album_item_playing=0x7f07009f;
    public static final int epg_detail_album_item_text=0x7f0700a0;
    public static final int epg_detail_album_item_title=0x7f0700a1;
    public static final int epg_detail_album_item_vip_icon=0x7f0700a2;
    public static final int epg_detail_focus_view=0x7f0700a3;
    public static final int epg_detail_result_grid_view=0x7f0700a4;
    public static final int epg_filter_button=0x7f0700a5;
    public static final int epg_filter_button_container=0x7f0700a6;
    public static final int epg_filter_focus_view=0x7f0700a7;
    public static final int epg_filter_selected_tags_text=0x7f0700a8;
    public static final int epg_filter_side_bar=0x7f0700a9;
    public static final int epg_filter_title=0x7f0700aa;
    public static final int epg_filter_video_list_container=0x7f0700ab;
    public static final int epg_gdutv_dialog_text_downloading_state=0x7f0700ac;
    public static final int epg_gdutv_dialog_text_message=0x7f0700ad;
    public static final int epg_gdutv_dialog_text_title=0x7f0700ae;
    public static final int epg_gender_item_boy=0x7f0700af;
    public static final int epg_gender_item_girl=0x7f0700b0;
    public static final int epg_gender_sel_title=0x7f0700b1;
    public static final int epg_history_bottom_delete_panel=0x7f0700b2;
    public static final int epg_history_cancel_button=0x7f0700b3;
    public static final int epg_history_card_image=0x7f0700b4;
    public static final int epg_history_card_title=0x7f0700b5;
    public static final int epg_history_card_vip_icon=0x7f0700b6;
    public static final int epg_history_clear_all_button=0x7f0700b7;
    public static final int epg_history_clear_all_button_image=0x7f0700b8;
    public static final int epg_history_clear_all_dialog=0x7f0700b9;
    public static final int epg_history_delete_dialog=0x7f0700ba;
    public static final int epg_history_delete_overlay=0x7f0700bb;
    public static final int epg_history_delete_overlay_button=0x7f0700bc;
    public static final int epg_history_delete_overlay_hint=0x7f0700bd;
    public static final int epg_history_dialog_title=0x7f0700be;
    public static final int epg_history_empty_message_text_view=0x7f0700bf;
    public static final int epg_history_hint_text=0x7f0700c0;
    public static final int epg_history_list_container=0x7f0700c1;
    public static final int epg_history_list_header_data_count_text=0x7f0700c2;
    public static final int epg_history_list_header_title_divider=0x7f0700c3;
    public static final int epg_history_list_header_title_text=0x7f0700c4;
    public static final int epg_history_login_button=0x7f0700c5;
    public static final int epg_history_login_container=0x7f0700c6;
    public static final int epg_history_ok_button=0x7f0700c7;
    public static final int epg_history_single_delete_button=0x7f0700c8;
    public static final int epg_history_single_delete_button_image=0x7f0700c9;
    /**
     * epg_ic_special_char_tip is 0x7f0700cb, one past the skipped value 0x7f0700ca that follows
     * epg_history_single_delete_button_image.
     */
    public static final int epg_ic_special_char_tip=0x7f0700cb;
    public static final int epg_keyboard_login_container=0x7f0700cc;
    public static final int epg_keyboard_login_error=0x7f0700cd;
    public static final int epg_keyboard_login_main_frame=0x7f0700ce;
    public static final int epg_keyboard_mark_layout=0x7f0700cf;
    /**
     * epg_line_1 to epg_line_6 take the six consecutive values 0x7f0700d0 to 0x7f0700d5.
     */
    public static final int epg_line_1=0x7f0700d0;
    public static final int epg_line_2=0x7f0700d1;
    public static final int epg_line_3=0x7f0700d2;
    public static final int epg_line_4=0x7f0700d3;
    public static final int epg_line_5=0x7f0700d4;
    public static final int epg_line_6=0x7f0700d5;
    public static final int epg_login_dialog_layout_message=0x7f0700d6;
    public static final int epg_login_dialog_message=0x7f0700d7;
    public static final int epg_login_dialog_title=0x7f0700d8;
    public static final int epg_login_dialog_underline=0x7f0700d9;
    public static final int epg_login_keyboard_loading_id=0x7f0700da;
    /**
     * epg_login_t9_1 to epg_login_t9_9 are consecutive, from 0x7f0700db to 0x7f0700e3; for
     * example, epg_login_t9_1 + 6 = 0x7f0700e1, which is epg_login_t9_7. epg_login_t9_capital
     * follows directly at 0x7f0700e4. Stepping one past 9 with that arithmetic therefore lands on
     * a valid id of a different name instead of failing.
     */
    public static final int epg_login_t9_1=0x7f0700db;
    public static final int epg_login_t9_2=0x7f0700dc;
    public static final int epg_login_t9_3=0x7f0700dd;
    public static final int epg_login_t9_4=0x7f0700de;
    public static final int epg_login_t9_5=0x7f0700df;
    public static final int epg_login_t9_6=0x7f0700e0;
    public static final int epg_login_t9_7=0x7f0700e1;
    public static final int epg_login_t9_8=0x7f0700e2;
    public static final int epg_login_t9_9=0x7f0700e3;
    public static final int epg_login_t9_capital=0x7f0700e4;
    public static final int epg_login_t9_delete=0x7f0700e5;
    public static final int epg_login_t9_expand=0x7f0700e6;
    /**
     * The five expand ids, _0 to _4, are consecutive from 0x7f0700e7 to 0x7f0700eb, with _0 at the
     * lowest value.
     */
    public static final int epg_login_t9_expand_0=0x7f0700e7;
    public static final int epg_login_t9_expand_1=0x7f0700e8;
    public static final int epg_login_t9_expand_2=0x7f0700e9;
    public static final int epg_login_t9_expand_3=0x7f0700ea;
    public static final int epg_login_t9_expand_4=0x7f0700eb;
    public static final int epg_login_t9_symbol=0x7f0700ec;
    public static final int epg_loginkeyboard_capital_img=0x7f0700ed;
    public static final int epg_loginkeyboard_capital_txt=0x7f0700ee;
    public static final int epg_loginkeyboard_t9_letter=0x7f0700ef;
    public static final int epg_loginkeyboard_t9_line=0x7f0700f0;
    public static final int epg_loginkeyboard_t9_num=0x7f0700f1;
    /**
     * epg_loginkeyboard_t9_num, num0 and num1 take 0x7f0700f1, 0x7f0700f2 and 0x7f0700f3 in that
     * order. The suffix-free name sorts first because it is a prefix of the other two.
     */
    public static final int epg_loginkeyboard_t9_num0=0x7f0700f2;
    public static final int epg_loginkeyboard_t9_num1=0x7f0700f3;
    public static final int epg_main=0x7f0700f4;
    public static final int epg_message_view_background=0x7f0700f5;
    public static final int epg_mine_about_phone=0x7f0700f6;
    public static final int epg_mine_account_manage=0x7f0700f7;
    public static final int epg_mine_avatar=0x7f0700f8;
    public static final int epg_mine_baby_info=0x7f0700f9;
    public static final int epg_mine_feed_back=0x7f0700fa;
    public static final int epg_mine_func_layout=0x7f0700fb;
    public static final int epg_mine_growth=0x7f0700fc;
    public static final int epg_mine_header=0x7f0700fd;
    public static final int epg_mine_log_out=0x7f0700fe;
    public static final int epg_mine_login=0x7f0700ff;
    public static final int epg_mine_my_rebook=0x7f070100;
    public static final int epg_mine_my_right=0x7f070101;
    public static final int epg_mine_par_set=0x7f070102;
    public static final int epg_mine_play_manage=0x7f070103;
    public static final int epg_mine_privacy_policy=0x7f070104;
    public static final int epg_mine_subtitle=0x7f070105;
    public static final int epg_mine_time_control=0x7f070106;
    public static final int epg_mine_time_lock=0x7f070107;
    public static final int epg_mine_title=0x7f070108;
    public static final int epg_mine_usual_func=0x7f070109;
    public static final int epg_mine_ver_update=0x7f07010a;
    public static final int epg_mine_view_report=0x7f07010b;
    public static final int epg_mine_vip_info=0x7f07010c;
    public static final int epg_nick_edit_edit=0x7f07010d;
    public static final int epg_nick_edit_tip=0x7f07010e;
    public static final int epg_nick_edit_title=0x7f07010f;
    public static final int epg_no_data_label=0x7f070110;
    public static final int epg_page=0x7f070111;
    /**
     * epg_page is 0x7f070111 but this field is 0x7f070115, so three values (0x112 to 0x114) lie
     * unused between them.
     */
    public static final int epg_passlogin_error_icon=0x7f070115;
    public static final int epg_passlogin_error_tips=0x7f070116;
    public static final int epg_passlogin_pass_cursor=0x7f070117;
    public static final int epg_passlogin_pass_mark=0x7f070118;
    public static final int epg_passlogin_pass_part1_tips=0x7f070119;
    public static final int epg_passlogin_pass_part2_tips=0x7f07011a;
    public static final int epg_passlogin_pass_t9=0x7f07011b;
    public static final int epg_passlogin_phone_part1_tips=0x7f07011c;
    public static final int epg_passlogin_phone_part2_tips=0x7f07011d;
    public static final int epg_passlogin_phone_value=0x7f07011e;
    public static final int epg_passlogin_transformation=0x7f07011f;
    public static final int epg_phonelogin_clip_layout=0x7f070120;
    public static final int epg_phonelogin_clip_page=0x7f070121;
    public static final int epg_phonelogin_cursor=0x7f070122;
    public static final int epg_phonelogin_keyboard=0x7f070123;
    public static final int epg_phonelogin_ok=0x7f070124;
    public static final int epg_phonelogin_phone_layout=0x7f070125;
    public static final int epg_phonelogin_sms_btn=0x7f070126;
    public static final int epg_phonelogin_sms_cursor=0x7f070127;
    public static final int epg_phonelogin_sms_layout=0x7f070128;
    public static final int epg_phonelogin_smstips=0x7f070129;
    public static final int epg_phonelogin_tips=0x7f07012a;
    public static final int epg_phonelogin_title=0x7f07012b;
    public static final int epg_placeholder=0x7f07012c;
    public static final int epg_play_coding=0x7f07012d;
    public static final int epg_player_album_item_image=0x7f07012e;
    public static final int epg_player_album_item_login_icon=0x7f07012f;
    public static final int epg_player_album_item_playing=0x7f070130;
    public static final int epg_player_album_item_text=0x7f070131;
    public static final int epg_player_album_item_vip_icon=0x7f070132;
    public static final int epg_player_change=0x7f070133;
    public static final int epg_player_focus_view=0x7f070134;
    public static final int epg_player_understand=0x7f070135;
    public static final int epg_qr_code_func_desc=0x7f070136;
    public static final int epg_qr_code_func_name=0x7f070137;
    public static final int epg_screen_save=0x7f070138;
    public static final int epg_search_clear_button=0x7f070139;
    public static final int epg_search_clear_history_button=0x7f07013a;
    public static final int epg_search_delete_button=0x7f07013b;
    public static final int epg_search_input=0x7f07013c;
    public static final int epg_search_input_title=0x7f07013d;
    public static final int epg_search_ip=0x7f07013e;
    public static final int epg_search_keyboard=0x7f07013f;
    public static final int epg_search_keyboard_cell_text=0x7f070140;
    public static final int epg_search_message_container=0x7f070141;
    public static final int epg_search_message_text=0x7f070142;
    public static final int epg_search_result=0x7f070143;
    public static final int epg_search_result_grid_view=0x7f070144;
    public static final int epg_search_scroll_view=0x7f070145;
    public static final int epg_search_suggest=0x7f070146;
    public static final int epg_search_suggest_item_text=0x7f070147;
    public static final int epg_search_suggest_list=0x7f070148;
    public static final int epg_search_text=0x7f070149;
    public static final int epg_search_text_container=0x7f07014a;
    public static final int epg_search_underline=0x7f07014b;
    public static final int epg_special_char_tip_container=0x7f07014c;
    public static final int epg_title_login=0x7f07014d;
    /**
     * epg_txt_cursor_1 to epg_txt_cursor_6 run consecutively from 0x7f07014e to 0x7f070153.
     */
    public static final int epg_txt_cursor_1=0x7f07014e;
    public static final int epg_txt_cursor_2=0x7f07014f;
    public static final int epg_txt_cursor_3=0x7f070150;
    public static final int epg_txt_cursor_4=0x7f070151;
    public static final int epg_txt_cursor_5=0x7f070152;
    public static final int epg_txt_cursor_6=0x7f070153;
    public static final int epg_txt_sms_tips=0x7f070154;
    public static final int epg_webview=0x7f070155;
    public static final int epg_webview_lading_layout_viewstub=0x7f070156;
    public static final int epg_webview_loading=0x7f070157;
    public static final int epg_webview_root=0x7f070158;
    public static final int episode_repeat_button=0x7f070159;
    public static final int episode_repeat_label=0x7f07015a;
    public static final int error_button_panel=0x7f07015b;
    public static final int error_text=0x7f07015c;
    public static final int exception_info=0x7f07015d;
    public static final int fake_fl_player_container=0x7f07015e;
    public static final int fake_video_panel=0x7f07015f;
    public static final int feedback_btn_layout=0x7f070160;
    public static final int feedback_cancel_button=0x7f070161;
    public static final int feedback_error_retry_panel=0x7f070162;
    public static final int feedback_hint_text=0x7f070163;
    public static final int feedback_id_text=0x7f070164;
    public static final int feedback_info_layout=0x7f070165;
    public static final int feedback_ip_text=0x7f070166;
    public static final int feedback_mac_text=0x7f070167;
    public static final int feedback_panel=0x7f070168;
    public static final int feedback_qr_code_image=0x7f070169;
    public static final int feedback_retry_button=0x7f07016a;
    public static final int feedback_timestamp_text=0x7f07016b;
    public static final int feedback_version_text=0x7f07016c;
    /**
     * fl_child_img is 0x7f07016e, one value past the skipped 0x7f07016d after
     * feedback_version_text. fl_player_container then jumps to 0x7f070172, so 0x170 and 0x171 are
     * also unused here.
     */
    public static final int fl_child_img=0x7f07016e;
    public static final int fl_head_view=0x7f07016f;
    public static final int fl_player_container=0x7f070172;
    public static final int fl_player_guide=0x7f070173;
    public static final int focus_end_scale=0x7f070174;
    public static final int focus_rect=0x7f070175;
    public static final int focus_res=0x7f070176;
    public static final int focus_res_ends_with=0x7f070177;
    public static final int focus_start_scale=0x7f070178;
    public static final int focus_view=0x7f070179;
    public static final int follow=0x7f07017a;
    public static final int forever=0x7f07017b;
    /**
     * fullScreen (0x7f07017c) and fullVersion (0x7f07017d) come before full_screen_video_banner
     * (0x7f070183). In ASCII the underscore (0x5f) sorts after 'S' (0x53) and 'V' (0x56), and the
     * numbers follow that order. Five values, 0x17e to 0x182, fall between them unused.
     */
    public static final int fullScreen=0x7f07017c;
    public static final int fullVersion=0x7f07017d;
    public static final int full_screen_video_banner=0x7f070183;
    public static final int full_screen_video_title=0x7f070184;
    public static final int function_panel=0x7f070185;
    public static final int gala_dialog_title=0x7f070187;
    public static final int gala_user_nickName=0x7f070188;
    public static final int gift_background_view=0x7f070189;
    public static final int gift_pic_view=0x7f07018a;
    public static final int gift_text_view=0x7f07018b;
    public static final int gl_timing=0x7f07018c;
    public static final int gr_small_play=0x7f07018d;
    public static final int green=0x7f07018e;
    public static final int head_icon=0x7f07018f;
    public static final int head_vip_icon=0x7f070190;
    public static final int hint_img=0x7f070191;
    public static final int hint_txt=0x7f070192;
    public static final int history=0x7f070193;
    public static final int home=0x7f070194;
    /**
     * home is 0x7f070194 and icon is 0x7f0701ae, so the 25 values from 0x195 to 0x1ad are not
     * declared in this class. Neighbouring names can be far apart in number.
     */
    public static final int icon=0x7f0701ae;
    public static final int icon_group=0x7f0701af;
    public static final int id_tag=0x7f0701b0;
    public static final int image_abc=0x7f0701b1;
    public static final int info=0x7f0701b2;
    public static final int ip_role_container=0x7f0701b3;
    public static final int italic=0x7f0701b4;
    public static final int item_bg=0x7f0701b5;
    public static final int item_delta_high=0x7f0701b6;
    public static final int item_ip_bg=0x7f0701b7;
    public static final int item_ip_img=0x7f0701b8;
    public static final int iv_album_bg_view=0x7f0701b9;
    public static final int iv_bg_view=0x7f0701ba;
    /**
     * After iv_bg_view at 0x7f0701ba, the next value used is 0x7f0701c2, a jump that skips seven
     * numbers.
     */
    public static final int iv_choose_func_left_arrow=0x7f0701c2;
    public static final int iv_choose_func_right_arrow=0x7f0701c3;
    public static final int iv_ip_bg=0x7f0701c6;
    /**
     * iv_ip_bg is 0x7f0701c6 and iv_title_icon is 0x7f0701d5, so the 14 values from 0x1c7 to 0x1d4
     * are unused between them.
     */
    public static final int iv_title_icon=0x7f0701d5;
    public static final int iv_vip_bg=0x7f0701d6;
    public static final int iv_vip_lt=0x7f0701d7;
    public static final int kanheji=0x7f0701d8;
    public static final int label_repeat=0x7f0701d9;
    public static final int label_selections=0x7f0701da;
    public static final int label_stream=0x7f0701db;
    public static final int label_time=0x7f0701dc;
    public static final int label_vip=0x7f0701dd;
    public static final int large=0x7f0701de;
    public static final int layout_position=0x7f0701df;
    public static final int lb_focus_animator=0x7f0701e0;
    public static final int left=0x7f0701e1;
    public static final int left_panel=0x7f0701e2;
    /**
     * line1 (0x7f0701e3) and line3 (0x7f0701e4) are adjacent numbers. Adjacent values therefore
     * say nothing about whether the names in between exist.
     */
    public static final int line1=0x7f0701e3;
    public static final int line3=0x7f0701e4;
    public static final int list_exit_ip=0x7f0701e5;
    public static final int list_exit_ip_result=0x7f0701e6;
    public static final int ll_content=0x7f0701e9;
    public static final int ll_gala_login_info=0x7f0701ea;
    public static final int ll_loading=0x7f0701eb;
    public static final int ll_no_content=0x7f0701ec;
    public static final int ll_permission_desc=0x7f0701ed;
    public static final int ll_price=0x7f0701ee;
    public static final int ll_qr_code=0x7f0701ef;
    public static final int ll_repeat=0x7f0701f0;
    public static final int ll_stream=0x7f0701f1;
    public static final int lock_button=0x7f0701f2;
    public static final int lock_panel=0x7f0701f3;
    public static final int lock_time_label=0x7f0701f4;
    public static final int login_qr_code=0x7f0701f5;
    public static final int marquee=0x7f0701f6;
    public static final int media_actions=0x7f0701f7;
    public static final int medium=0x7f0701f8;
    public static final int middle=0x7f0701f9;
    public static final int min_size_video_layout=0x7f0701fa;
    public static final int min_video_desc=0x7f0701fb;
    public static final int min_video_edu_icon=0x7f0701fc;
    public static final int min_video_info=0x7f0701fd;
    public static final int min_video_tag=0x7f0701fe;
    public static final int min_video_title=0x7f0701ff;
    public static final int min_video_vip_icon=0x7f070200;
    public static final int mine_vip_info_layout=0x7f070201;
    public static final int multi_card_focus=0x7f070202;
    public static final int my=0x7f070203;
    /**
     * my is 0x7f070203 and next is 0x7f070205, with 0x204 unused between them.
     */
    public static final int next=0x7f070205;
    public static final int none=0x7f070206;
    public static final int normal=0x7f070207;
    public static final int not_anim=0x7f070208;
    public static final int not_scale=0x7f070209;
    public static final int notice_text=0x7f07020a;
    public static final int notification_background=0x7f07020b;
    public static final int notification_main_column=0x7f07020c;
    public static final int notification_main_column_container=0x7f07020d;
    public static final int off_light_key=0x7f07020e;
    public static final int off_light_layer=0x7f07020f;
    public static final int ok=0x7f070210;
    public static final int one_key_login=0x7f070211;
    public static final int other_panel=0x7f070212;
    /**
     * other_panel is 0x7f070212 and this field is 0x7f070214, so 0x213 is unused here.
     */
    public static final int paihangbang=0x7f070214;
    public static final int panel1=0x7f070215;
    public static final int panel_bg=0x7f070216;
    public static final int panel_desc=0x7f070217;
    public static final int panel_title=0x7f070218;
    public static final int place_holder=0x7f070219;
    public static final int play_button_image=0x7f07021a;
    public static final int play_info=0x7f07021b;
    public static final int play_item_name=0x7f07021c;
    public static final int play_large=0x7f07021d;
    public static final int player_banner=0x7f07021e;
    public static final int player_function_panel=0x7f07021f;
    public static final int player_hint_panel=0x7f070220;
    public static final int player_interact_story_selection_view_button_layout=0x7f070221;
    public static final int player_interact_story_selection_view_guide=0x7f070222;
    public static final int player_interact_story_selection_view_layout=0x7f070223;
    public static final int player_interact_story_selection_view_title=0x7f070224;
    public static final int player_interact_story_selection_view_title_progress=0x7f070225;
    public static final int player_size=0x7f070226;
    public static final int player_style=0x7f070227;
    public static final int player_subtitle1=0x7f070228;
    public static final int player_subtitle2=0x7f070229;
    public static final int player_subtitle_vg=0x7f07022a;
    public static final int player_title=0x7f07022b;
    public static final int player_video_panel=0x7f07022c;
    public static final int popup_back=0x7f07022e;
    public static final int popup_back_arrow=0x7f07022f;
    public static final int popup_close=0x7f070230;
    public static final int popup_container=0x7f070231;
    public static final int popup_content=0x7f070232;
    public static final int popup_guide=0x7f070233;
    public static final int popup_left_back=0x7f070234;
    public static final int popup_left_back_text=0x7f070235;
    public static final int popup_logo=0x7f070236;
    public static final int position_tag=0x7f070237;
    public static final int price=0x7f070238;
    public static final int progress_bar=0x7f070239;
    public static final int protocol_desc=0x7f07023a;
    public static final int protocol_ll=0x7f07023b;
    public static final int protocol_title=0x7f07023c;
    public static final int qr_code_iv=0x7f07023d;
    public static final int qr_code_title=0x7f07023e;
    public static final int qr_code_view=0x7f07023f;
    /**
     * qr_code_view (0x7f07023f), qr_view_player (0x7f070241) and registration_number (0x7f070243)
     * each sit one value apart from the next. The numbers 0x240 and 0x242 are not declared.
     */
    public static final int qr_view_player=0x7f070241;
    public static final int registration_number=0x7f070243;
    public static final int reminder=0x7f070244;
    public static final int repeat_cycle=0x7f070245;
    public static final int repeat_order=0x7f070246;
    public static final int report=0x7f070247;
    public static final int resource_padding=0x7f070248;
    public static final int retry_play_label=0x7f070249;
    public static final int right=0x7f07024a;
    public static final int right_icon=0x7f07024b;
    public static final int right_panel=0x7f07024c;
    public static final int right_side=0x7f07024d;
    public static final int rl_baby_info=0x7f07024e;
    public static final int rl_login_dialog_info=0x7f070252;
    public static final int rl_shadow_layout=0x7f070258;
    public static final int rl_user_info_item=0x7f070259;
    public static final int rl_vip_info=0x7f07025a;
    public static final int rl_vip_info_area=0x7f07025b;
    public static final int role_bg=0x7f07025c;
    public static final int role_img=0x7f07025d;
    public static final int role_name=0x7f07025e;
    public static final int role_top=0x7f07025f;
    /**
     * root_view is 0x7f070261, after role_top at 0x7f07025f, so 0x260 is skipped.
     */
    public static final int root_view=0x7f070261;
    public static final int round=0x7f070262;
    public static final int round_corner_view=0x7f070263;
    public static final int scan_line=0x7f070264;
    public static final int scroll_list_epg=0x7f070266;
    public static final int scroll_list_tab=0x7f070267;
    public static final int scroll_list_view=0x7f070268;
    public static final int scroll_selections=0x7f070269;
    public static final int search=0x7f07026a;
    public static final int search_result_focus_view=0x7f07026b;
    /**
     * seeLater (0x7f07026c) comes before seek_bar (0x7f07026d) because 'L' (0x4c) precedes 'k'
     * (0x6b) in ASCII. A case-insensitive sort would put them the other way round, so code that
     * orders these names should not ignore case if it expects to match the numbers.
     */
    public static final int seeLater=0x7f07026c;
    public static final int seek_bar=0x7f07026d;
    public static final int seek_panel=0x7f07026e;
    /**
     * shake_x and shake_y are consecutive, at 0x7f07026f and 0x7f070270.
     */
    public static final int shake_x=0x7f07026f;
    public static final int shake_y=0x7f070270;
    public static final int share_color_toast=0x7f070271;
    public static final int share_confirm_button=0x7f070272;
    public static final int share_dialog_bg=0x7f070273;
    public static final int share_dialog_btn1=0x7f070274;
    public static final int share_dialog_btn2=0x7f070275;
    public static final int share_dialog_btn_layout=0x7f070276;
    public static final int share_dialog_btn_line=0x7f070277;
    public static final int share_dialog_content_layout=0x7f070278;
    public static final int share_dialog_line=0x7f070279;
    public static final int share_dialog_root_layout=0x7f07027a;
    public static final int share_dialog_text=0x7f07027b;
    public static final int share_feedback_hint_text=0x7f07027c;
    public static final int share_feedback_id_text=0x7f07027d;
    public static final int share_feedback_information_text=0x7f07027e;
    public static final int share_feedback_qr_code_image=0x7f07027f;
    public static final int share_force_update_tip=0x7f070280;
    public static final int share_global_logout_title=0x7f070281;
    public static final int share_item_calendar_day=0x7f070282;
    public static final int share_item_calendar_item=0x7f070283;
    public static final int share_item_calendar_month=0x7f070284;
    public static final int share_item_calendar_recycler=0x7f070285;
    public static final int share_item_calendar_title=0x7f070286;
    public static final int share_item_calendar_year=0x7f070287;
    public static final int share_layout_screensaver_click=0x7f070288;
    public static final int share_ll_toast=0x7f070289;
    public static final int share_login_dialog_focusable=0x7f07028b;
    public static final int share_login_dialog_focusable_line=0x7f07028c;
    public static final int share_login_dialog_focusable_text=0x7f07028d;
    public static final int share_login_dialog_text=0x7f07028e;
    public static final int share_medal_contain=0x7f07028f;
    public static final int share_medal_dialog_background=0x7f070290;
    public static final int share_medal_dialog_flash=0x7f070291;
    public static final int share_medal_dialog_medal=0x7f070292;
    public static final int share_medal_dialog_medal_bound=0x7f070293;
    public static final int share_medal_dialog_points=0x7f070294;
    public static final int share_medal_dialog_star=0x7f070295;
    public static final int share_medal_layout_null_view=0x7f070296;
    public static final int share_medal_layout_vertical_line=0x7f070297;
    public static final int share_medal_reward_text=0x7f070298;
    public static final int share_privacy_agree=0x7f070299;
    public static final int share_privacy_content_container=0x7f07029a;
    public static final int share_privacy_disagree=0x7f07029b;
    public static final int share_privacy_protocol=0x7f07029c;
    public static final int share_progress_force_upgrade=0x7f07029d;
    public static final int share_progress_force_upgrade_container=0x7f07029e;
    public static final int share_progress_image=0x7f07029f;
    public static final int share_quick_login=0x7f0702a0;
    public static final int share_right_protocol=0x7f0702a1;
    public static final int share_screensaver_click=0x7f0702a2;
    public static final int share_screensaver_image=0x7f0702a3;
    public static final int share_setting_item_left_tv=0x7f0702a4;
    public static final int share_setting_item_right_tv=0x7f0702a5;
    /**
     * share_setting_item_right_tv is 0x7f0702a5 and share_text is 0x7f0702ab, so the five values
     * from 0x2a6 to 0x2aa are unused here.
     */
    public static final int share_text=0x7f0702ab;
    public static final int share_toast_icon=0x7f0702ac;
    public static final int share_toast_icon_layout=0x7f0702ad;
    public static final int share_txt_btn1=0x7f0702ae;
    public static final int share_txt_btn2=0x7f0702af;
    public static final int share_txt_toastmsg=0x7f0702b0;
    public static final int share_usual_func_item_bubble=0x7f0702b1;
    public static final int share_usual_func_item_bubble_text=0x7f0702b2;
    public static final int share_usual_func_item_ic=0x7f0702b3;
    public static final int share_usual_func_item_icon_replace_text=0x7f0702b4;
    public static final int share_usual_func_item_red_dot=0x7f0702b5;
    public static final int share_usual_func_item_tv=0x7f0702b6;
    public static final int share_usual_func_item_upper_panel=0x7f0702b7;
    public static final int share_xiaoqi_animation_view=0x7f0702b8;
    public static final int share_xiaoqi_background_view=0x7f0702b9;
    public static final int share_xiaoqi_container=0x7f0702ba;
    public static final int share_xiaoqi_dialogue_view=0x7f0702bb;
    public static final int share_xiaoqi_dialogue_view_for_measure=0x7f0702bc;
    public static final int share_xiaoqi_exit_button=0x7f0702bd;
    public static final int share_xiaoqi_root_view=0x7f0702be;
    public static final int share_xiaoqi_skip_button=0x7f0702bf;
    public static final int share_xiaoqi_stay_button=0x7f0702c0;
    public static final int share_xiaoqi_unlock_button=0x7f0702c1;
    public static final int show_big_img=0x7f0702c2;
    public static final int show_login_qr_code_button=0x7f0702c3;
    public static final int show_more_btn=0x7f0702c4;
    public static final int size_diff=0x7f0702c5;
    public static final int small=0x7f0702c6;
    public static final int small_player_item_left=0x7f0702c7;
    public static final int small_player_item_right=0x7f0702c8;
    public static final int small_tv_arrow_anim=0x7f0702c9;
    public static final int small_window_bg_image=0x7f0702ca;
    public static final int small_window_buy_image_new=0x7f0702cb;
    public static final int small_window_buy_panel=0x7f0702cc;
    public static final int small_window_edu_pkg_price=0x7f0702cd;
    public static final int small_window_error_panel=0x7f0702ce;
    public static final int small_window_load_icon=0x7f0702cf;
    public static final int small_window_loading_panel=0x7f0702d0;
    public static final int small_window_lock_panel=0x7f0702d1;
    public static final int small_window_login_panel=0x7f0702d2;
    public static final int small_window_video_image=0x7f0702d3;
    public static final int start=0x7f0702d4;
    public static final int status_bar_latest_event_content=0x7f0702d5;
    public static final int subscribe=0x7f0702d6;
    public static final int sys_ver=0x7f0702d7;
    public static final int t1=0x7f0702d8;
    public static final int t2=0x7f0702d9;
    /**
     * t2 is 0x7f0702d9 and table_layout is 0x7f070304, so the 42 values from 0x2da to 0x303 (730
     * to 771 in decimal) are not declared in this class.
     */
    public static final int table_layout=0x7f070304;
    public static final int tag_bg=0x7f070305;
    public static final int tag_icon=0x7f070307;
    public static final int tag_indicator=0x7f070308;
    public static final int tag_text=0x7f07030b;
    public static final int tennis=0x7f07030f;
    public static final int text=0x7f070310;
    public static final int text2=0x7f070311;
    public static final int text_buy=0x7f070312;
    public static final int textview=0x7f070313;
    public static final int time=0x7f070314;
    public static final int time_label=0x7f070315;
    /**
     * The minute and set names interleave because '0' (0x30) sorts before '_' (0x5f).
     * timing_10_min is 0x7f070316 and timing_1_set is 0x7f070317, so adding one to a minute id
     * gives a set id, not the next minute option. timing_close, at 0x7f07031d, closes the run.
     */
    public static final int timing_10_min=0x7f070316;
    public static final int timing_1_set=0x7f070317;
    public static final int timing_20_min=0x7f070318;
    public static final int timing_2_set=0x7f070319;
    public static final int timing_30_min=0x7f07031a;
    public static final int timing_3_set=0x7f07031b;
    public static final int timing_60_min=0x7f07031c;
    public static final int timing_close=0x7f07031d;
    public static final int tip_bubble_panel=0x7f07031e;
    public static final int title=0x7f07031f;
    public static final int title_bg=0x7f070320;
    public static final int title_panel=0x7f070321;
    public static final int top=0x7f070322;
    public static final int top_gala_logo=0x7f070323;
    public static final int top_right_icon=0x7f070324;
    public static final int trysee_to_vip_panel=0x7f070325;
    public static final int tv_age_info=0x7f070326;
    public static final int tv_album_title=0x7f070327;
    public static final int tv_background=0x7f070328;
    public static final int tv_choose_func_left=0x7f07032a;
    public static final int tv_choose_func_right=0x7f07032b;
    public static final int tv_dismiss_dialog=0x7f07032d;
    public static final int tv_join_vip=0x7f07032e;
    public static final int tv_jump_edu_page=0x7f07032f;
    public static final int tv_jump_privacy=0x7f070330;
    public static final int tv_jump_vip_area=0x7f070331;
    public static final int tv_login_other_account=0x7f070332;
    public static final int tv_name_info=0x7f070336;
    public static final int tv_p_desc=0x7f070339;
    public static final int tv_p_title=0x7f07033a;
    public static final int tv_question=0x7f07033b;
    public static final int tv_recommended_resource=0x7f07033c;
    public static final int tv_result=0x7f07033d;
    public static final int tv_tips=0x7f07033e;
    public static final int tv_title=0x7f07033f;
    public static final int tv_video_title=0x7f070340;
    public static final int tv_vip_pic=0x7f070341;
    /**
     * txt_0 (0x7f070342) starts a block in which each txt_N for N from 1 to 4 is followed by its
     * eight sub-ids txt_N_1 to txt_N_8. That gives a stride of 9, so txt_N_k = txt_1 + 9 × (N − 1)
     * + k. For example, txt_3_5 = 0x343 + 18 + 5 = 0x35a.
     */
    public static final int txt_0=0x7f070342;
    public static final int txt_1=0x7f070343;
    public static final int txt_1_1=0x7f070344;
    public static final int txt_1_2=0x7f070345;
    public static final int txt_1_3=0x7f070346;
    public static final int txt_1_4=0x7f070347;
    public static final int txt_1_5=0x7f070348;
    public static final int txt_1_6=0x7f070349;
    public static final int txt_1_7=0x7f07034a;
    public static final int txt_1_8=0x7f07034b;
    public static final int txt_2=0x7f07034c;
    public static final int txt_2_1=0x7f07034d;
    public static final int txt_2_2=0x7f07034e;
    public static final int txt_2_3=0x7f07034f;
    public static final int txt_2_4=0x7f070350;
    public static final int txt_2_5=0x7f070351;
    public static final int txt_2_6=0x7f070352;
    public static final int txt_2_7=0x7f070353;
    public static final int txt_2_8=0x7f070354;
    public static final int txt_3=0x7f070355;
    public static final int txt_3_1=0x7f070356;
    public static final int txt_3_2=0x7f070357;
    public static final int txt_3_3=0x7f070358;
    public static final int txt_3_4=0x7f070359;
    public static final int txt_3_5=0x7f07035a;
    public static final int txt_3_6=0x7f07035b;
    public static final int txt_3_7=0x7f07035c;
    public static final int txt_3_8=0x7f07035d;
    public static final int txt_4=0x7f07035e;
    public static final int txt_4_1=0x7f07035f;
    public static final int txt_4_2=0x7f070360;
    public static final int txt_4_3=0x7f070361;
    public static final int txt_4_4=0x7f070362;
    public static final int txt_4_5=0x7f070363;
    public static final int txt_4_6=0x7f070364;
    public static final int txt_4_7=0x7f070365;
    public static final int txt_4_8=0x7f070366;
    /**
     * After txt_4_8 (0x7f070366), the stride of 9 stops: txt_5 to txt_9 are plain consecutive
     * values from 0x7f070367 to 0x7f07036b. The formula for the block above does not extend to
     * them.
     */
    public static final int txt_5=0x7f070367;
    public static final int txt_6=0x7f070368;
    public static final int txt_7=0x7f070369;
    public static final int txt_8=0x7f07036a;
    public static final int txt_9=0x7f07036b;
    /**
     * txt_clear and txt_delete continue straight after txt_9, at 0x7f07036c and 0x7f07036d.
     */
    public static final int txt_clear=0x7f07036c;
    public static final int txt_delete=0x7f07036d;
    public static final int unlock=0x7f07036e;
    /**
     * unlock is 0x7f07036e and video_control_panel is 0x7f070370, so 0x36f is unused between them.
     */
    public static final int video_control_panel=0x7f070370;
    public static final int video_des_container=0x7f070371;
    public static final int video_des_content=0x7f070372;
    public static final int video_desc=0x7f070373;
    public static final int video_full_screen_bg=0x7f070374;
    public static final int video_panel=0x7f070375;
    public static final int video_tag=0x7f070376;
    public static final int video_title=0x7f070377;
    public static final int video_title_panel=0x7f070378;
    public static final int view_empty=0x7f070379;
    public static final int view_error=0x7f07037a;
    public static final int view_loading=0x7f07037b;
    public static final int view_message=0x7f07037c;
    public static final int view_player_exit=0x7f07037d;
    public static final int view_player_function=0x7f07037e;
    public static final int view_player_seek_bar=0x7f07037f;
    /**
     * vip through vip_video_layout take the fifteen consecutive values from 0x7f070380 to
     * 0x7f07038e.
     */
    public static final int vip=0x7f070380;
    public static final int vip_banner_button=0x7f070381;
    public static final int vip_banner_panel=0x7f070382;
    public static final int vip_container=0x7f070383;
    public static final int vip_dead_line_tip=0x7f070384;
    public static final int vip_diamond=0x7f070385;
    public static final int vip_gold=0x7f070386;
    public static final int vip_icon=0x7f070387;
    public static final int vip_info=0x7f070388;
    public static final int vip_info_layout=0x7f070389;
    public static final int vip_status=0x7f07038a;
    public static final int vip_title=0x7f07038b;
    public static final int vip_title_center=0x7f07038c;
    public static final int vip_type=0x7f07038d;
    public static final int vip_video_layout=0x7f07038e;
    public static final int warning=0x7f07038f;
    /**
     * warning is 0x7f07038f and wave_anim_view is 0x7f070391, so 0x390 is skipped here.
     */
    public static final int wave_anim_view=0x7f070391;
    /**
     * Highest value in the class: 0x7f0703a8 is 2131165184 + 936 = 2131166120. The 22 values from
     * 0x392 to 0x3a7 that come before it are unused here.
     */
    public static final int xiao_qi_view=0x7f0703a8;

    /**
     * The only constructor is private, so no instance can be created outside this class. Together
     * with final, this leaves the constants reachable only as static fields.
     */
    private R$id() {}
}
