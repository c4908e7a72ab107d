package com.welbetec.dallerio.base.android.notice;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.welbetec.dallerio.base.android.constant.DalleRioNoticeConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;

/**
 * 账号公告：显示初始化下发的公告页面，关闭后继续
 */
public class DalleRioNoticeDialog extends Dialog {

	public DalleRioNoticeDialog(Context context,
			final View.OnClickListener listener) {
		super(context, context.getResources().getIdentifier(
				"Translucent_NoTitle", "style", context.getPackageName()));
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,
				"com_dallerio_notice_dialog"));
		WebView wv_notice = (WebView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "wv_notice"));
		wv_notice.loadUrl(DalleRioNoticeConstant.notice_url);
		findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "iv_close"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 关闭公告后继续原来的流程
						dismiss();
						listener.onClick(v);
					}
				});
	}
}
