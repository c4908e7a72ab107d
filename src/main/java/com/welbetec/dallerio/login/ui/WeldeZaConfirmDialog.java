/*
 * Shows a full-screen confirmation dialog that the user cannot cancel, with cancel and confirm
 * text views. Each tap reports the choice to an OnResultListener as an int: 2 for cancel, 1 for
 * confirm. The constructor lays out the window, wires the click handlers and then stores the
 * listener. The handlers read the field when clicked, so that order is fine. A tap does not
 * dismiss the dialog; the listener must do that.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.account.OnResultListener;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;

public class WeldeZaConfirmDialog extends Dialog {
	private static final String TAG = "WeldeZaConfirmDialog";

	private TextView tv_cancel;
	private TextView tv_confirm;

	OnResultListener resultListener;

	public WeldeZaConfirmDialog(Context context,OnResultListener resultListener) {
		// The theme is looked up by name at runtime. If the style is not found, getIdentifier
		// returns 0 and Dialog falls back to its default theme.
		super(context, context.getResources().getIdentifier("Translucent_NoTitle",
				"style", context.getPackageName()));
		initLoginConfirmDialogUI(context);
		setLoginConfirmDialogUI(context);
		setListener(resultListener);
	}

	private void initLoginConfirmDialogUI(Context context) {

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.onWindowAttributesChanged(wl);
		window.setAttributes(wl);  
		// 设置全屏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Back presses and outside touches do not dismiss it, so only the two text views act.
		this.setCancelable(false);
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_login_confirm"));
		tv_cancel = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_cancel"));
		tv_confirm = (TextView) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_confirm"));
	}

	private void setListener(OnResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setLoginConfirmDialogUI(final Context context) {

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener, both taps do nothing and the dialog stays open.
				if(resultListener != null){
					// 取消
					resultListener.onResult(2);
				}
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(resultListener != null){
					// 确认切换
					resultListener.onResult(1);

				}
			}
		});
	}
}
