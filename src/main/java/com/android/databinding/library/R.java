package com.android.databinding.library;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int action_container = 2131296312;
        public static final int action_divider = 2131296314;
        public static final int action_image = 2131296316;
        public static final int action_text = 2131296337;
        public static final int actions = 2131296340;
        public static final int async = 2131296439;
        public static final int blocking = 2131296701;
        public static final int chronometer = 2131296996;
        public static final int dataBinding;
        public static final int forever = 2131297777;
        public static final int icon = 2131297943;
        public static final int icon_group = 2131297944;
        public static final int info = 2131298119;
        public static final int italic = 2131298158;
        public static final int line1 = 2131298520;
        public static final int line3 = 2131298521;
        public static final int normal = 2131299160;
        public static final int notification_background = 2131299185;
        public static final int notification_main_column = 2131299193;
        public static final int notification_main_column_container = 2131299194;
        public static final int right_icon = 2131299590;
        public static final int right_side = 2131299593;
        public static final int text = 2131300137;
        public static final int text2 = 2131300139;
        public static final int time = 2131300292;
        public static final int title = 2131300327;

        static {
            dataBinding = 2131297349;
        }

        private id() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131823859;

        private string() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165566;
        public static final int compat_button_inset_vertical_material = 2131165567;
        public static final int compat_button_padding_horizontal_material = 2131165568;
        public static final int compat_button_padding_vertical_material = 2131165569;
        public static final int compat_control_corner_material = 2131165570;
        public static final int notification_action_icon_size = 2131167105;
        public static final int notification_action_text_size = 2131167106;
        public static final int notification_big_circle_margin = 2131167108;
        public static final int notification_content_margin_start = 2131167109;
        public static final int notification_large_icon_height = 2131167111;
        public static final int notification_large_icon_width = 2131167112;
        public static final int notification_main_column_padding_top = 2131167113;
        public static final int notification_media_narrow_margin = 2131167114;
        public static final int notification_right_icon_size = 2131167118;
        public static final int notification_right_side_padding_top = 2131167119;
        public static final int notification_small_icon_background_padding = 2131167120;
        public static final int notification_small_icon_size_as_large = 2131167121;
        public static final int notification_subtext_size = 2131167122;
        public static final int notification_top_pad = 2131167123;
        public static final int notification_top_pad_large_text = 2131167124;

        private dimen() {
        }
    }

    public static final class attr {
        public static final int font = 2130969166;
        public static final int fontProviderAuthority = 2130969168;
        public static final int fontProviderCerts = 2130969169;
        public static final int fontProviderFetchStrategy = 2130969170;
        public static final int fontProviderFetchTimeout = 2130969171;
        public static final int fontProviderPackage = 2130969172;
        public static final int fontProviderQuery = 2130969173;
        public static final int fontStyle = 2130969174;
        public static final int fontWeight = 2130969176;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131101264;
        public static final int notification_icon_bg_color = 2131101265;
        public static final int ripple_material_light = 2131101511;
        public static final int secondary_text_default_material_light = 2131101582;

        private color() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131233788;
        public static final int notification_bg = 2131233789;
        public static final int notification_bg_low = 2131233790;
        public static final int notification_bg_low_normal = 2131233791;
        public static final int notification_bg_low_pressed = 2131233792;
        public static final int notification_bg_normal = 2131233793;
        public static final int notification_bg_normal_pressed = 2131233794;
        public static final int notification_icon_background = 2131233796;
        public static final int notification_template_icon_bg = 2131233797;
        public static final int notification_template_icon_low_bg = 2131233798;
        public static final int notification_tile_bg = 2131233799;
        public static final int notify_panel_notification_icon_bg = 2131233801;

        private drawable() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361859;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493999;
        public static final int notification_action_tombstone = 2131494000;
        public static final int notification_template_custom_big = 2131494009;
        public static final int notification_template_icon_group = 2131494010;
        public static final int notification_template_part_chronometer = 2131494014;
        public static final int notification_template_part_time = 2131494015;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969166, 2130969174, 2130969175, 2130969176, 2130970528};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886698;
        public static final int TextAppearance_Compat_Notification_Info = 2131886699;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886701;
        public static final int TextAppearance_Compat_Notification_Time = 2131886704;
        public static final int TextAppearance_Compat_Notification_Title = 2131886706;
        public static final int Widget_Compat_NotificationActionContainer = 2131887014;
        public static final int Widget_Compat_NotificationActionText = 2131887015;

        private style() {
        }
    }
}
