package com.sdk.official.mainland;

public final class R {

    public static final class drawable {
        public static int ic_btn_apple = 2131165292;
        public static int ic_btn_dy = 2131165293;
        public static int ic_btn_qq = 2131165294;
        public static int ic_btn_qr = 2131165295;
        public static int ic_btn_tap = 2131165296;
        public static int ic_btn_wx = 2131165297;
        public static int ic_history_apple = 2131165310;
        public static int ic_history_del = 2131165311;
        public static int ic_history_douyin = 2131165312;
        public static int ic_history_phone = 2131165313;
        public static int ic_history_qq = 2131165314;
        public static int ic_history_tap = 2131165315;
        public static int ic_history_triangle = 2131165316;
        public static int ic_history_wx = 2131165317;
        public static int ic_input_card = 2131165318;
        public static int ic_input_passwd = 2131165319;
        public static int ic_input_phone = 2131165320;
        public static int ic_input_user = 2131165321;
        public static int ic_pay_ali = 2131165324;
        public static int ic_pay_enter = 2131165325;
        public static int ic_pay_qq = 2131165326;
        public static int ic_pay_wx = 2131165327;
        public static int ic_share_more = 2131165354;
        public static int ic_share_qq_friend = 2131165355;
        public static int ic_share_qq_zone = 2131165356;
        public static int ic_share_tap_tap = 2131165357;
        public static int ic_share_weibo = 2131165358;
        public static int ic_share_wx_friend = 2131165359;
        public static int ic_share_wx_timeline = 2131165360;
        public static int ic_share_xhs = 2131165361;
        public static int shape_bg_share = 2131165398;
        public static int shape_input_box = 2131165401;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_container = 2131296323;
        public static int btn_close = 2131296329;
        public static int btn_header_close = 2131296331;
        public static int btn_img = 2131296332;
        public static int btn_new_account = 2131296333;
        public static int btn_privacy = 2131296335;
        public static int btn_qq = 2131296336;
        public static int btn_share_more = 2131296337;
        public static int btn_share_qq_friend = 2131296338;
        public static int btn_share_qq_zone = 2131296339;
        public static int btn_share_tap_tap = 2131296340;
        public static int btn_share_weibo = 2131296341;
        public static int btn_share_wx_friend = 2131296342;
        public static int btn_share_wx_timeline = 2131296343;
        public static int btn_share_xhs = 2131296344;
        public static int cancel_button = 2131296351;
        public static int checkbox = 2131296355;
        public static int checkbox_privacy = 2131296356;
        public static int close_button = 2131296363;
        public static int confirm_button = 2131296366;
        public static int dy_button = 2131296376;
        public static int edit_id_card = 2131296378;
        public static int edit_id_name = 2131296379;
        public static int edit_passwd = 2131296380;
        public static int edit_phone = 2131296381;
        public static int edit_text = 2131296383;
        public static int edit_username = 2131296385;
        public static int ic_img = 2131296415;
        public static int ic_triangle = 2131296416;
        public static int image_icon = 2131296421;
        public static int input_view = 2131296425;
        public static int list = 2131296443;
        public static int list_pay = 2131296446;
        public static int next_button = 2131296478;
        public static int other_button = 2131296487;
        public static int qq_button = 2131296498;
        public static int qr_button = 2131296499;
        public static int retry_button = 2131296502;
        public static int root = 2131296506;
        public static int sms_code_input_view = 2131296526;
        public static int tap_button = 2131296551;
        public static int terms_text = 2131296553;
        public static int text = 2131296554;
        public static int text_desc = 2131296559;
        public static int text_header = 2131296560;
        public static int text_msg = 2131296561;
        public static int text_name = 2131296563;
        public static int text_phone = 2131296564;
        public static int text_price = 2131296565;
        public static int text_time = 2131296569;
        public static int text_title = 2131296571;
        public static int text_view = 2131296572;
        public static int this_button = 2131296573;
        public static int this_line = 2131296574;
        public static int view_input = 2131296602;
        public static int view_main = 2131296603;
        public static int view_pop = 2131296604;
        public static int view_title = 2131296605;
        public static int web_container = 2131296612;
        public static int wx_button = 2131296616;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_input = 2131492904;
        public static int layout_input_custom_passwd = 2131492905;
        public static int layout_input_custom_username = 2131492906;
        public static int layout_input_id_card = 2131492907;
        public static int layout_input_id_name = 2131492908;
        public static int layout_input_phone = 2131492909;
        public static int official_dialog_customer = 2131492932;
        public static int official_dialog_del1 = 2131492933;
        public static int official_dialog_del2 = 2131492934;
        public static int official_dialog_login_custom = 2131492935;
        public static int official_dialog_login_main = 2131492936;
        public static int official_dialog_login_pop = 2131492937;
        public static int official_dialog_pay = 2131492938;
        public static int official_dialog_privacy = 2131492939;
        public static int official_dialog_real_name = 2131492943;
        public static int official_dialog_share = 2131492944;
        public static int official_dialog_sms_code = 2131492945;
        public static int official_dialog_tap_review = 2131492946;
        public static int official_pay_item = 2131492950;
        public static int official_pop_history = 2131492951;
        public static int official_pop_item = 2131492952;

