/*
 * Logs out by clearing both stored account sets through the DAO singleton and then re-checking the
 * first one: the listener gets onSuccess when it is empty, or onError with code 1 when it is not.
 */
package com.welbetec.dallerio.login.service;

import android.content.Context;

import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;

/**
 * 账号登出
 */
public class DalleRioLogout {
	private static final String TAG = "DalleRioGaeaLogout";
	private static String logout_type;
	private static String logout_name;
	private static String logout_pwd;
	
	public static void logout(Context context,IGaeaCallbackListener listener) {
		// Both deletes run before the try, so an exception here is not routed to
		// DalleRioExceptionUtil.
		DalleRioDBDao.getInstance(context).deleteGaeaAccounts();
		DalleRioDBDao.getInstance(context).deleteGaeaAccountTwices();
		try {
			if (DalleRioDBDao.getInstance(context).isNoGaeaAccount()) {
				listener.onSuccess("注销成功");
			} else {
				listener.onError(1, "注销失败");
			}
		} catch (Exception e) {
			// If the emptiness check throws, the listener gets no callback.
			DalleRioExceptionUtil.handle(e);
		}
	}
}
