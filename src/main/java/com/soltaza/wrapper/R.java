package com.soltaza.wrapper;

public final class R {
	private R() {
		
	}
	
	public static final class style {
		public static final int HJ_AlertDialog = 2131427489;
		
		private style() {
		}
	}
	
	public static final class string {
		public static final int agree = 2131361831;
		public static final int forbid_login = 2131361861;
		public static final int forbid_login_msg = 2131361862;
		public static final int hj_account = 2131361865;
		public static final int hj_back_game = 2131361866;
		public static final int hj_exit_game = 2131361867;
		public static final int hj_exit_tip = 2131361868;
		public static final int hj_password = 2131361869;
		public static final int privacyAgreementContent = 2131361882;
		public static final int privacyAgreementRefuse = 2131361883;
		public static final int privacyAgreementTitle = 2131361884;
		public static final int refuse = 2131361885;

		private string() {
		}
	}
	
	public static final class layout {
		public static final int hj_layout_alertdialog = 2131296307;
		public static final int hj_layout_privacy_agreement_horizontal = 2131296308;
		public static final int hj_layout_privacy_agreement_vertical = 2131296309;
		public static final int hj_layout_web = 2131296310;

		private layout() {
		}
	}
	
	public static final class id {
		public static final int back_bbs = 2131165220;
		public static final int close_bbs = 2131165248;
		public static final int forward_bbs = 2131165280;
		public static final int hj_alertdialog_content = 2131165305;
		public static final int hj_alertdialog_negative = 2131165306;
		public static final int hj_alertdialog_positive = 2131165307;
		public static final int hj_alertdialog_title = 2131165308;
		public static final int privacyAgreement_dialog_agree = 2131165359;
		public static final int privacyAgreement_dialog_content = 2131165360;
		public static final int privacyAgreement_dialog_refuse = 2131165361;
		public static final int privacyAgreement_dialog_update = 2131165362;
		public static final int reload_bbs = 2131165376;
		public static final int rl_bbs = 2131165380;
		public static final int title_bbs = 2131165427;
		public static final int wv_zixun = 2131165460;

		private id() {
		}
	}
	
	public static final class drawable {
		public static final int hj_shape_alertdialog_bottom = 2131099843;
		public static final int hj_shape_alertdialog_nagetive = 2131099844;
		public static final int hj_shape_alertdialog_positive = 2131099845;
		public static final int hj_shape_alertdialog_top = 2131099846;
		public static final int hj_web_back = 2131099847;
		public static final int hj_web_close = 2131099848;
		public static final int hj_web_forward = 2131099849;
		public static final int hj_web_reload = 2131099850;

		private drawable() {
		}
	}
}
