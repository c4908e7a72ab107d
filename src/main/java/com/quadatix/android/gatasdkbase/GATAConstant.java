package com.quadatix.android.gatasdkbase;

/**
 * 常量. 服务器地址取自系统属性 gata.url (在请求时读取), 未设置时用所在地区的服务器
 */
public class GATAConstant {

	public enum GATACountry {
		GATA_CHINA("https://gata.sdkserver.example");

		private final String host;

		GATACountry(String host) {
			this.host = host;
		}
	}

	public static GATACountry country = GATACountry.GATA_CHINA;

	/** 事件类型 (data_type), 网络检测结果为 20 **/
	public static final int DATA_TYPE_OPEN = 1;
	public static final int DATA_TYPE_LOGIN = 2;
	/** action: 0 创建, 1 登录, 2 登出 **/
	public static final int DATA_TYPE_ROLE = 3;
	public static final int DATA_TYPE_LEVEL = 4;
	/** action: 0 事件, 1 开始, 2 结束 **/
	public static final int DATA_TYPE_EVENT = 5;
	public static final int DATA_TYPE_DEVICE_TOKEN = 6;
	/** action: 0 onStart, 1 onResume, 2 onPause, 3 onStop, 4 onDestroy **/
	public static final int DATA_TYPE_LIFECYCLE = 7;

	private static String getHost() {
		return System.getProperty("gata.url", country.host);
	}

	public static String getConfigUrl() {
		return getHost() + "/config";
	}

	public static String getGetIpListUrl() {
		return getHost() + "/iplist";
	}

	public static String getEventUrl() {
		return getHost() + "/event";
	}
}
