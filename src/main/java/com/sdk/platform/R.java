package com.sdk.platform;

public final class R {
    private R() {}

    public static final class color {
        public static int platform_color_background = 2131034192;
        public static int platform_color_banner = 2131034193;
        public static int platform_color_black = 2131034194;
        public static int platform_color_black_light = 2131034195;
        public static int platform_color_blue = 2131034196;
        public static int platform_color_cancel = 2131034197;
        public static int platform_color_cancel_press = 2131034198;
        public static int platform_color_divider = 2131034199;
        public static int platform_color_grey = 2131034200;
        public static int platform_color_grey_dark = 2131034201;
        public static int platform_color_grey_transparent = 2131034202;
        public static int platform_color_orange = 2131034203;
        public static int platform_color_orange_light = 2131034204;
        public static int platform_color_primary = 2131034205;
        public static int platform_color_primary_press = 2131034206;

        private color() {}
    }

    public static final class drawable {
        public static int ic_platform_back = 2131165328;
        public static int ic_platform_cd_key = 2131165329;
        public static int ic_platform_checkbox_checked = 2131165330;
        public static int ic_platform_checkbox_uncheck = 2131165331;
        public static int ic_platform_click_enter = 2131165332;
        public static int ic_platform_close = 2131165333;
        public static int ic_platform_float_cdkey = 2131165334;
        public static int ic_platform_float_customer = 2131165335;
        public static int ic_platform_float_home = 2131165336;
        public static int ic_platform_float_main = 2131165337;
        public static int ic_platform_float_main_hulai = 2131165338;
        public static int ic_platform_float_main_wanda = 2131165339;
        public static int ic_platform_float_placard = 2131165340;
        public static int ic_platform_float_qr = 2131165341;
        public static int ic_platform_float_survey = 2131165342;
        public static int ic_platform_img = 2131165343;
        public static int ic_platform_lock = 2131165344;
        public static int ic_platform_notifications_image = 2131165345;
        public static int ic_platform_radio_normal = 2131165346;
        public static int ic_platform_radio_selected = 2131165347;
        public static int ic_platform_user = 2131165348;
        public static int platform_progress_bar = 2131165376;
        public static int platform_selector_btn_cancel = 2131165377;
        public static int platform_selector_btn_confirm = 2131165378;
        public static int platform_selector_checkbox = 2131165379;
        public static int platform_shape_background = 2131165380;
        public static int platform_shape_background_white = 2131165381;
        public static int platform_shape_btn_cancel = 2131165382;
        public static int platform_shape_btn_cancel_disable = 2131165383;
        public static int platform_shape_btn_cancel_press = 2131165384;
        public static int platform_shape_btn_confirm = 2131165385;
        public static int platform_shape_btn_confirm_disable = 2131165386;
        public static int platform_shape_btn_confirm_press = 2131165387;
        public static int platform_shape_divider = 2131165388;
        public static int platform_shape_float_bg = 2131165389;
        public static int platform_shape_input_box = 2131165390;
        public static int platform_shape_toast = 2131165391;

        private drawable() {}
    }

    public static final class id {
        public static int btn_header_back = 2131296330;
        public static int btn_privacy = 2131296335;
        public static int btn_terms = 2131296346;
        public static int cancel_button = 2131296351;
        public static int close_button = 2131296363;
        public static int confirm_button = 2131296366;
        public static int edit_code = 2131296377;
        public static int layout_button = 2131296436;
        public static int ok_button = 2131296485;
        public static int progress_bar = 2131296495;
        public static int root = 2131296506;
        public static int text_header = 2131296560;
        public static int text_msg = 2131296561;
        public static int text_msg_warn = 2131296562;
        public static int text_progress = 2131296566;
        public static int text_size = 2131296567;
        public static int text_speed = 2131296568;

        private id() {}
    }

    public static final class layout {
        public static int platform_dialog_cd_key = 2131492953;
        public static int platform_dialog_notifications = 2131492954;
        public static int platform_dialog_privacy_mainland = 2131492955;
        public static int platform_dialog_privacy_oversea = 2131492956;
        public static int platform_dialog_update = 2131492957;
        public static int platform_dialog_updating = 2131492958;

