package com.meizu.common.res;

public final class R {

    private R() {
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int mz_group_list_footer_height = 2131166734;

        public static final int mz_list_item_padding_left = 2131166886;

        public static final int mz_list_item_padding_right = 2131166887;

        public static final int mz_card_list_item_padding_left = 2131166717;

        public static final int mz_card_list_item_padding_right = 2131166718;

        public static final int mz_alert_dialog_max_height = 2131166655;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int mc_list_category_contact_partition_header_background = 2131232829;

        public static final int mz_btn_play_dark = 2131232999;

        public static final int mz_btn_play_light = 2131233000;

        public static final int mz_collect_red = 2131233029;

        public static final int mz_collect_white = 2131233030;

        public static final int mz_contact_list_pic_big = 2131233051;

        public static final int mz_contact_list_pic_small = 2131233052;

        public static final int mz_contact_list_picture = 2131233053;

        public static final int mz_contact_list_picture_small = 2131233056;

        public static final int mz_content_btn_close_normal = 2131233057;

        public static final int mz_content_btn_spend_normal = 2131233058;

        public static final int mz_dialog_card_bg_light = 2131233068;

        public static final int mz_dialog_full_light_bg = 2131233069;

        public static final int mz_download = 2131233070;

        public static final int mz_download_pause = 2131233071;

        public static final int mz_download_pause_white = 2131233072;

        public static final int mz_download_white = 2131233073;

        public static final int mz_drawer_list_divider_light = 2131233074;

        public static final int mz_edittext_new_error = 2131233079;

        public static final int mz_edittext_new_normal = 2131233080;

        public static final int mz_ic_content_toast_success = 2131233107;

        public static final int mz_ic_document_view = 2131233109;

        public static final int mz_ic_document_zip_small = 2131233110;

        public static final int mz_ic_empty_view_network_faild = 2131233111;

        public static final int mz_ic_empty_view_network_faild_dark = 2131233112;

        public static final int mz_ic_empty_view_no_login = 2131233113;

        public static final int mz_ic_empty_view_no_network = 2131233114;

        public static final int mz_ic_empty_view_no_network_dark = 2131233115;

        public static final int mz_ic_empty_view_refresh = 2131233116;

        public static final int mz_ic_empty_view_refresh_dark = 2131233117;

        public static final int mz_ic_list_app_big = 2131233119;

        public static final int mz_ic_list_app_small = 2131233120;

        public static final int mz_ic_list_bin_small = 2131233121;

        public static final int mz_ic_list_doc_big = 2131233122;

        public static final int mz_ic_list_doc_small = 2131233123;

        public static final int mz_ic_list_html_big = 2131233124;

        public static final int mz_ic_list_html_small = 2131233125;

        public static final int mz_ic_list_movie_big = 2131233132;

        public static final int mz_ic_list_movie_small = 2131233133;

        public static final int mz_ic_list_music_big = 2131233134;

        public static final int mz_ic_list_music_small = 2131233135;

        public static final int mz_ic_list_nas_small = 2131233136;

        public static final int mz_ic_list_pdf_big = 2131233137;

        public static final int mz_ic_list_pdf_small = 2131233138;

        public static final int mz_ic_list_photo_big = 2131233139;

        public static final int mz_ic_list_photo_small = 2131233140;

        public static final int mz_ic_list_ppt_big = 2131233141;

        public static final int mz_ic_list_ppt_small = 2131233142;

        public static final int mz_ic_list_txt_big = 2131233145;

        public static final int mz_ic_list_txt_small = 2131233146;

        public static final int mz_ic_list_unknow_big = 2131233147;

        public static final int mz_ic_list_unknow_small = 2131233148;

        public static final int mz_ic_list_usb_small = 2131233149;

        public static final int mz_ic_list_vcf_small = 2131233150;

        public static final int mz_ic_list_xls_big = 2131233151;

        public static final int mz_ic_list_xls_small = 2131233152;

        public static final int mz_ic_list_zip_big = 2131233153;

        public static final int mz_ic_list_zip_small = 2131233154;

        public static final int mz_ic_popup_about = 2131233155;

        public static final int mz_ic_popup_app = 2131233156;

        public static final int mz_ic_popup_delete = 2131233158;

        public static final int mz_ic_popup_done = 2131233159;

        public static final int mz_ic_popup_lyric = 2131233160;

        public static final int mz_ic_popup_music = 2131233161;

        public static final int mz_ic_popup_refresh = 2131233162;

        public static final int mz_ic_popup_zip = 2131233163;

        public static final int mz_ic_sb_back = 2131233164;

        public static final int mz_ic_sb_more_light_normal = 2131233166;

        public static final int mz_ic_search_empty = 2131233167;

        public static final int mz_list_comment_right_pic_like_normal = 2131233179;

        public static final int mz_list_comment_right_pic_like_selected = 2131233180;

        public static final int mz_list_history_background_noshadow = 2131233185;

        public static final int mz_option_menu_background = 2131233199;

        public static final int mz_praise_red = 2131233222;

        public static final int mz_praise_white = 2131233223;

        public static final int mz_progress_indeterminate_horizontal = 2131233235;

        public static final int mz_progressbar_indeterminate1 = 2131233244;

        public static final int mz_progressbar_indeterminate10 = 2131233245;

        public static final int mz_progressbar_indeterminate11 = 2131233246;

        public static final int mz_progressbar_indeterminate12 = 2131233247;

        public static final int mz_progressbar_indeterminate13 = 2131233248;

        public static final int mz_progressbar_indeterminate14 = 2131233249;

        public static final int mz_progressbar_indeterminate15 = 2131233250;

        public static final int mz_progressbar_indeterminate2 = 2131233251;

        public static final int mz_progressbar_indeterminate3 = 2131233252;

        public static final int mz_progressbar_indeterminate4 = 2131233253;

        public static final int mz_progressbar_indeterminate5 = 2131233254;

        public static final int mz_progressbar_indeterminate6 = 2131233255;

        public static final int mz_progressbar_indeterminate7 = 2131233256;

        public static final int mz_progressbar_indeterminate8 = 2131233257;

        public static final int mz_progressbar_indeterminate9 = 2131233258;

        public static final int mz_recipient_divider_email_2px = 2131233261;

        public static final int mz_search_view_textfield_hover_default = 2131233310;

        public static final int mz_sidebar_pic_user = 2131233318;

        public static final int mz_slide_divider_8px = 2131233319;

        public static final int mz_smartbar_background_grey = 2131233324;

        public static final int mz_spinner_normal_light = 2131233328;

        public static final int mz_spinner_pressed_light = 2131233329;

        public static final int mz_stat_notify_sync = 2131233331;

        public static final int mz_stat_notify_sync_error = 2131233332;

        public static final int mz_stat_sys_360cloud_backup = 2131233333;

        public static final int mz_stat_sys_360cloud_restore = 2131233334;

        public static final int mz_stat_sys_360cloud_succeed = 2131233335;

        public static final int mz_stat_sys_desktop_backup = 2131233336;

        public static final int mz_stat_sys_desktop_restore = 2131233337;

        public static final int mz_stat_sys_download_anim0 = 2131233338;

        public static final int mz_stat_sys_download_anim1 = 2131233339;

        public static final int mz_stat_sys_download_anim10 = 2131233340;

        public static final int mz_stat_sys_download_anim11 = 2131233341;

        public static final int mz_stat_sys_download_anim12 = 2131233342;

        public static final int mz_stat_sys_download_anim13 = 2131233343;

        public static final int mz_stat_sys_download_anim14 = 2131233344;

        public static final int mz_stat_sys_download_anim15 = 2131233345;

        public static final int mz_stat_sys_download_anim16 = 2131233346;

        public static final int mz_stat_sys_download_anim17 = 2131233347;

        public static final int mz_stat_sys_download_anim18 = 2131233348;

        public static final int mz_stat_sys_download_anim19 = 2131233349;

        public static final int mz_stat_sys_download_anim2 = 2131233350;

        public static final int mz_stat_sys_download_anim20 = 2131233351;

        public static final int mz_stat_sys_download_anim21 = 2131233352;

        public static final int mz_stat_sys_download_anim22 = 2131233353;

        public static final int mz_stat_sys_download_anim23 = 2131233354;

        public static final int mz_stat_sys_download_anim24 = 2131233355;

        public static final int mz_stat_sys_download_anim25 = 2131233356;

        public static final int mz_stat_sys_download_anim26 = 2131233357;

        public static final int mz_stat_sys_download_anim27 = 2131233358;

        public static final int mz_stat_sys_download_anim28 = 2131233359;

        public static final int mz_stat_sys_download_anim29 = 2131233360;

        public static final int mz_stat_sys_download_anim3 = 2131233361;

        public static final int mz_stat_sys_download_anim30 = 2131233362;

        public static final int mz_stat_sys_download_anim31 = 2131233363;

        public static final int mz_stat_sys_download_anim32 = 2131233364;

        public static final int mz_stat_sys_download_anim33 = 2131233365;

        public static final int mz_stat_sys_download_anim34 = 2131233366;

        public static final int mz_stat_sys_download_anim35 = 2131233367;

        public static final int mz_stat_sys_download_anim36 = 2131233368;

        public static final int mz_stat_sys_download_anim37 = 2131233369;

        public static final int mz_stat_sys_download_anim38 = 2131233370;

        public static final int mz_stat_sys_download_anim39 = 2131233371;

        public static final int mz_stat_sys_download_anim4 = 2131233372;

        public static final int mz_stat_sys_download_anim5 = 2131233373;

        public static final int mz_stat_sys_download_anim6 = 2131233374;

        public static final int mz_stat_sys_download_anim7 = 2131233375;

        public static final int mz_stat_sys_download_anim8 = 2131233376;

        public static final int mz_stat_sys_download_anim9 = 2131233377;

        public static final int mz_stat_sys_download_arrow = 2131233378;

        public static final int mz_stat_sys_download_error = 2131233379;

        public static final int mz_stat_sys_download_upload_circle = 2131233380;

        public static final int mz_stat_sys_downloaded = 2131233381;

        public static final int mz_stat_sys_downloading = 2131233382;

        public static final int mz_stat_sys_downloading_pause = 2131233383;

        public static final int mz_stat_sys_installed = 2131233384;

        public static final int mz_stat_sys_upload_anim0 = 2131233385;

        public static final int mz_stat_sys_upload_anim1 = 2131233386;

        public static final int mz_stat_sys_upload_anim2 = 2131233387;

        public static final int mz_stat_sys_upload_anim3 = 2131233388;

        public static final int mz_stat_sys_upload_anim4 = 2131233389;

        public static final int mz_stat_sys_upload_anim5 = 2131233390;

        public static final int mz_stat_sys_upload_anim6 = 2131233391;

        public static final int mz_stat_sys_upload_anim7 = 2131233392;

        public static final int mz_stat_sys_upload_anim8 = 2131233393;

        public static final int mz_stat_sys_upload_anim9 = 2131233394;

        public static final int mz_stat_sys_upload_arrow = 2131233395;

        public static final int mz_stat_sys_uploaded = 2131233396;

        public static final int mz_stat_sys_uploading = 2131233397;

        public static final int mz_stat_sys_warning = 2131233398;

        public static final int mz_status_ic_data_usb = 2131233399;

        public static final int mz_status_ic_notify_sms_failed = 2131233400;

        public static final int mz_status_ic_notify_sync = 2131233401;

        public static final int mz_status_ic_notify_sync_error = 2131233402;

        public static final int mz_status_ic_warnning = 2131233403;

        public static final int mz_tab_background = 2131233414;

        public static final int mz_tab_ic_collect_red = 2131233422;

        public static final int mz_tab_ic_praise_red = 2131233438;

        public static final int mz_tab_ic_refresh_stop_dark = 2131233441;

        public static final int mz_titlebar_ic_account = 2131233476;

        public static final int mz_titlebar_ic_account_dark = 2131233477;

        public static final int mz_titlebar_ic_add = 2131233478;

        public static final int mz_titlebar_ic_add_dark = 2131233479;

        public static final int mz_titlebar_ic_alarm_clock = 2131233480;

        public static final int mz_titlebar_ic_alarm_clock_dark = 2131233481;

        public static final int mz_titlebar_ic_amplification = 2131233482;

        public static final int mz_titlebar_ic_amplification_dark = 2131233483;

        public static final int mz_titlebar_ic_annex = 2131233484;

        public static final int mz_titlebar_ic_annex_dark = 2131233485;

        public static final int mz_titlebar_ic_birthday = 2131233488;

        public static final int mz_titlebar_ic_birthday_dark = 2131233489;

        public static final int mz_titlebar_ic_blacklist = 2131233490;

        public static final int mz_titlebar_ic_blacklist_dark = 2131233491;

        public static final int mz_titlebar_ic_bluetooth = 2131233492;

        public static final int mz_titlebar_ic_bluetooth_dark = 2131233493;

        public static final int mz_titlebar_ic_body_sensor = 2131233494;

        public static final int mz_titlebar_ic_body_sensor_dark = 2131233495;

        public static final int mz_titlebar_ic_bookmarks = 2131233496;

        public static final int mz_titlebar_ic_bookmarks_dark = 2131233497;

        public static final int mz_titlebar_ic_brightness = 2131233498;

        public static final int mz_titlebar_ic_brightness_dark = 2131233499;

        public static final int mz_titlebar_ic_cache_list = 2131233500;

        public static final int mz_titlebar_ic_cache_list_dark = 2131233501;

        public static final int mz_titlebar_ic_calculator = 2131233502;

        public static final int mz_titlebar_ic_calculator_dark = 2131233503;

        public static final int mz_titlebar_ic_calendar = 2131233504;

        public static final int mz_titlebar_ic_calendar_dark = 2131233505;

        public static final int mz_titlebar_ic_camera = 2131233506;

        public static final int mz_titlebar_ic_camera_dark = 2131233507;

        public static final int mz_titlebar_ic_cancel = 2131233508;

        public static final int mz_titlebar_ic_cancel_dark = 2131233509;

        public static final int mz_titlebar_ic_category = 2131233510;

        public static final int mz_titlebar_ic_category_dark = 2131233511;

        public static final int mz_titlebar_ic_clock = 2131233512;

        public static final int mz_titlebar_ic_clock_dark = 2131233513;

        public static final int mz_titlebar_ic_cloud = 2131233515;

        public static final int mz_titlebar_ic_cloud_dark = 2131233516;

        public static final int mz_titlebar_ic_coin = 2131233517;

        public static final int mz_titlebar_ic_coin_dark = 2131233518;

        public static final int mz_titlebar_ic_collect = 2131233519;

        public static final int mz_titlebar_ic_collect_dark = 2131233520;

        public static final int mz_titlebar_ic_comments = 2131233521;

        public static final int mz_titlebar_ic_comments_dark = 2131233522;

        public static final int mz_titlebar_ic_computer = 2131233523;

        public static final int mz_titlebar_ic_computer_dark = 2131233524;

        public static final int mz_titlebar_ic_copy = 2131233525;

        public static final int mz_titlebar_ic_copy_dark = 2131233526;

        public static final int mz_titlebar_ic_countdown = 2131233527;

        public static final int mz_titlebar_ic_countdown_dark = 2131233528;

        public static final int mz_titlebar_ic_dark = 2131233529;

        public static final int mz_titlebar_ic_dark_dark = 2131233530;

        public static final int mz_titlebar_ic_delete = 2131233531;

        public static final int mz_titlebar_ic_delete_dark = 2131233532;

        public static final int mz_titlebar_ic_done = 2131233533;

        public static final int mz_titlebar_ic_done_dark = 2131233534;

        public static final int mz_titlebar_ic_download = 2131233535;

        public static final int mz_titlebar_ic_download_dark = 2131233536;

        public static final int mz_titlebar_ic_edit = 2131233537;

        public static final int mz_titlebar_ic_edit_dark = 2131233538;

        public static final int mz_titlebar_ic_exit = 2131233539;

        public static final int mz_titlebar_ic_exit_dark = 2131233540;

        public static final int mz_titlebar_ic_expression = 2131233541;

        public static final int mz_titlebar_ic_expression_dark = 2131233542;

        public static final int mz_titlebar_ic_favorite = 2131233543;

        public static final int mz_titlebar_ic_favorite_dark = 2131233544;

        public static final int mz_titlebar_ic_features = 2131233545;

        public static final int mz_titlebar_ic_features_dark = 2131233546;

        public static final int mz_titlebar_ic_features_fold = 2131233547;

        public static final int mz_titlebar_ic_features_fold_dark = 2131233548;

        public static final int mz_titlebar_ic_filter = 2131233549;

        public static final int mz_titlebar_ic_filter_dark = 2131233550;

        public static final int mz_titlebar_ic_floating_window = 2131233551;

        public static final int mz_titlebar_ic_floating_window_dark = 2131233552;

        public static final int mz_titlebar_ic_folder = 2131233553;

        public static final int mz_titlebar_ic_folder_dark = 2131233554;

        public static final int mz_titlebar_ic_forwarding = 2131233555;

        public static final int mz_titlebar_ic_forwarding_dark = 2131233556;

        public static final int mz_titlebar_ic_found = 2131233557;

        public static final int mz_titlebar_ic_found_dark = 2131233558;

        public static final int mz_titlebar_ic_full_screen = 2131233559;

        public static final int mz_titlebar_ic_full_screen_dark = 2131233560;

        public static final int mz_titlebar_ic_game_1 = 2131233561;

        public static final int mz_titlebar_ic_game_1_dark = 2131233562;

        public static final int mz_titlebar_ic_game_2 = 2131233563;

        public static final int mz_titlebar_ic_game_2_dark = 2131233564;

        public static final int mz_titlebar_ic_game_3 = 2131233565;

        public static final int mz_titlebar_ic_game_3_dark = 2131233566;

        public static final int mz_titlebar_ic_game_4 = 2131233567;

        public static final int mz_titlebar_ic_game_4_dark = 2131233568;

        public static final int mz_titlebar_ic_grid = 2131233569;

        public static final int mz_titlebar_ic_grid_dark = 2131233570;

        public static final int mz_titlebar_ic_hidden_window = 2131233571;

        public static final int mz_titlebar_ic_hidden_window_dark = 2131233572;

        public static final int mz_titlebar_ic_historical = 2131233573;

        public static final int mz_titlebar_ic_historical_dark = 2131233574;

        public static final int mz_titlebar_ic_home = 2131233575;

        public static final int mz_titlebar_ic_home_dark = 2131233576;

        public static final int mz_titlebar_ic_information = 2131233577;

        public static final int mz_titlebar_ic_information_dark = 2131233578;

        public static final int mz_titlebar_ic_instructions = 2131233579;

        public static final int mz_titlebar_ic_instructions_dark = 2131233580;

        public static final int mz_titlebar_ic_keyboard = 2131233581;

        public static final int mz_titlebar_ic_keyboard_dark = 2131233582;

        public static final int mz_titlebar_ic_link = 2131233583;

        public static final int mz_titlebar_ic_link_dark = 2131233584;

        public static final int mz_titlebar_ic_list = 2131233585;

        public static final int mz_titlebar_ic_list_dark = 2131233586;

        public static final int mz_titlebar_ic_loan = 2131233588;

        public static final int mz_titlebar_ic_loan_dark = 2131233589;

        public static final int mz_titlebar_ic_local_video = 2131233590;

        public static final int mz_titlebar_ic_local_video_dark = 2131233591;

        public static final int mz_titlebar_ic_location_map = 2131233592;

        public static final int mz_titlebar_ic_location_map_dark = 2131233593;

        public static final int mz_titlebar_ic_lock = 2131233594;

        public static final int mz_titlebar_ic_lock_dark = 2131233595;

        public static final int mz_titlebar_ic_mail = 2131233596;

        public static final int mz_titlebar_ic_mail_dark = 2131233597;

        public static final int mz_titlebar_ic_manuscripts = 2131233598;

        public static final int mz_titlebar_ic_manuscripts_dark = 2131233599;

        public static final int mz_titlebar_ic_members = 2131233600;

        public static final int mz_titlebar_ic_members_dark = 2131233601;

        public static final int mz_titlebar_ic_move = 2131233604;

        public static final int mz_titlebar_ic_move_dark = 2131233605;

        public static final int mz_titlebar_ic_movie = 2131233606;

        public static final int mz_titlebar_ic_movie_dark = 2131233607;

        public static final int mz_titlebar_ic_mute = 2131233608;

        public static final int mz_titlebar_ic_mute_dark = 2131233609;

        public static final int mz_titlebar_ic_narrow = 2131233610;

        public static final int mz_titlebar_ic_narrow_dark = 2131233611;

        public static final int mz_titlebar_ic_next = 2131233612;

        public static final int mz_titlebar_ic_next_dark = 2131233613;

        public static final int mz_titlebar_ic_no_pic = 2131233614;

        public static final int mz_titlebar_ic_no_pic_dark = 2131233615;

        public static final int mz_titlebar_ic_off = 2131233616;

        public static final int mz_titlebar_ic_off_dark = 2131233617;

        public static final int mz_titlebar_ic_options = 2131233618;

        public static final int mz_titlebar_ic_options_dark = 2131233619;

        public static final int mz_titlebar_ic_phone = 2131233620;

        public static final int mz_titlebar_ic_phone_dark = 2131233621;

        public static final int mz_titlebar_ic_photo = 2131233622;

        public static final int mz_titlebar_ic_photo_dark = 2131233623;

        public static final int mz_titlebar_ic_placed_top = 2131233624;

        public static final int mz_titlebar_ic_placed_top_dark = 2131233625;

        public static final int mz_titlebar_ic_play = 2131233626;

        public static final int mz_titlebar_ic_play_2 = 2131233627;

        public static final int mz_titlebar_ic_play_2_dark = 2131233628;

        public static final int mz_titlebar_ic_play_dark = 2131233629;

        public static final int mz_titlebar_ic_positioning = 2131233630;

        public static final int mz_titlebar_ic_positioning_dark = 2131233631;

        public static final int mz_titlebar_ic_praise = 2131233632;

        public static final int mz_titlebar_ic_praise_dark = 2131233633;

        public static final int mz_titlebar_ic_previous = 2131233634;

        public static final int mz_titlebar_ic_previous_dark = 2131233635;

        public static final int mz_titlebar_ic_projection = 2131233636;

        public static final int mz_titlebar_ic_projection_dark = 2131233637;

        public static final int mz_titlebar_ic_protect = 2131233638;

        public static final int mz_titlebar_ic_protect_dark = 2131233639;

        public static final int mz_titlebar_ic_qr_code = 2131233640;

        public static final int mz_titlebar_ic_qr_code_dark = 2131233641;

        public static final int mz_titlebar_ic_ranking = 2131233642;

        public static final int mz_titlebar_ic_ranking_dark = 2131233643;

        public static final int mz_titlebar_ic_read_mail = 2131233644;

        public static final int mz_titlebar_ic_read_mail_dark = 2131233645;

        public static final int mz_titlebar_ic_redo = 2131233646;

        public static final int mz_titlebar_ic_redo_dark = 2131233647;

        public static final int mz_titlebar_ic_refresh = 2131233648;

        public static final int mz_titlebar_ic_refresh_dark = 2131233649;

        public static final int mz_titlebar_ic_remind = 2131233650;

        public static final int mz_titlebar_ic_remind_dark = 2131233651;

        public static final int mz_titlebar_ic_reply = 2131233652;

        public static final int mz_titlebar_ic_reply_all = 2131233653;

        public static final int mz_titlebar_ic_reply_all_dark = 2131233654;

        public static final int mz_titlebar_ic_reply_dark = 2131233655;

        public static final int mz_titlebar_ic_return = 2131233656;

        public static final int mz_titlebar_ic_return_dark = 2131233657;

        public static final int mz_titlebar_ic_save_web = 2131233658;

        public static final int mz_titlebar_ic_save_web_dark = 2131233659;

        public static final int mz_titlebar_ic_saved_web = 2131233660;

        public static final int mz_titlebar_ic_saved_web_dark = 2131233661;

        public static final int mz_titlebar_ic_scanning = 2131233662;

        public static final int mz_titlebar_ic_scanning_dark = 2131233663;

        public static final int mz_titlebar_ic_screen_rotation = 2131233664;

        public static final int mz_titlebar_ic_screen_rotation_dark = 2131233665;

        public static final int mz_titlebar_ic_search = 2131233666;

        public static final int mz_titlebar_ic_search_dark = 2131233667;

        public static final int mz_titlebar_ic_send = 2131233669;

        public static final int mz_titlebar_ic_send_dark = 2131233670;

        public static final int mz_titlebar_ic_setting = 2131233671;

        public static final int mz_titlebar_ic_setting_dark = 2131233672;

        public static final int mz_titlebar_ic_share = 2131233674;

        public static final int mz_titlebar_ic_share_2 = 2131233675;

        public static final int mz_titlebar_ic_share_2_dark = 2131233676;

        public static final int mz_titlebar_ic_share_dark = 2131233677;

        public static final int mz_titlebar_ic_shopping = 2131233679;

        public static final int mz_titlebar_ic_shopping_cart = 2131233680;

        public static final int mz_titlebar_ic_shopping_cart_dark = 2131233681;

        public static final int mz_titlebar_ic_shopping_dark = 2131233682;

        public static final int mz_titlebar_ic_sorting = 2131233683;

        public static final int mz_titlebar_ic_sorting_dark = 2131233684;

        public static final int mz_titlebar_ic_stopwatch = 2131233685;

        public static final int mz_titlebar_ic_stopwatch_dark = 2131233686;

        public static final int mz_titlebar_ic_storage = 2131233687;

        public static final int mz_titlebar_ic_storage_dark = 2131233688;

        public static final int mz_titlebar_ic_subscribe = 2131233689;

        public static final int mz_titlebar_ic_subscribe_dark = 2131233690;

        public static final int mz_titlebar_ic_suspend = 2131233691;

        public static final int mz_titlebar_ic_suspend_dark = 2131233692;

        public static final int mz_titlebar_ic_tab_unfold_light = 2131233694;

        public static final int mz_titlebar_ic_tailoring = 2131233695;

        public static final int mz_titlebar_ic_tailoring_dark = 2131233696;

        public static final int mz_titlebar_ic_text = 2131233697;

        public static final int mz_titlebar_ic_text_dark = 2131233698;

        public static final int mz_titlebar_ic_theme = 2131233699;

        public static final int mz_titlebar_ic_theme_dark = 2131233700;

        public static final int mz_titlebar_ic_tool = 2131233701;

        public static final int mz_titlebar_ic_tool_dark = 2131233702;

        public static final int mz_titlebar_ic_toolkit = 2131233703;

        public static final int mz_titlebar_ic_toolkit_dark = 2131233704;

        public static final int mz_titlebar_ic_unlock = 2131233705;

        public static final int mz_titlebar_ic_unlock_dark = 2131233706;

        public static final int mz_titlebar_ic_upload = 2131233707;

        public static final int mz_titlebar_ic_upload_dark = 2131233708;

        public static final int mz_titlebar_ic_video = 2131233709;

        public static final int mz_titlebar_ic_video_dark = 2131233710;

        public static final int mz_titlebar_ic_voice = 2131233711;

        public static final int mz_titlebar_ic_voice_dark = 2131233712;

        public static final int mz_titlebar_ic_volume = 2131233713;

        public static final int mz_titlebar_ic_volume_dark = 2131233714;

        public static final int mz_titlebar_ic_vpn = 2131233715;

        public static final int mz_titlebar_ic_vpn_dark = 2131233716;

        public static final int mz_titlebar_ic_welfare = 2131233717;

        public static final int mz_titlebar_ic_welfare_dark = 2131233718;

        public static final int mz_titlebar_ic_wifi = 2131233719;

        public static final int mz_titlebar_ic_wifi_dark = 2131233720;

        public static final int mz_titlebar_ic_window = 2131233721;

        public static final int mz_titlebar_ic_window_dark = 2131233722;

        public static final int mz_titlebar_ic_world = 2131233723;

        public static final int mz_titlebar_ic_world_dark = 2131233724;

        public static final int mz_titlebar_pic_user = 2131233725;

        public static final int mz_toast_frame = 2131233732;

        public static final int mz_topbar_background = 2131233733;

        public static final int mz_topbar_shadow_light = 2131233735;

        public static final int start_window_backgound = 2131234193;
    }

    public static final class string {

        private string() {
        }

        public static final int mz_network_unavailable_hint = 2131822898;

        public static final int date_time_set = 2131821401;

        public static final int mz_date_time_day = 2131822892;

        public static final int mz_date_time_hour = 2131822893;

        public static final int mz_date_time_min = 2131822894;

        public static final int mz_date_time_month = 2131822895;

        public static final int mz_date_time_sec = 2131822896;

        public static final int mz_date_time_year = 2131822897;

        public static final int mz_wif_setting_dialog_message = 2131822941;

        public static final int mz_wif_setting_dialog_set = 2131822942;

        public static final int alwaysUse = 2131820800;
    }
}
