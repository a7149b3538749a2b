package com.sdk.official.login.wx;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static int official_dialog_wx = 0x7f0c0053;
    }

    public static final class id {
        private id() {
        }

        public static int btn_title_back = 0x7f09005b;
        public static int image_qr = 0x7f0900a7;
        public static int root = 0x7f0900fa;
    }

    public static final class string {
        private string() {
        }

        public static int wx_qr = 0x7f0f00d5;
    }
}
