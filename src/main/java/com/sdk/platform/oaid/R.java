package com.sdk.platform.oaid;

public final class R {
    private R() {
    }

    public static final class string {
        public static int identifier_hiad_str_2 = 2131689552;
        public static int identifier_hiad_str_3 = 2131689553;

        private string() {
        }
    }
}