        private layout() {
        }
    }

    public static final class string {
        public static int cancel = 2131689525;
        public static int close = 2131689526;
        public static int confirm = 2131689527;
        public static int customer_qq_button = 2131689529;
        public static int customer_qq_title = 2131689530;
        public static int del_cancel_del_button = 2131689531;
        public static int del_cancel_login_button = 2131689532;
        public static int del_check_button = 2131689533;
        public static int del_checkbox1 = 2131689534;
        public static int del_checkbox2 = 2131689535;
        public static int del_id_card_button = 2131689536;
        public static int del_id_card_check = 2131689537;
        public static int del_id_card_text = 2131689538;
        public static int del_next_button = 2131689539;
        public static int del_success_button = 2131689540;
        public static int del_success_text = 2131689541;
        public static int del_success_title = 2131689542;
        public static int del_terms_button = 2131689543;
        public static int login = 2131689554;
        public static int login_agree_login = 2131689556;
        public static int login_click_sms = 2131689559;
        public static int login_click_sms_again = 2131689560;
        public static int login_click_sms_unit = 2131689561;
        public static int login_custom_passwd_format_error = 2131689562;
        public static int login_custom_username_format_error = 2131689563;
        public static int login_enter_game = 2131689564;
        public static int login_expired = 2131689565;
        public static int login_id_card = 2131689566;
        public static int login_id_card_input = 2131689567;
        public static int login_id_card_name = 2131689568;
        public static int login_id_card_name_format_error = 2131689569;
        public static int login_id_card_num_format_error = 2131689570;
        public static int login_input_custom_passwd = 2131689571;
        public static int login_input_custom_username = 2131689572;
        public static int login_input_phone = 2131689573;
        public static int login_input_sms = 2131689574;
        public static int login_last = 2131689575;
        public static int login_msg_send_to = 2131689576;
        public static int login_msg_sms = 2131689577;
        public static int login_next_step = 2131689578;
        public static int login_other_type = 2131689579;
        public static int login_phone_format_error = 2131689580;
        public static int login_please = 2131689581;
        public static int login_privacy_dialog = 2131689582;
        public static int login_privacy_start = 2131689583;
        public static int login_privacy_terms = 2131689584;
        public static int login_sms_format_error = 2131689585;
        public static int login_tap_review_button = 2131689586;
        public static int login_tap_review_text = 2131689587;
        public static int login_this_phone = 2131689588;
        public static int next_time = 2131689589;
        public static int pay_cancel = 2131689590;
        public static int pay_title = 2131689591;
        public static int pay_way_ali = 2131689592;
        public static int pay_way_ali_desc = 2131689593;
        public static int pay_way_qq = 2131689594;
        public static int pay_way_qq_desc = 2131689595;
        public static int pay_way_wx = 2131689596;
        public static int pay_way_wx_desc = 2131689597;
        public static int pay_way_wx_qq_limit = 2131689598;
        public static int refuse = 2131689679;

        private string() {
        }
    }

    public static final class style {
        public static int Btn_Share = 2131755170;
        public static int text_privacy = 2131755409;

        private style() {
        }
    }

    public static final class xml {
        public static int qq_paths = 2131886086;

        private xml() {
        }
    }

    private R() {
    }
}
