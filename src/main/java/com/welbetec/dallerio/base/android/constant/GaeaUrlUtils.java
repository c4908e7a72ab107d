package com.welbetec.dallerio.base.android.constant;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网页地址拼接：用户中心、绑定、钱包、问题页面都带上登录信息打开
 */
public class GaeaUrlUtils {

	/**
	 * @param url      页面地址
	 * @param serverId 服务器ID（未知时为 "-1"）
	 * @param roleId   角色ID（未知时为 "-1"）
	 * @return 带登录token、游戏ID、服务器ID、角色ID和语言的地址
	 */
	public static String getWebviewUrl(String url, String serverId, String roleId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		params.put("userId", DalleRio.LOGIN_AUTH_USERID);
		params.put("gameId", DalleRio.GAME_ID);
		params.put("serverId", serverId);
		params.put("roleId", roleId);
		params.put("languageCode", DalleRio.languageCode);
		return url + (url.contains("?") ? "&" : "?") + GaeaHttpUtil.encodeUrl(params);
	}
}
