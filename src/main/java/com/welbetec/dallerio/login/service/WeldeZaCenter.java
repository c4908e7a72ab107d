/*
 * Picks the login dialog to show from what the DAO reports as stored. When isNoGaeaAccount and
 * isNoAccount are both true, the first-login dialog opens. When isNoGaeaAccount is false, the
 * returning-user dialog opens. When only isNoAccount is false, each saved account is migrated by
 * its type before that dialog opens. Guest migration finishes asynchronously and reaches the
 * dialog through message 1 on mHandler, so getInstance should first be called on the thread that
 * is meant to show dialogs.
 */
package com.welbetec.dallerio.login.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.IGaeaLoginCenterListener;
import com.welbetec.dallerio.base.android.bean.DalleRioAccount;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.authorization.sina.DalleRioBtnSinaWeibo;
import com.welbetec.dallerio.login.utils.DialogFragmentHelper;

import java.util.List;

/**
 * 登录中心
 */

public class WeldeZaCenter {
	/**
	 * volatile lets the unlocked check in getInstance see a fully built instance.
	 */
	private static volatile WeldeZaCenter singleton;
	private static final String TAG = WeldeZaCenter.class.getSimpleName();

	private WeldeZaCenter() {
	}

	/**
	 * 账号提示显示
	 * 
	 * @param context
	 * @param accountType
	 * @return
	 */
	private AlertDialog accountShowAlert(final Context context,
			final String accountType) {
		// Only Activity contexts are checked; a finishing Activity yields null instead of a
		// dialog.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		// getIdentifier resolves the theme by name at runtime and returns 0 when no such style
		// exists.
		int style = context.getResources().getIdentifier("Translucent_NoTitle",
				"style", context.getPackageName()); // style 对应 style 文件中定义的样式
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(context, style));
		builder.setTitle(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountNotice(context));
		// A message is set only for "facebook" and "sina"; any other type gives a dialog with a
		// title and no message.
		if (accountType.equals("facebook")) {
			builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateFBAccountNotice(context));
		} else if (accountType.equals("sina")) {
			builder.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateSinaAccountNotice(context));
		}
		// Back and outside taps cannot close it, so the user must choose a button.
		builder.setCancelable(false);
		builder.setPositiveButton(
				DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountOK(context),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Only sina starts a new login on OK, passing the shared
						// DalleRio.iGaeaLoginCenterListener; for facebook, OK just closes the
						// dialog.
						if (accountType.equals("sina")) {
							DalleRioBtnSinaWeibo
									.dalleRioGaeabtnsinaweibo(
											context,
											DalleRio.iGaeaLoginCenterListener);
						}
					}
				});
		builder.setNegativeButton(
				DalleRioGaeaLanguageManage.DalleRioLanguageManageVersionUpdateAccountCancel(context),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return builder.create();
	}

	/**
	 * 游戏登录中心内部调用登录
	 * 
	 * @param context
	 */
	final void gaeaLoginCenterTwice(final Context context) {
		// A null context does nothing; a non-null one is cast to Activity without an instanceof
		// check.
		if (context != null) {
			if (((Activity) context).isFinishing()) {
				return;
			}
			DialogFragmentHelper.showLoginTwiceDialog(((Activity) context).getFragmentManager(), false);
		}
	}

	/**
	 * 获取登录中心单例
	 * 
	 * @return
	 */
	public static WeldeZaCenter getInstance() {
		// The first check skips locking once the instance exists; the second, inside the lock,
		// stops two racing threads from each creating one.
		if (singleton == null) {
			synchronized (WeldeZaCenter.class) {
				if (singleton == null) {
					singleton = new WeldeZaCenter();
				}
			}
		}
		return singleton;
	}
	
	
	/**
	 * Built with the no-argument Handler, so it binds to the Looper of the thread that first calls
	 * getInstance. Message 1 opens the returning-user dialog on DalleRio.CONTEXT.
	 */
	public Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				// A message carries no context, so the global DalleRio.CONTEXT is used.
				gaeaLoginCenterTwice(DalleRio.CONTEXT);
				break;
			}
    	};
    };

	/**
	 * 游戏登录中心
	 * 
	 * @param context
	 */
	public void gaeaLoginCenter(final Context context) {
		try {
			// 判断数据库表Account和表AccountTwice是否都为空，是-表示第一次安装/游客第一次启动游戏，跳转登录界面
			if (DalleRioDBDao.getInstance(context).isNoGaeaAccount() && DalleRioDBDao.getInstance(context).isNoAccount()) {
				if(context!=null){
					if(((Activity)context).isFinishing()){
						return;
					}
					DialogFragmentHelper.showLoginFirstDialog(((Activity)context).getFragmentManager(), false);
				}
				// 判断数据库表Account和表AccountTwice是否都为空,否-表示已经有登录信息
			} else if ((!DalleRioDBDao.getInstance(context).isNoGaeaAccount() && DalleRioDBDao
					.getInstance(context).isNoAccount())
					|| !DalleRioDBDao.getInstance(context).isNoGaeaAccount()
					&& !DalleRioDBDao.getInstance(context).isNoAccount()) {
				// Because && binds before ||, the condition is (!A && B) || (!A && !B), which
				// reduces to !isNoGaeaAccount whatever isNoAccount returns.
				gaeaLoginCenterTwice(context);
				
				// 判断数据库表Account为空,表AccountTwice不为空，保证正常顺序
			} else if (DalleRioDBDao.getInstance(context).isNoGaeaAccount() && 
					!DalleRioDBDao.getInstance(context).isNoAccount()) {
				// Only the case of isNoGaeaAccount true and isNoAccount false reaches here.
				try {
					List<DalleRioAccount> accounts = DalleRioDBDao
							.getInstance(context).selectAccounts();
					// A null list gives zero passes. Several login or regist accounts each open
					// the returning-user dialog in turn.
					for (int i = 0; accounts != null && i < accounts.size(); i++) {
						DalleRioAccount account = accounts.get(i);
						String temp_type = account.getType();
						String temp_account = account.getAccount();
						String temp_pwd = account.getPwd();
						GaeaLog.d(TAG, temp_type);
						GaeaLog.d(TAG, temp_account);
						// A null type throws here, and the inner catch ends the loop, so later
						// accounts are skipped.
						if (temp_type.equals("guest")) {
							String deviceId = DalleRioUtil.getLocalDeviceId(context);
							String macAddress = DalleRioUtil.getLocalMacAddress(context);
							// The MAC address is used when there is no device id; if both are
							// null, concatenation gives "null@gaea". For example, device id "abc"
							// registers as "abc@gaea".
							deviceId = deviceId != null ? deviceId : macAddress;
							DalleRioAccountLoginManager.gaeaFastRegist(context, deviceId + "@gaea",
									deviceId, "gaea", false, new IGaeaLoginCenterListener() {
								
								@Override
								public void onSuccess(String result, String interfaces,
										String type) {
									// The dialog is opened through mHandler, on the thread it is
									// bound to, rather than on whatever thread runs this callback.
									Message message = new Message();
									message.what = 1;
									mHandler.sendMessage(message);
								}
								
								// A failed guest registration shows nothing.
								@Override
								public void onError(String result, String interfaces,
										String type) {
									
								}
							});
						}else if (temp_type.equals("login")) {
							// The stored account name fills both of the first two account columns,
							// with " " and "0" as fixed values; the last argument keeps the
							// original type.
							DalleRioDBDao.getInstance(context).insertGaeaAccount("gaea", temp_account, temp_account, temp_pwd, " ", "0", "login");
							DalleRioDBDao.getInstance(context).insertGaeaAccountTwice("gaea", temp_account, temp_account, temp_pwd, " ", "0", "login");
							gaeaLoginCenterTwice(context);
						}else if (temp_type.equals("regist")) {
							DalleRioDBDao.getInstance(context).insertGaeaAccount("gaea", temp_account, temp_account, temp_pwd, " ", "0", "regist");
							DalleRioDBDao.getInstance(context).insertGaeaAccountTwice("gaea", temp_account, temp_account, temp_pwd, " ", "0", "regist");
							gaeaLoginCenterTwice(context);
						}else if (temp_type.equals("facebook")) {
							// Facebook and sina accounts are not copied; the user is only shown a
							// notice.
							accountShowAlert(context, temp_type).show();
						}else if (temp_type.equals("sina")) {
							accountShowAlert(context, temp_type).show();
						}
					}
				} catch (Exception e) {
					// Exceptions from the migration loop are only printed; all other exceptions go
					// to DalleRioExceptionUtil below.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
	}
}
