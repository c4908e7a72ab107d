package com.welbetec.dallerio.lib.http;

import java.io.IOException;

/**
 * https请求（新浪授权用），失败时返回空串
 */
public class GaeaHttpsUtil {

	public static String HttpsGet(String url) {
		try {
			return GaeaHttpUtil.openUrl(url, "GET", null);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String HttpsPost(String url, String params) {
		try {
			return GaeaHttpUtil.openUrl(url, "POST", params);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
