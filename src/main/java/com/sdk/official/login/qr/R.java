package com.sdk.official.login.qr;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int qr_in = 2130771993;
        public static int qr_out = 2130771994;

        private anim() {
        }
    }

    public static final class id {
        public static int btn_header_back = 2131296330;
        public static int btn_pick = 2131296334;
        public static int button_timeout = 2131296349;
        public static int cancel_button = 2131296351;
        public static int close_button = 2131296363;
        public static int confirm_button = 2131296366;
        public static int image_icon = 2131296421;
        public static int image_qr = 2131296423;
        public static int ivFlashlight = 2131296429;
        public static int layout_panel = 2131296437;
        public static int layout_qrcode = 2131296438;
        public static int previewView = 2131296493;
        public static int root = 2131296506;
        public static int text_app_name = 2131296558;
        public static int text_header = 2131296560;
        public static int text_tips = 2131296570;
        public static int viewfinderView = 2131296610;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_qrcode_scan = 2131492893;
        public static int official_dialog_qrcode_authorized = 2131492941;
        public static int official_dialog_qrcode_show = 2131492942;

        private layout() {
        }
    }

    public static final class string {
        public static int qr_agree = 2131689661;
        public static int qr_authorized_1 = 2131689662;
        public static int qr_authorized_2 = 2131689663;
        public static int qr_authorized_success = 2131689664;
        public static int qr_authorized_use = 2131689665;
        public static int qr_cancel = 2131689666;
        public static int qr_format_invalid = 2131689667;
        public static int qr_msg_no_camera_permissions = 2131689668;
        public static int qr_refuse = 2131689669;
        public static int qr_select_form_pick = 2131689670;
        public static int qr_setting_camera_permissions = 2131689671;
        public static int qr_tips_panel_1 = 2131689672;
        public static int qr_tips_panel_2 = 2131689673;
        public static int qr_tips_panel_3 = 2131689674;
        public static int qr_tips_scan_qr_code = 2131689675;
        public static int qr_tips_scanned = 2131689676;
        public static int qr_tips_timeout = 2131689677;
        public static int qr_title = 2131689678;

        private string() {
        }
    }

    public static final class drawable {
        public static int ic_qr_btn_back = 2131165349;
        public static int ic_qr_btn_image = 2131165350;
        public static int ic_qr_btn_refresh = 2131165351;
        public static int ic_qr_frame = 2131165352;
        public static int ic_qr_line = 2131165353;

        private drawable() {
        }
    }
}
