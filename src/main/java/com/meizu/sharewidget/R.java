package com.meizu.sharewidget;

public final class R {
    private R() {}

    public static final class anim {
        public static final int mzshareview_slide_in_from_bottom = 2130772106;
        public static final int mzshareview_slide_out_from_bottom = 2130772107;
        private anim() {}
    }

    public static final class attr {
        public static final int bgColor = 2130968717;
        public static final int itemTxtColor = 2130969312;
        public static final int mzPagerSpacing = 2130969883;
        public static final int mzPagerWidth = 2130969884;
        public static final int summaryColor = 2130970315;
        public static final int titleColor = 2130970435;
        public static final int mzShareViewStyle = 2130969894;
        private attr() {}
    }

    public static final class color {
        public static final int mz_banner_view_gradient_cover_color = 2131101130;
        public static final int colorGrey = 2131100013;
        public static final int colorPrimary = 2131100015;
        public static final int colorPrimaryDark = 2131100016;
        public static final int colorAccent = 2131100008;
        public static final int colorWhite = 2131100020;
        public static final int colorBlack = 2131100010;
        public static final int colorWhite30 = 2131100021;
        public static final int colorWhite40 = 2131100022;
        public static final int colorWhite50 = 2131100023;
        public static final int colorBlack80 = 2131100011;
        public static final int colorNight = 2131100014;
        private color() {}
    }

    public static final class dimen {
        public static final int activity_vertical_margin = 2131165279;
        public static final int fab_margin = 2131165948;
        public static final int activity_horizontal_margin = 2131165278;
        public static final int mz_shareview_corners_radius = 2131167011;
        public static final int mz_banner_viewpager_left_offset = 2131166708;
        public static final int mz_banner_viewpager_item_min_width = 2131166706;
        public static final int mz_banner_viewpager_height = 2131166705;
        public static final int mz_banner_viewpager_padding_right = 2131166712;
        public static final int mz_banner_view_gradient_bg_height = 2131166701;
        public static final int mz_banner_view_advert_translate_x = 2131166700;
        public static final int mz_banner_view_gradient_bg_scrolly_max = 2131166702;
        public static final int mz_banner_viewpager_on_page_height = 2131166711;
        public static final int mz_banner_view_pager_width = 2131166704;
        public static final int mz_banner_view_pager_spacing = 2131166703;
        public static final int mz_banner_viewpager_item_round_corner = 2131166707;
        public static final int share_item_vertical_spacing = 2131167399;
        public static final int share_page_one_line_no_subtitle_height = 2131167405;
        public static final int share_page_grid_view_min_padding = 2131167402;
        public static final int share_item_icon_width = 2131167398;
        public static final int share_page_padding_left = 2131167406;
        public static final int share_page_parallel_space_padding_right = 2131167409;
        public static final int share_page_point_view_margin = 2131167411;
        public static final int share_page_padding_right = 2131167407;
        public static final int share_item_width = 2131167400;
        public static final int share_page_point_view_width = 2131167412;
        public static final int share_page_full_height = 2131167401;
        public static final int share_page_one_line_full_height = 2131167404;
        public static final int share_page_parallel_space_padding_left = 2131167408;
        public static final int share_page_point_view_height = 2131167410;
        public static final int share_item_horizontal_spacing_landscape = 2131167396;
        public static final int share_page_no_subtitle_height = 2131167403;
        public static final int share_item_horizontal_spacing = 2131167395;
        public static final int share_item_height = 2131167394;
        public static final int share_item_icon_height = 2131167397;
        private dimen() {}
    }

    public static final class drawable {
        public static final int mz_titlebar_background_bottom_gradient_bg_cover = 2131233474;
        public static final int mz_shareview_background_transparent = 2131233312;
        public static final int gridview_selector_dark = 2131231945;
        public static final int gridview_selector = 2131231944;
        public static final int light = 2131232549;
        public static final int mz_shareview_check_button_square_on_disable = 2131233316;
        public static final int mz_shareview_check_button_square_on = 2131233315;
        public static final int gridview_selector_transition_dark = 2131231947;
        public static final int mz_shareview_check_button_square_off_disable = 2131233314;
        public static final int gridview_selector_transition = 2131231946;
        public static final int mz_shareview_check_button_square_off = 2131233313;
        public static final int dark = 2131231540;
        public static final int mz_card_bg_light_normal = 2131233012;
        public static final int mz_card_bg_light_pressed = 2131233013;
        public static final int mz_card_bg_light_activated = 2131233011;
        public static final int mz_gradient_background = 2131233091;
        public static final int mz_shareview_check_multiple = 2131233317;
        public static final int mz_card_new_bg_light_activated = 2131233020;
        public static final int mz_popup_ic_pengyouquan = 2131233215;
        public static final int mz_card_new_bg_light_pressed = 2131233021;
        public static final int mz_card_new_bg_dark_pressed = 2131233019;
        public static final int mz_titlebar_background_bottom_divide_gradient_bg_cover = 2131233472;
        private drawable() {}
    }

    public static final class id {
        public static final int main_share_page = 2131298800;
        public static final int icon_image = 2131297946;
        public static final int item_image = 2131298170;
        public static final int share_title = 2131299881;
        public static final int share_layout = 2131299874;
        public static final int share_layout_main = 2131299875;
        public static final int share_layout_parent = 2131299876;
        public static final int share_summary = 2131299880;
        public static final int share_viewpager = 2131299882;
        public static final int checkbox_view = 2131296993;
        public static final int point_view = 2131299364;
        public static final int item_container = 2131298167;
        public static final int gridview_container = 2131297854;
        public static final int item_name = 2131298171;
        public static final int share_widget = 2131299885;
        public static final int mz_banner_view_gradient_bg = 2131299048;
        public static final int mz_banner_view_gradient_bg_parent = 2131299049;
        public static final int parallel_space_list = 2131299249;
        public static final int parallel_space_share = 2131299250;
        public static final int parallel_space_share_title = 2131299251;
        public static final int second_title_view = 2131299790;
        private id() {}
    }

