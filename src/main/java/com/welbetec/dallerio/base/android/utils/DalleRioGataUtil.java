package com.welbetec.dallerio.base.android.utils;

import com.quadatix.android.gatasdkbase.GATAAgent;

import java.util.Map;

/**
 * 登录、注册流程的GATA统计点：登录、注册的开始和结束为一对事件，结束时带上结果数据
 */
public class DalleRioGataUtil {

	public static void openLoginWindow() {
		GATAAgent.setEvent("gaeaSDKOpenLoginWindow");
	}

	public static void beginLogin() {
		GATAAgent.beginEvent("gaeaSDKLogin");
	}

	public static void beginRegist() {
		GATAAgent.beginEvent("gaeaSDKRegist");
	}

	public static void endLogin(Map<String, String> attrs) {
		GATAAgent.endEvent("gaeaSDKLogin", attrs);
	}

	public static void endRegist(Map<String, String> attrs) {
		GATAAgent.endEvent("gaeaSDKRegist", attrs);
	}

	public static void setEvent(String eventId) {
		GATAAgent.setEvent(eventId);
	}
}
