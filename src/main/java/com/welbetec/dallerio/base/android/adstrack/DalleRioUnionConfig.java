package com.welbetec.dallerio.base.android.adstrack;

/**
 * 三方配置在本地数据库中的分段与渠道名
 */
public class DalleRioUnionConfig {
	public static final String segment = "union";

	public static final String sina_channel = "weibo";
	public static final String qq_channel = "qq";
	public static final String appsFlyer_channel = "appsFlyer";
	public static final String chartboost_channel = "chartboost";
	public static final String facebook_channel = "facebook";
	public static final String inmobi_channel = "inmobi";
	public static final String Mobogenie_channel = "Mobogenie";
}
