/*
 * Builds a query from uid and access token, sends an HTTPS GET to the user-info endpoint, logs the
 * raw reply and returns its "screen_name", also keeping it in a static field.
 */
package com.weldeza.util;

import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioExceptionUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.welbetec.dallerio.lib.http.GaeaHttpsUtil;

import org.json.JSONObject;

// 获取用户信息
public class DalleRioGaeaGetUserInfoFromSina {
	private static final String TAG = "DalleRioSinaUserInfo";
	static String screen_name;

	/**
	 * Returns null if the reply is not JSON or lacks "screen_name", because the exception is only
	 * handed to the utility.
	 */
	public static String dallerioGetUserFromSina(String uid, String access_token) {
		String urlParameters = "format=json" + "&uid=" + uid + "&access_token=" + access_token;
		String result = GaeaHttpsUtil.HttpsGet(DalleRioHttpConstant.SINA_ACCESS_USER + urlParameters);
		DalleRioLogUtil.i(TAG, result);

		String name = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			name = jsonObject.getString("screen_name");
			screen_name = name;
		} catch (Exception e) {
			DalleRioExceptionUtil.handle(e);
		}
		return name;
	}
}
