package com.sdk.official.pay.qq;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int qq_pay_qr = 2131689660;
    }

    public static final class layout {
        private layout() {
        }

        public static int official_dialog_qq_qr = 2131492940;
    }

    public static final class id {
        private id() {
        }

        public static int root = 2131296506;
        public static int image_qr = 2131296423;
        public static int btn_title_back = 2131296347;
    }
}
