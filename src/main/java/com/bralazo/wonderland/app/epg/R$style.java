/*
 * Holds one int identifier per style entry, each as a compile-time constant on its own
 * declaration. Each value is therefore copied into the code that reads it when that code compiles.
 * Unlike the string holder, there is no static block and no blank field, so every value here can
 * serve as a switch case label or annotation value.
 */
package com.bralazo.wonderland.app.epg;

/**
 * Final with a private constructor, so it cannot be subclassed or instantiated from outside.
 */
public final class R$style {

    private R$style() {
    }

    /**
     * Values rise in listing order, from 2131623936 here to 2131624012 on the last field. Names
     * starting with capitals come first, then the one starting with an underscore, then lowercase.
     */
    public static final int AppBaseTheme = 2131623936;
    public static final int AppTheme = 2131623937;
    /**
     * No field holds 2131623938, between AppTheme and this entry.
     */
    public static final int Base_CardView = 2131623939;
    public static final int CardView = 2131623940;
    public static final int CardView_Dark = 2131623941;
    public static final int CardView_Light = 2131623942;
    /**
     * 2131623943 and 2131623944 are unused, between CardView_Light and this field.
     */
    public static final int IQUI = 2131623945;
    public static final int IQUI_Button = 2131623946;
    public static final int IQUI_Button_Large = 2131623947;
    public static final int IQUI_Button_Medium = 2131623948;
    public static final int IQUI_Button_Normal = 2131623949;
    public static final int IQUI_Button_Round = 2131623950;
    public static final int IQUI_Button_Round_Vip = 2131623951;
    public static final int IQUI_Button_Small = 2131623952;
    public static final int IQUI_Button_Square = 2131623953;
    public static final int IQUI_Button_Square_Vip = 2131623954;
    public static final int IQUI_Dialog = 2131623955;
    public static final int IQUI_Green = 2131623956;
    public static final int IQUI_PageTitle = 2131623957;
    public static final int IQUI_RoundButton = 2131623958;
    public static final int IQUI_Vip = 2131623959;
    /**
     * Nothing holds 2131623960 through 2131623964, so the value jumps from IQUI_Vip to this field.
     */
    public static final int TextAppearance_Compat_Notification = 2131623965;
    public static final int TextAppearance_Compat_Notification_Info = 2131623966;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131623967;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131623968;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131623969;
    public static final int TextAppearance_Compat_Notification_Media = 2131623970;
    public static final int TextAppearance_Compat_Notification_Time = 2131623971;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131623972;
    public static final int TextAppearance_Compat_Notification_Title = 2131623973;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131623974;
    /**
     * 2131623975 through 2131623978 have no field, between the last TextAppearance entry and this
     * one.
     */
    public static final int TranslucentNoTitle = 2131623979;
    public static final int Widget_Compat_NotificationActionContainer = 2131623980;
    public static final int Widget_Compat_NotificationActionText = 2131623981;
    public static final int _0_AppTheme = 2131623982;
    public static final int alert_dialog = 2131623983;
    public static final int alert_full_screen_dialog = 2131623984;
    public static final int app_exit_dialog = 2131623985;
    public static final int custom_toast_anim = 2131623986;
    /**
     * No field holds 2131623987, right after custom_toast_anim.
     */
    public static final int epg_about_item = 2131623988;
    public static final int epg_baby_info_item = 2131623989;
    public static final int epg_mine_parent_set_item = 2131623990;
    public static final int epg_mine_usual_func_item = 2131623991;
    public static final int epg_page_common_title = 2131623992;
    public static final int force_update_dialog = 2131623993;
    public static final int full_screen_dialog = 2131623994;
    /**
     * Values 2131623995 through 2131623998 are skipped between full_screen_dialog and this field.
     */
    public static final int lock_choose_dialog = 2131623999;
    public static final int lock_choose_dialog_animation = 2131624000;
    public static final int medal_dialog = 2131624001;
    public static final int open_apk_alert_dialog = 2131624002;
    public static final int player_ad_custom_toast_anim = 2131624003;
    public static final int player_func_item = 2131624004;
    public static final int privacy_dialog = 2131624005;
    public static final int screensaver_dialog = 2131624006;
    public static final int share_style_item_calendar_border = 2131624007;
    public static final int share_style_item_calendar_center = 2131624008;
    public static final int share_style_item_calendar_title = 2131624009;
    /**
     * No field holds 2131624010, between share_style_item_calendar_title and this entry.
     */
    public static final int video_des_dialog = 2131624011;
    /**
     * Highest value in the class.
     */
    public static final int xiaoqi_dialog = 2131624012;
}
