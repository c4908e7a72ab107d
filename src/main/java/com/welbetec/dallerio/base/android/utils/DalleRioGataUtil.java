package com.welbetec.dallerio.base.android.utils;

import java.util.Map;

/**
 * 登录、注册流程的GATA统计点。GATA SDK（GATAAgent）尚未接入本构建，这些统计点暂不上报。
 */
public class DalleRioGataUtil {

	public static void openLoginWindow() {
	}

	public static void beginLogin() {
	}

	public static void beginRegist() {
	}

	public static void endLogin(Map<String, String> attrs) {
	}

	public static void endRegist(Map<String, String> attrs) {
	}

	public static void setEvent(String eventId) {
	}
}
