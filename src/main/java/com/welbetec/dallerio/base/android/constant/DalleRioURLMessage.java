package com.welbetec.dallerio.base.android.constant;

/**
 * url管理：从系统属性 gaea.url.host 取主机（没有时用默认主机），生成 DalleRioHttpConstant 的全部地址；
 * 微信接口主机取自系统属性 wechat.api.host（没有时用微信的主机）。
 */
public class DalleRioURLMessage {

	/**
	 * 设置主机的系统属性名
	 */
	public static final String URL_HOST_PROPERTY = "gaea.url.host";

	/**
	 * 默认主机
	 */
	public static final String DEFAULT_URL_HOST = "https://gaea.sdkserver.example";

	/**
	 * 设置微信接口主机的系统属性名及其默认主机
	 */
	public static final String WECHAT_HOST_PROPERTY = "wechat.api.host";
	public static final String DEFAULT_WECHAT_HOST = "https://api.weixin.qq.com";

	public static void initGameURLHost() {
		String host = System.getProperty(URL_HOST_PROPERTY, DEFAULT_URL_HOST);
		if (host.endsWith("/")) {
			host = host.substring(0, host.length() - 1);
		}
		DalleRioHttpConstant.URL_HOST = host;

		DalleRioHttpConstant.PASSPORT_API_INIT_URL = host + "/passport/api/init";
		DalleRioHttpConstant.PASSPORT_API_LOGIN_URL = host + "/passport/api/login";
		DalleRioHttpConstant.PASSPORT_API_LOGIN_CONFIRM_URL = host + "/passport/api/loginConfirm";
		DalleRioHttpConstant.PASSPORT_API_REGIST_URL = host + "/passport/api/register";
		DalleRioHttpConstant.PASSPORT_API_FREGIST_URL = host + "/passport/api/fastRegister";
		DalleRioHttpConstant.PASSPORT_API_BIND_ACCOUNT_URL = host + "/passport/api/bind";
		DalleRioHttpConstant.PASSPORT_API_SEND_TOKEN_URL = host + "/passport/api/sendToken";
		DalleRioHttpConstant.PASSPORT_API_IS_BIND_REALNAME_URL = host + "/passport/api/isBindRealName";
		DalleRioHttpConstant.PASSPORT_API_REALNAME_CERTIFICATION_URL = host + "/passport/api/realNameCertification";
		DalleRioHttpConstant.PASSPORT_API_IS_ADDICTION = host + "/passport/api/isAddiction";
		DalleRioHttpConstant.PASSPORT_API_RED_DOT_URL = host + "/passport/api/redDot";

		DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL = host + "/passport/web/userCenter";
		DalleRioHttpConstant.PASSPORT_WEB_FIND_PW_URL = host + "/passport/web/findPassword";
		DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL = host + "/passport/web/userBind";
		DalleRioHttpConstant.PASSPORT_WEB_QUESTION_ASK_URL = host + "/passport/web/question";

		DalleRioHttpConstant.CREATE_ORDER_URL = host + "/wallet/api/createOrder";
		DalleRioHttpConstant.WALLET_QUERY_ORDER_URL = host + "/wallet/api/queryOrder";
		DalleRioHttpConstant.WALLET_GAME_PURCHASE_URL = host + "/wallet/web/purchase";
		DalleRioHttpConstant.GAEA_WEB_BANK_PAY_URL = host + "/wallet/web/bankPay";
		DalleRioHttpConstant.GAEA_WEB_MOBILE_PAY_URL = host + "/wallet/web/mobilePay";

		DalleRioHttpConstant.GAEA_WEB_CUSTOM_SERVICE_URL = host + "/kf/customService";
		DalleRioHttpConstant.GAEA_WEB_FEEDBACK_URL = host + "/kf/index.php?r=ticket/before-game-ticket";

		DalleRioHttpConstant.SINA_TOKEN = host + "/sina/oauth2/authorize?";
		DalleRioHttpConstant.SINA_ACCESS_TOKEN = host + "/sina/oauth2/access_token?";
		DalleRioHttpConstant.SINA_ACCESS_USER = host + "/sina/2/users/show.json?";

		DalleRioHttpConstant.WECHAT_API_HOST = System.getProperty(WECHAT_HOST_PROPERTY, DEFAULT_WECHAT_HOST);
	}
}
