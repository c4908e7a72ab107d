package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态配置, 服务器返回 {"code":0,"data":{"msg_expire":毫秒,"net_ping_interval":毫秒(-1关闭),"net_ping_timeout":毫秒}}
 */
public class ConfigBean {

	private static ConfigBean configBean;

	/** 事件保存时间, 默认7天 **/
	private long msgExpire = 7 * 24 * 60 * 60 * 1000L;
	/** ping网络的间隔, -1 不ping **/
	private long netPingInterval = -1;
	private int netPingTimeout = 3000;

	public static synchronized ConfigBean getInstance() {
		if (configBean == null) {
			configBean = new ConfigBean();
		}
		return configBean;
	}

	public long getMsgExpire() {
		return msgExpire;
	}

	public long getNetPingInterval() {
		return netPingInterval;
	}

	public int getNetPingTimeout() {
		return netPingTimeout;
	}

	/**
	 * A field missing from the data keeps its current value; a code other than 0 changes nothing.
	 */
	public void initData(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("code", -1) != 0) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			msgExpire = data.optLong("msg_expire", msgExpire);
			netPingInterval = data.optLong("net_ping_interval", netPingInterval);
			netPingTimeout = data.optInt("net_ping_timeout", netPingTimeout);
		} catch (JSONException e) {
			GATALogger.exception(e);
		}
	}
}
