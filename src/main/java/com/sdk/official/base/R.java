package com.sdk.official.base;

/**
 * 基础资源文件
 */
public final class R {

    private R() {
    }

    public static final class id {
        /*根布局*/
        public static int root = 2131296506;
        /*标题相关*/
        public static int text_header = 2131296560;
        public static int btn_header_back = 2131296330;
        public static int btn_header_close = 2131296331;
        public static int image_logo = 2131296422;

        /*登录方式切换*/
        public static int btn_switch = 2131296345;
        /*标题相关*/
        public static int text_title = 2131296571;

        private id() {
        }
    }

    public static final class layout {
        /*Header布局*/
        public static int layout_header = 2131492903;
        public static int official_dialog_banner = 2131492931;

        private layout() {
        }
    }

    public static final class drawable {

        public static int ic_header_logo = 2131165304;
        public static int ic_header_logo_hl = 2131165305;
        public static int ic_header_logo_onekey = 2131165306;
        public static int ic_header_logo_onekey_hl = 2131165307;
        public static int ic_header_logo_onekey_wd = 2131165308;
        public static int ic_header_logo_wd = 2131165309;
        public static int ripple_grey_white = 2131165397;
        public static int shape_bg_white = 2131165399;
        public static int shape_btn_banner = 2131165400;

        private drawable() {
        }
    }

    public static final class string {
        public static int cancel = 2131689525;
        public static int login_banner_switch = 2131689558;
        public static int close = 2131689526;
        public static int confirm = 2131689527;
        public static int login_banner_msg = 2131689557;

        private string() {
        }
    }
}
