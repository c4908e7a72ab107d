/*
 * Shows the first login screen, built on WeldeZaDialog with mode 1, offering register, account
 * login and fast login. The constructor sets the root layout, then initLoginDialogUI finds the
 * views and resets the agreement flag, then setLoginDialogUI sets localized text and wires the
 * buttons. Each of the three buttons first checks GaeaConfig.agree_login_rule and, while it is
 * false, shows a toast and stops. Register swaps this dialog for the registration one. Login sends
 * the typed credentials to DalleRioAccountLoginManager. Fast login derives an account from the
 * device id and registers it.
 */
package com.welbetec.dallerio.login.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

public class WeldeZaFirstDialog extends WeldeZaDialog {
private Button btnFastLogin;
	public WeldeZaFirstDialog(Context context) {
		super(context,1);
		// Must come before initLoginDialogUI, because findViewById only searches content that is
		// already set. The layout is resolved with DalleRio.CONTEXT, not the context passed in.
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(
				DalleRio.CONTEXT, "com_dallerio_skinlayout_root"));
		initLoginDialogUI(context);
		setLoginDialogUI(context);
	}

	EditText userName;
	EditText userPwd;	
	@Override
	protected void initLoginDialogUI(Context context) {	
		super.initLoginDialogUI(context);
		btnFastLogin = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaeafastlogin"));
		userName =(EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginaccount")) ;
		userPwd = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(context,"gaealoginpassword")) ;
		// Reset each time the dialog is built, so all three buttons stay blocked until the flag
		// becomes true again.
		GaeaConfig.agree_login_rule =false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view references once the dialog is destroyed.
		userName =null;
		userPwd =null ;
		btnFastLogin = null;
	}

	@Override
	protected void setLoginDialogUI(final Context context) {
		super.setLoginDialogUI(context);
		
		DalleRioGaeaLanguageManage.DalleRioLanguageManageFastLogin(context,btnFastLogin);
		userName.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
		userPwd.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
		
		// btnUserRegister and btnUserLogin are inherited from WeldeZaDialog and set up by its
		// initLoginDialogUI.
		btnUserRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!GaeaConfig.agree_login_rule){
					DalleRioToastUtil.ShowLongInfo(context.getResources().getString(
							DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
					return ;
				}
				DialogFragmentHelper.dismissLoginFirstDialog();
				// Casts context to Activity, so a context that is not an Activity throws
				// ClassCastException here.
				DialogFragmentHelper.showRegist( ((Activity) context).getFragmentManager(), false,false);
			}
		});
		
		btnUserLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!GaeaConfig.agree_login_rule){
					DalleRioToastUtil.ShowLongInfo(context.getResources().getString(
							DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
					return ;
				}
				// Input is only trimmed, so " bob " becomes "bob". Empty strings are still sent,
				// since there is no check here.
				String accountStr = userName.getText().toString().trim();
				String passwordStr = userPwd.getText().toString().trim();
				DalleRioAccountLoginManager.gaeaLoginRequest(context, accountStr, passwordStr, DalleRio.iGaeaLoginCenterListener);
			}
		});
		
		btnFastLogin.setOnClickListener(new View.OnClickListener() {

			@Override 
			public void onClick(View v) {

				if (!GaeaConfig.agree_login_rule){
					DalleRioToastUtil.ShowLongInfo(context.getResources().getString(
							DalleRioRhelperUtil.getStringResIDByName(context, "no_agree_login_rule")));
					return ;
				}
				Message msg = new Message(); 
				// Posts code 3 before fast registration starts.
				msg.what = 3;
				DalleRio.DalleRioHandler.sendMessage(msg);
				String deviceId = DalleRioUtil.getLocalDeviceId(context);
				String macAddress = DalleRioUtil.getLocalMacAddress(context);
				// Uses the device id and falls back to the MAC address only when the device id is
				// null. For example, device id "abc123" gives account and password "abc123" and
				// mail "abc123@gaea". If both are null, the mail becomes "null@gaea" and the
				// password is null.
				String account = deviceId==null?macAddress:deviceId ;
		        String password = account ;
		        String mailAddress = account + "@gaea" ;
		        boolean wayType = false ;
				DalleRioAccountLoginManager.gaeaFastRegist(context, mailAddress, password, "gaea", wayType, DalleRio.iGaeaLoginCenterListener);
			}
		}) ;
		
	}
}
