package com.welbetec.dallerio.base.android;

import com.welbetec.dallerio.base.android.tds.bean.ThirdPartySdks;

/**
 * SDK运行时配置
 */
public class GaeaConfig {
	/**
	 * 是否输出日志
	 */
	public static boolean ENABLE_LOG = false;

	/**
	 * 三方SDK列表（init下发）
	 */
	public static ThirdPartySdks thirdPartySdks = new ThirdPartySdks();

	/**
	 * 是否勾选同意登录协议
	 */
	public static boolean agree_login_rule = false;

	/**
	 * 协议页面地址（init下发）
	 */
	public static String privacy_url = "";
	public static String user_agreement_url = "";
	public static String child_pretection_url = "";
	public static String third_party_info_url = "";
	public static String personal_info_url = "";

	/**
	 * 微信支付的appid
	 */
	public static String wechat_AppId = "";
}