    public static final class integer {
        public static final int window_anim_duration = 2131361865;
        private integer() {}
    }

    public static final class interpolator {
        public static final int mz_share_bottom_enter_interpolator = 2131427356;
        public static final int mz_share_bottom_exit_interpolator = 2131427357;
        private interpolator() {}
    }

    public static final class layout {
        public static final int app_common_layout = 2131493063;
        public static final int mz_banner_view_gradient_background = 2131493933;
        public static final int parallel_space_share_item = 2131494034;
        public static final int share_grid_fragment = 2131494118;
        public static final int share_grid_item = 2131494119;
        private layout() {}
    }

    public static final class string {
        public static final int wechat_shoucang = 2131824611;
        public static final int file_selected_number = 2131822004;
        public static final int action_settings = 2131820719;
        public static final int mz_share_view_checkbox_text = 2131822937;
        public static final int mz_share_view_title = 2131822938;
        public static final int wechat_friends = 2131824609;
        public static final int wechat_pengyouquan = 2131824610;
        public static final int weibo_app = 2131824622;
        private string() {}
    }

    public static final class style {
        public static final int Animation_ShareWidget_ShowAtBottom = 2131886108;
        public static final int Theme_Flyme_Share_Day = 2131886862;
        public static final int Theme_Flyme_Share_Day_NavigationBar = 2131886863;
        public static final int Theme_Flyme_Share_Night = 2131886864;
        public static final int Theme_Flyme_Share_Night_NavigationBar = 2131886865;
        public static final int Widget_Flyme_ShareView_CheckBox = 2131887220;
        public static final int Widget_Flyme_ShareView_Day = 2131887221;
        public static final int Widget_Flyme_ShareView_Night = 2131887222;
        private style() {}
    }

    public static final class styleable {
        public static final int[] BannerViewPager = new int[]{2130969883, 2130969884};
        public static final int BannerViewPager_mzPagerWidth = 1;
        public static final int BannerViewPager_mzPagerSpacing = 0;
        public static final int[] ShareViewGroup = new int[]{2130968717, 2130969312, 2130970315, 2130970435};
        public static final int ShareViewGroup_bgColor = 0;
        public static final int ShareViewGroup_itemTxtColor = 1;
        public static final int ShareViewGroup_summaryColor = 2;
        public static final int ShareViewGroup_titleColor = 3;
        public static final int[] Theme = new int[]{2130969836, 2130969837, 2130969838, 2130969839, 2130969840, 2130969841, 2130969842,
                2130969844, 2130969845, 2130969846, 2130969847, 2130969848, 2130969853, 2130969858, 2130969859,
                2130969861, 2130969862, 2130969863, 2130969864, 2130969871, 2130969877, 2130969878, 2130969879,
                2130969887, 2130969894, 2130969897, 2130969906, 2130969928, 2130969929, 2130969934};
        public static final int Theme_mzActionBarFitStatusBar = 0;
        public static final int Theme_mzActionBarSearchViewBackground = 1;
        public static final int Theme_mzActionBarTabContainerStyle = 2;
        public static final int Theme_mzActionBarTabScrollViewStyle = 3;
        public static final int Theme_mzActionButtonRippleSplitStyle = 4;
        public static final int Theme_mzActionButtonRippleStyle = 5;
        public static final int Theme_mzActionButtonSplitStyle = 6;
        public static final int Theme_mzActionMenuTextAppearanceSplit = 7;
        public static final int Theme_mzActionMenuTextAppearanceWithIcon = 8;
        public static final int Theme_mzActionMenuTextAppearanceWithIconSplit = 9;
        public static final int Theme_mzActionOverflowButtonSplitStyle = 10;
        public static final int Theme_mzActionOverflowMenuSplitStyle = 11;
        public static final int Theme_mzAloneTabContainerTabTextStyle = 12;
        public static final int Theme_mzColorActionBarTextPrimary = 13;
        public static final int Theme_mzColorAlertListItemCenter = 14;
        public static final int Theme_mzContentToastLayoutStyle = 15;
        public static final int Theme_mzControlTitleBarNegativeButtonStyle = 16;
        public static final int Theme_mzControlTitleBarPositiveButtonStyle = 17;
        public static final int Theme_mzControlTitleBarStyle = 18;
        public static final int Theme_mzFloatTabContainerCollapseButtonStyle = 19;
        public static final int Theme_mzMultiChoiceViewItemStyle = 20;
        public static final int Theme_mzMultiChoiceViewItemTextAppearance = 21;
        public static final int Theme_mzMultiChoiceViewStyle = 22;
        public static final int Theme_mzRippleDefaultStyle = 23;
        public static final int Theme_mzShareViewStyle = 24;
        public static final int Theme_mzSplitActionBarFloat = 25;
        public static final int Theme_mzTabContainerCollapseButtonStyle = 26;
        public static final int Theme_mzToolBarTabStyle = 27;
        public static final int Theme_mzToolBarTabTextStyle = 28;
        public static final int Theme_mzWindowSplitActionBar = 29;
        private styleable() {}
    }
}
