package com.welbetec.dallerio.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;

/**
 * 协议、隐私等条款页面，关闭时回调调用方
 */
public class DalleRioPrivacyDialog extends Dialog {

	public DalleRioPrivacyDialog(Context context, String url,
			final View.OnClickListener listener) {
		super(context, context.getResources().getIdentifier(
				"Translucent_NoTitle", "style", context.getPackageName()));
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,
				"com_dallerio_privacy_dialog"));
		WebView wv_privacy = (WebView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "wv_privacy"));
		wv_privacy.loadUrl(url);
		findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "iv_close"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						listener.onClick(v);
					}
				});
	}
}
