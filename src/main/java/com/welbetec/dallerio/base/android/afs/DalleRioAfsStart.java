package com.welbetec.dallerio.base.android.afs;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 防沉迷（afs）开始上报：服务端返回的 clientKey 存入 DalleRio.CLIENT_KEY，之后的暂停/恢复上报带上它
 */
public class DalleRioAfsStart {
	private static final String TAG = "DalleRioAfsStart";

	public static void afsStart(String params, String gaeaId) {
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.put("gameID", DalleRio.GAME_ID);
		parameters.put("gaeaId", gaeaId);
		parameters.put("event", params);
		parameters.put("channel", "gaea");
		DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.URL_HOST + "/afs/start",
				DalleRioNetUtil.signParams(parameters), "POST", new DalleRioAfsReport.LogListener(TAG) {
					@Override
					public void onComplete(String result) {
						super.onComplete(result);
						try {
							JSONObject json = new JSONObject(result);
							if (json.optInt("retCode", -1) == 0) {
								DalleRio.CLIENT_KEY = json.getJSONObject("data").getString("clientKey");
							}
						} catch (Exception e) {
							GaeaLog.e(TAG, e.toString());
						}
					}
				});
	}
}
