package com.welbetec.dallerio.login.ui;

import android.content.Context;
import android.view.View;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.GaeaConfig;

/**
 * 用户协议页面
 */
public class DalleRioUserAgreementDialog extends DalleRioPrivacyDialog {

	public DalleRioUserAgreementDialog(Context context,
			View.OnClickListener listener) {
		super(context, GaeaConfig.user_agreement_url + "?gameID="
				+ DalleRio.GAME_ID, listener);
	}
}