        private layout() {}
    }

    public static final class string {
        public static int platform_activate_enter = 2131689599;
        public static int platform_activate_format_error = 2131689600;
        public static int platform_activate_ing = 2131689601;
        public static int platform_activate_need = 2131689602;
        public static int platform_activate_success = 2131689603;
        public static int platform_cd_key = 2131689604;
        public static int platform_cd_key_error = 2131689605;
        public static int platform_cd_key_placeholder = 2131689606;
        public static int platform_cd_key_submit = 2131689607;
        public static int platform_cd_key_success = 2131689608;
        public static int platform_continue = 2131689609;
        public static int platform_del_dialog_msg = 2131689610;
        public static int platform_exit = 2131689611;
        public static int platform_exit_game = 2131689612;
        public static int platform_first_dialog_agree = 2131689613;
        public static int platform_first_dialog_disagree = 2131689614;
        public static int platform_first_dialog_msg_mainland = 2131689615;
        public static int platform_first_dialog_msg_mainland2 = 2131689616;
        public static int platform_first_dialog_msg_oversea = 2131689617;
        public static int platform_first_dialog_oversea_privacy_policy = 2131689618;
        public static int platform_first_dialog_oversea_terms_of_use = 2131689619;
        public static int platform_first_dialog_retry = 2131689620;
        public static int platform_game_maintenance = 2131689621;
        public static int platform_information = 2131689622;
        public static int platform_login_cancel = 2131689623;
        public static int platform_login_first_please = 2131689624;
        public static int platform_login_success = 2131689625;
        public static int platform_login_verifying = 2131689626;
        public static int platform_network_connection = 2131689627;
        public static int platform_network_parser = 2131689628;
        public static int platform_network_server = 2131689629;
        public static int platform_network_timeout = 2131689630;
        public static int platform_no_apps_to_handle_intent = 2131689631;
        public static int platform_notifications_content = 2131689632;
        public static int platform_notifications_open = 2131689633;
        public static int platform_notifications_title = 2131689634;
        public static int platform_ok = 2131689635;
        public static int platform_operation_frequent = 2131689636;
        public static int platform_pay_cancel = 2131689637;
        public static int platform_pay_failed = 2131689638;
        public static int platform_pay_handling = 2131689639;
        public static int platform_pay_no_dispatch = 2131689640;
        public static int platform_pay_not_available_product = 2131689641;
        public static int platform_pay_querying = 2131689642;
        public static int platform_pay_success = 2131689643;
        public static int platform_pay_verifying = 2131689644;
        public static int platform_retry = 2131689645;
        public static int platform_update_already_downloaded = 2131689646;
        public static int platform_update_click_continue = 2131689647;
        public static int platform_update_current_size = 2131689648;
        public static int platform_update_current_speed = 2131689649;
        public static int platform_update_download_complete = 2131689650;
        public static int platform_update_download_error = 2131689651;
        public static int platform_update_downloading = 2131689652;
        public static int platform_update_exit = 2131689653;
        public static int platform_update_new_version = 2131689654;
        public static int platform_update_next_time = 2131689655;
        public static int platform_update_restart_download = 2131689656;
        public static int platform_update_start = 2131689657;
        public static int platform_update_traffic_tips = 2131689658;
        public static int platform_update_wifi_tips = 2131689659;

        private string() {}
    }

    public static final class style {
        public static int platform = 2131755370;
        public static int platform_btn = 2131755371;
        public static int platform_btn_cancel = 2131755372;
        public static int platform_btn_cancel_half = 2131755373;
        public static int platform_btn_confirm = 2131755374;
        public static int platform_btn_confirm_half = 2131755375;
        public static int platform_btn_orange = 2131755376;
        public static int platform_btn_small = 2131755377;
        public static int platform_btn_social = 2131755378;
        public static int platform_dialog = 2131755379;
        public static int platform_divider = 2131755380;
        public static int platform_text = 2131755381;
        public static int platform_text_black = 2131755382;
        public static int platform_text_grey_dark = 2131755383;
        public static int platform_text_orange = 2131755384;

        private style() {}
    }

    public static final class xml {
        public static int platform_provider_paths = 2131886085;

        private xml() {}
    }
}
