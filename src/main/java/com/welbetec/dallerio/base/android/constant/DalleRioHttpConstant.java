package com.welbetec.dallerio.base.android.constant;

/**
 * 盖娅通行证、钱包、客服及新浪授权的接口地址。所有地址都在同一个主机上，
 * 由 DalleRioURLMessage.initGameURLHost() 按设置的主机重新生成；微信接口主机另有设置。
 */
public class DalleRioHttpConstant {

	/**
	 * 当前使用的主机，如 https://gaea.sdkserver.example
	 */
	public static String URL_HOST;

	// 通行证接口
	public static String PASSPORT_API_INIT_URL;
	public static String PASSPORT_API_LOGIN_URL;
	public static String PASSPORT_API_LOGIN_CONFIRM_URL;
	public static String PASSPORT_API_REGIST_URL;
	public static String PASSPORT_API_FREGIST_URL;
	public static String PASSPORT_API_BIND_ACCOUNT_URL;
	public static String PASSPORT_API_SEND_TOKEN_URL;
	public static String PASSPORT_API_IS_BIND_REALNAME_URL;
	public static String PASSPORT_API_REALNAME_CERTIFICATION_URL;
	public static String PASSPORT_API_IS_ADDICTION;
	public static String PASSPORT_API_RED_DOT_URL;

	// 通行证页面
	public static String PASSPORT_WEB_USERCENTER_URL;
	public static String PASSPORT_WEB_FIND_PW_URL;
	public static String PASSPORT_WEB_USER_BIND_URL;
	public static String PASSPORT_WEB_QUESTION_ASK_URL;

	// 钱包
	public static String CREATE_ORDER_URL;
	public static String WALLET_QUERY_ORDER_URL;
	public static String WALLET_GAME_PURCHASE_URL;
	public static String GAEA_WEB_BANK_PAY_URL;
	public static String GAEA_WEB_MOBILE_PAY_URL;

	// 客服、反馈（反馈地址自带查询串，调用处用 "&" 接参数）
	public static String GAEA_WEB_CUSTOM_SERVICE_URL;
	public static String GAEA_WEB_FEEDBACK_URL;

	// 新浪微博授权（调用处直接接参数，地址以 "?" 结尾）
	public static String SINA_TOKEN;
	public static String SINA_ACCESS_TOKEN;
	public static String SINA_ACCESS_USER;

	// 微信接口主机，如 https://api.weixin.qq.com
	public static String WECHAT_API_HOST;

	static {
		DalleRioURLMessage.initGameURLHost();
	}
}
