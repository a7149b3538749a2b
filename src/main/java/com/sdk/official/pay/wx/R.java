package com.sdk.official.pay.wx;

public final class R {
	private R() {

	}
	public static final class layout {
		private layout() {
			// empty
		}
		public static int official_dialog_wx_qr = 2131492949;
	}
	public static final class id {
		private id() {
			// empty
		}
		public static int btn_title_back = 2131296347;
		public static int image_qr = 2131296423;
		public static int root = 2131296506;
	}
	public static final class string {
		private string() {
			// empty
		}
		public static int wx_pay_qr = 2131689684;
	}
}
