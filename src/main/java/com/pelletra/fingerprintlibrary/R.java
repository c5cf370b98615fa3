package com.pelletra.fingerprintlibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903067;
        public static final int fontProviderAuthority = 2130903068;
        public static final int fontProviderCerts = 2130903069;
        public static final int fontProviderFetchStrategy = 2130903070;
        public static final int fontProviderFetchTimeout = 2130903071;
        public static final int fontProviderPackage = 2130903072;
        public static final int fontProviderQuery = 2130903073;
        public static final int fontStyle = 2130903074;
        public static final int fontWeight = 2130903075;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034619;
        public static final int notification_icon_bg_color = 2131034620;
        public static final int primary_text_default_material_dark = 2131034655;
        public static final int ripple_material_light = 2131034669;
        public static final int secondary_text_default_material_dark = 2131034695;
        public static final int secondary_text_default_material_light = 2131034696;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099781;
        public static final int compat_button_inset_vertical_material = 2131099782;
        public static final int compat_button_padding_horizontal_material = 2131099783;
        public static final int compat_button_padding_vertical_material = 2131099784;
        public static final int compat_control_corner_material = 2131099785;
        public static final int notification_action_icon_size = 2131102496;
        public static final int notification_action_text_size = 2131102497;
        public static final int notification_big_circle_margin = 2131102498;
        public static final int notification_content_margin_start = 2131102499;
        public static final int notification_large_icon_height = 2131102500;
        public static final int notification_large_icon_width = 2131102501;
        public static final int notification_main_column_padding_top = 2131102502;
        public static final int notification_media_narrow_margin = 2131102503;
        public static final int notification_right_icon_size = 2131102504;
        public static final int notification_right_side_padding_top = 2131102505;
        public static final int notification_small_icon_background_padding = 2131102506;
        public static final int notification_small_icon_size_as_large = 2131102507;
        public static final int notification_subtext_size = 2131102508;
        public static final int notification_top_pad = 2131102509;
        public static final int notification_top_pad_large_text = 2131102510;

        private dimen() {
        }
    }

    public static final class drawable {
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

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230731;
        public static final int action_divider = 2131230732;
        public static final int action_image = 2131230733;
        public static final int action_text = 2131230734;
        public static final int actions = 2131230735;
        public static final int async = 2131230747;
        public static final int blocking = 2131230754;
        public static final int bottom = 2131230755;
        public static final int chronometer = 2131230804;
        public static final int end = 2131230825;
        public static final int forever = 2131231099;
        public static final int home = 2131231124;
        public static final int icon = 2131231150;
        public static final int icon_group = 2131231151;
        public static final int info = 2131231154;
        public static final int italic = 2131231156;
        public static final int left = 2131231201;
        public static final int line1 = 2131231203;
        public static final int line3 = 2131231204;
        public static final int none = 2131231238;
        public static final int normal = 2131231239;
        public static final int notification_background = 2131231243;
        public static final int notification_main_column = 2131231244;
        public static final int notification_main_column_container = 2131231245;
        public static final int right = 2131231306;
        public static final int right_icon = 2131231307;
        public static final int right_side = 2131231309;
        public static final int start = 2131231444;
        public static final int text = 2131231504;
        public static final int text2 = 2131231505;
        public static final int time = 2131231508;
        public static final int title = 2131231519;
        public static final int top = 2131231522;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296256;
        public static final int status_bar_notification_info_maxnum = 2131296257;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361907;
        public static final int notification_action_tombstone = 2131361908;
        public static final int notification_template_custom_big = 2131361915;
        public static final int notification_template_icon_group = 2131361916;
        public static final int notification_template_part_chronometer = 2131361920;
        public static final int notification_template_part_time = 2131361921;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131558405;
        public static final int status_bar_notification_info_overflow = 2131558682;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131623965;
        public static final int TextAppearance_Compat_Notification_Info = 2131623966;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131623968;
        public static final int TextAppearance_Compat_Notification_Time = 2131623971;
        public static final int TextAppearance_Compat_Notification_Title = 2131623973;
        public static final int Widget_Compat_NotificationActionContainer = 2131623980;
        public static final int Widget_Compat_NotificationActionText = 2131623981;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = new int[]{2130903067, 2130903074, 2130903075};

        private styleable() {
        }
    }
}
