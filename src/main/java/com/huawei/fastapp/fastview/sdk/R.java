package com.huawei.fastapp.fastview.sdk;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int cers_list = 2130903042;
    }

    public static final class color {
        private color() {}

        public static final int fastapp_black = 2131099713;
        public static final int fastapp_blue_text_007dff = 2131099714;
        public static final int fastapp_colorAccent = 2131099715;
        public static final int fastapp_colorPrimary = 2131099716;
        public static final int fastapp_colorPrimaryDark = 2131099717;
        public static final int fastapp_emui_color_gray_10 = 2131099718;
        public static final int fastapp_emui_color_gray_7 = 2131099719;
        public static final int fastapp_emui_functional_blue = 2131099720;
        public static final int fastapp_half_black = 2131099721;
        public static final int fastapp_secondarycolor = 2131099722;
        public static final int fastapp_title_name_black = 2131099723;
        public static final int fastapp_transparent = 2131099724;
        public static final int fastapp_wrap_progress_background_color = 2131099725;
        public static final int fastapp_wrap_progress_color = 2131099726;
    }

    public static final class dimen {
        private dimen() {}

        public static final int fastapp_button_bottom_margin = 2131165310;
        public static final int fastapp_dialog_content_size = 2131165311;
        public static final int fastapp_dialog_subtitle_size = 2131165312;
        public static final int fastapp_text_size_explanation = 2131165313;
    }

    public static final class drawable {
        private drawable() {}

        public static final int fastapp_download_bg = 2131230848;
        public static final int fastapp_webview_progressbar = 2131230849;
    }

    public static final class id {
        private id() {}

        public static final int fastap_cancel_imageview = 2131296342;
        public static final int fastappRelativelayoutCenter = 2131296343;
        public static final int fastappScrollViewCenter = 2131296344;
        public static final int fastapp_action = 2131296345;
        public static final int fastapp_hispace_terms_of_service_version4_1 = 2131296346;
        public static final int fastapp_hispace_terms_of_service_version4_2 = 2131296347;
        public static final int fastapp_hispace_terms_of_service_version4_3_2 = 2131296348;
        public static final int fastapp_hispace_terms_of_service_version4_4_2 = 2131296349;
        public static final int fastapp_hispace_terms_of_service_version4_5_2 = 2131296350;
        public static final int fastapp_hispace_terms_of_service_version4_6_1 = 2131296351;
        public static final int fastapp_hispace_terms_of_service_version4_6_1txt = 2131296352;
        public static final int fastapp_hispace_terms_of_service_version4_6_2 = 2131296353;
        public static final int fastapp_net_error_reason = 2131296354;
        public static final int fastapp_net_refresh_progress = 2131296355;
        public static final int fastapp_net_un = 2131296356;
        public static final int fastapp_net_unavailable_ui = 2131296357;
        public static final int fastapp_private_policy_layout = 2131296358;
        public static final int fastapp_protocol_text_textview_agree = 2131296359;
        public static final int fastapp_protocol_text_textview_fifthtip = 2131296360;
        public static final int fastapp_protocol_text_textview_fourthtip = 2131296361;
        public static final int fastapp_protocol_text_textview_onetip = 2131296362;
        public static final int fastapp_protocol_text_textview_onetiplay = 2131296363;
        public static final int fastapp_protocol_text_textview_positiontip = 2131296364;
        public static final int fastapp_protocol_text_textview_positiontiplay = 2131296365;
        public static final int fastapp_protocol_text_textview_secondtip = 2131296366;
        public static final int fastapp_protocol_text_textview_secondtiplay = 2131296367;
        public static final int fastapp_third_app_dl_progress_text = 2131296368;
        public static final int fastapp_third_app_dl_progressbar = 2131296369;
        public static final int fastapp_third_app_warn_text = 2131296370;
        public static final int fastapp_uri_webview = 2131296371;
        public static final int fastapp_view_helper = 2131296372;
        public static final int fastapp_webview_error_linearLayout = 2131296373;
        public static final int fastapp_webview_layout = 2131296374;
        public static final int fastapp_webview_progressbar = 2131296375;
        public static final int image_point = 2131296399;
        public static final int image_point1 = 2131296400;
        public static final int image_point2 = 2131296401;
        public static final int image_pointlast = 2131296402;
        public static final int protocoldialoglayout = 2131296454;
    }

    public static final class layout {
        private layout() {}

        public static final int fastapp_engine_activity_main = 2131427380;
        public static final int fastapp_net_unavailable_ui = 2131427381;
        public static final int fastapp_private_policy = 2131427382;
        public static final int fastapp_progress_dialog = 2131427383;
        public static final int fastapp_protocl_alert_dialog = 2131427384;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int fastapp_ic_manage_update_empty = 2131492866;
        public static final int fastapp_ic_point = 2131492867;
        public static final int ic_cfu_cancel_normal = 2131492869;
        public static final int ic_cfu_cancel_pressed = 2131492870;
    }

    public static final class string {
        private string() {}

        public static final int fastapp_aidl_confirm = 2131623971;
        public static final int fastapp_disable_fast_app_engine = 2131623972;
        public static final int fastapp_dl_cancel_download_prompt_ex = 2131623973;
        public static final int fastapp_dl_install_failed = 2131623974;
        public static final int fastapp_dl_installing = 2131623975;
        public static final int fastapp_dl_sure_cancel_download = 2131623976;
        public static final int fastapp_exit_cancel = 2131623977;
        public static final int fastapp_free_installed = 2131623978;
        public static final int fastapp_hiapp = 2131623979;
        public static final int fastapp_hiapp_management = 2131623980;
        public static final int fastapp_hispace_terms_of_privacy_declaration = 2131623981;
        public static final int fastapp_hispace_terms_of_service_agree = 2131623982;
        public static final int fastapp_hispace_terms_of_service_agree_new = 2131623983;
        public static final int fastapp_hispace_terms_of_service_agree_new1 = 2131623984;
        public static final int fastapp_hispace_terms_of_service_boader = 2131623985;
        public static final int fastapp_hispace_terms_of_service_boader1 = 2131623986;
        public static final int fastapp_hispace_terms_of_service_content_device = 2131623987;
        public static final int fastapp_hispace_terms_of_service_content_fourth = 2131623988;
        public static final int fastapp_hispace_terms_of_service_content_fourth1 = 2131623989;
        public static final int fastapp_hispace_terms_of_service_content_open_info = 2131623990;
        public static final int fastapp_hispace_terms_of_service_content_operate_info = 2131623991;
        public static final int fastapp_hispace_terms_of_service_content_position_info = 2131623992;
        public static final int fastapp_hispace_terms_of_service_content_run_info = 2131623993;
        public static final int fastapp_hispace_terms_of_service_content_second = 2131623994;
        public static final int fastapp_hispace_terms_of_service_content_third = 2131623995;
        public static final int fastapp_hispace_terms_of_service_title = 2131623996;
        public static final int fastapp_hispace_terms_of_service_use_hisuite = 2131623997;
        public static final int fastapp_hispace_terms_of_service_use_message = 2131623998;
        public static final int fastapp_hispace_terms_of_service_use_permission_new = 2131623999;
        public static final int fastapp_hispace_terms_of_service_use_permission_new1 = 2131624000;
        public static final int fastapp_hispace_terms_of_service_version4_1 = 2131624001;
        public static final int fastapp_hispace_terms_of_service_version4_10 = 2131624002;
        public static final int fastapp_hispace_terms_of_service_version4_2 = 2131624003;
        public static final int fastapp_hispace_terms_of_service_version4_3_1 = 2131624004;
        public static final int fastapp_hispace_terms_of_service_version4_3_2 = 2131624005;
        public static final int fastapp_hispace_terms_of_service_version4_4_1 = 2131624006;
        public static final int fastapp_hispace_terms_of_service_version4_4_2 = 2131624007;
        public static final int fastapp_hispace_terms_of_service_version4_5_1 = 2131624008;
        public static final int fastapp_hispace_terms_of_service_version4_5_2 = 2131624009;
        public static final int fastapp_hispace_terms_of_service_version4_6_1 = 2131624010;
        public static final int fastapp_hispace_terms_of_service_version4_6_2 = 2131624011;
        public static final int fastapp_hispace_terms_of_service_version4_7 = 2131624012;
        public static final int fastapp_hispace_terms_of_service_version4_8 = 2131624013;
        public static final int fastapp_hispace_terms_of_service_version4_9 = 2131624014;
        public static final int fastapp_hispace_terms_of_user_agreement = 2131624015;
        public static final int fastapp_manage_menu = 2131624016;
        public static final int fastapp_no_network = 2131624017;
        public static final int fastapp_noopen_msg = 2131624018;
        public static final int fastapp_notification = 2131624019;
        public static final int fastapp_privacy_declaration = 2131624020;
        public static final int fastapp_protocol_agree_btn = 2131624021;
        public static final int fastapp_protocol_item_private_name = 2131624022;
        public static final int fastapp_service_terms_collect = 2131624023;
        public static final int fastapp_service_terms_not_provided_alert = 2131624024;
        public static final int fastapp_service_use_message_new = 2131624025;
        public static final int fastapp_setting_menu = 2131624026;
        public static final int fastapp_system = 2131624027;
        public static final int fastapp_user_agreement = 2131624028;
        public static final int fastapp_user_experience_plan = 2131624029;
        public static final int fastapp_web_error_global = 2131624030;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131689480;
        public static final int AppTheme_NoActionBar = 2131689482;
        public static final int fastapp_dialog_content_style = 2131689862;
        public static final int fastapp_dialog_content_style_tips = 2131689863;
        public static final int fastapp_hiappThirdDlDialog = 2131689864;
    }

    public static final class xml {
        private xml() {}

        public static final int fastview_file_paths = 2131820545;
    }
}
