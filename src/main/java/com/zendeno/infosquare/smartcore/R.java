package com.zendeno.infosquare.smartcore;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130968741;
        public static final int fontProviderAuthority = 2130968743;
        public static final int fontProviderCerts = 2130968744;
        public static final int fontProviderFetchStrategy = 2130968745;
        public static final int fontProviderFetchTimeout = 2130968746;
        public static final int fontProviderPackage = 2130968747;
        public static final int fontProviderQuery = 2130968748;
        public static final int fontStyle = 2130968749;
        public static final int fontWeight = 2130968750;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2131099740;
        public static final int notification_icon_bg_color = 2131099741;
        public static final int ripple_material_light = 2131099753;
        public static final int secondary_text_default_material_light = 2131099755;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131165261;
        public static final int compat_button_inset_vertical_material = 2131165262;
        public static final int compat_button_padding_horizontal_material = 2131165263;
        public static final int compat_button_padding_vertical_material = 2131165264;
        public static final int compat_control_corner_material = 2131165265;
        public static final int notification_action_icon_size = 2131165322;
        public static final int notification_action_text_size = 2131165323;
        public static final int notification_big_circle_margin = 2131165324;
        public static final int notification_content_margin_start = 2131165325;
        public static final int notification_large_icon_height = 2131165326;
        public static final int notification_large_icon_width = 2131165327;
        public static final int notification_main_column_padding_top = 2131165328;
        public static final int notification_media_narrow_margin = 2131165329;
        public static final int notification_right_icon_size = 2131165330;
        public static final int notification_right_side_padding_top = 2131165331;
        public static final int notification_small_icon_background_padding = 2131165332;
        public static final int notification_small_icon_size_as_large = 2131165333;
        public static final int notification_subtext_size = 2131165334;
        public static final int notification_top_pad = 2131165335;
        public static final int notification_top_pad_large_text = 2131165336;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 2131230878;
        public static final int notification_bg = 2131230879;
        public static final int notification_bg_low = 2131230880;
        public static final int notification_bg_low_normal = 2131230881;
        public static final int notification_bg_low_pressed = 2131230882;
        public static final int notification_bg_normal = 2131230883;
        public static final int notification_bg_normal_pressed = 2131230884;
        public static final int notification_icon_background = 2131230885;
        public static final int notification_template_icon_bg = 2131230886;
        public static final int notification_template_icon_low_bg = 2131230887;
        public static final int notification_tile_bg = 2131230888;
        public static final int notify_panel_notification_icon_bg = 2131230889;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131296341;
        public static final int action_divider = 2131296343;
        public static final int action_image = 2131296344;
        public static final int action_text = 2131296351;
        public static final int actions = 2131296352;
        public static final int async = 2131296360;
        public static final int blocking = 2131296364;
        public static final int chronometer = 2131296373;
        public static final int forever = 2131296409;
        public static final int icon = 2131296416;
        public static final int icon_group = 2131296417;
        public static final int info = 2131296422;
        public static final int italic = 2131296424;
        public static final int line1 = 2131296430;
        public static final int line3 = 2131296431;
        public static final int normal = 2131296455;
        public static final int notification_background = 2131296456;
        public static final int notification_main_column = 2131296457;
        public static final int notification_main_column_container = 2131296458;
        public static final int right_icon = 2131296472;
        public static final int right_side = 2131296473;
        public static final int tag_transition_group = 2131296518;
        public static final int text = 2131296519;
        public static final int text2 = 2131296520;
        public static final int time = 2131296526;
        public static final int title = 2131296527;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131427396;
        public static final int notification_action_tombstone = 2131427397;
        public static final int notification_template_custom_big = 2131427404;
        public static final int notification_template_icon_group = 2131427405;
        public static final int notification_template_part_chronometer = 2131427409;
        public static final int notification_template_part_time = 2131427410;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131623975;
        public static final int status_bar_notification_info_overflow = 2131624123;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131689720;
        public static final int TextAppearance_Compat_Notification_Info = 2131689721;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689723;
        public static final int TextAppearance_Compat_Notification_Time = 2131689726;
        public static final int TextAppearance_Compat_Notification_Title = 2131689728;
        public static final int Widget_Compat_NotificationActionContainer = 2131689849;
        public static final int Widget_Compat_NotificationActionText = 2131689850;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = { 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968741,
                2130968749, 2130968750 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
