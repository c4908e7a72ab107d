/*
 * Holds constants shared across the SDK: a version string, integer result codes for login, logout,
 * exit, pay, share and account switching, generic success and failure codes, server endpoint URLs,
 * and role-event names. Codes 1 to 22 are distinct, but SUCCESS and INIT_SUCCESS are both 0 and
 * FAILED and INIT_FAILED are both -1, so a receiver cannot tell those pairs apart by value.
 */
package com.soltaza.wrapper;

public class HJConstant {
	/**
	 * A compile-time constant is inlined into the classes that read it, so changing it means
	 * recompiling every reader.
	 */
	public static final String HJSDK_VERSION = "1.5.7";
	
	//登入成功
	public static final int LOGIN_SUCCESS = 1;
	//登入失败
	public static final int LOGIN_FAILED = 2;
	//登入取消
	public static final int LOGIN_CANCEL = 3;
	//注销成功
	public static final int LOGOUT_SUCCESS = 4;
	//注销失败
	public static final int LOGOUT_FAILED = 5;
	//注销取消
	public static final int LOGOUT_CANCEL = 6;
	//退出成功
	public static final int EXIT_SUCCESS = 7;
	//退出失败
	public static final int EXIT_FAILED = 8;
	//退出取消
	public static final int EXIT_CANCEL = 9;
	//购买成功
	public static final int PAY_SUCCESS = 10;
	//购买失败
	public static final int PAY_FAILED = 11;
	//购买取消
	public static final int PAY_CANCEL = 12;
	//分享成功
	public static final int SHARE_SUCCESS = 13;
	//分享失败
	public static final int SHARE_FAILED = 14;
	//该游戏无防沉迷
	public static final int FCM_NODATA = 15;
	/**
	 * Codes 16 and 17 continue the run after 15. Any new event code must avoid the values already
	 * taken, up to 22.
	 */
	public static final int FCM_YCN = 16;
	public static final int FCM_WCN = 17;
	//切换账号成功
	public static final int SWITCHLOGIN_SUCCESS = 18;
	//切换账号失败
	public static final int SWITCHLOGIN_FAILED = 19;
	//切换取消
	public static final int SWITCHLOGIN_CANCEL = 20;
	//HJ暂时无法提供微信登录
	public static final int NOTINSTALL_WX = 21;
	//CP的自定义游戏用户中心
	public static final int EXIT_USERCENTER_SUCCESS = 22;

	//成功
	public static final int SUCCESS = 0;
	//失败
	public static final int FAILED = -1;
	/**
	 * A third generic code beside SUCCESS 0 and FAILED -1. Being negative keeps it apart from the
	 * positive event codes 1 to 22.
	 */
	public static final int ERROR = -2;

	/**
	 * These equal SUCCESS and FAILED, so one switch cannot use both names of a pair as case
	 * labels; duplicate case values do not compile.
	 */
	public static final int INIT_SUCCESS = 0;
	public static final int INIT_FAILED = -1;

	/**
	 * Most URLs below share this plain-HTTP host. None is built from a common base, so moving the
	 * host means editing each constant.
	 */
	public static final String Check_BBS = "http://hj0.sdkserver.example/forum.php";

	public static final String Gaea_BBS = "https://forum.sdkserver.example/forum/game-in";

	public static final String verifyLoginUrl  = "http://hj0.sdkserver.example/login.php";
	public static final String orderCreateUrl  = "http://hj0.sdkserver.example/orderid.php";
	public static final String landieCallbackUrl = "http://hj0.sdkserver.example/pay_landie.php";
	public static final String ucCallbackUrl 	= "http://hj0.sdkserver.example/pay_uc.php";
	public static final String payCallbackUrl_HW = "http://hj0.sdkserver.example/pay_huaweinew.php";
	/**
	 * Contains a %s placeholder and must go through String.format with one argument. For example,
	 * String.format(hanfengCallbackUrl, "abc") gives a URL ending in pay_abc.php; used raw, it
	 * keeps the literal %s.
	 */
	public static final String hanfengCallbackUrl = "http://hj0.sdkserver.example/pay_%s.php";
	public static final String oppoCallbackUrl     = "http://hj0.sdkserver.example/pay_oppo.php";
	public static final String wangyiCallbackUrl   = "http://hj0.sdkserver.example/pay_wangyi.php";
	public static final String vivoBudanUrl        = "http://hj0.sdkserver.example/pay_vivo_budan.php";
	public static final String wdjshouCallbackUrl     = "http://hj0.sdkserver.example/pay_wdj.php";
	public static final String sixsixnineCallbackUrl   = "http://hj0.sdkserver.example/pay_669.php";
	public static final String iapppayCallbackUrl     = "http://hj0.sdkserver.example/pay_iapppay.php";
	public static final String chushouCallbackUrl   = "http://hj0.sdkserver.example/pay_chushou.php";
	public static final String checkUpdateUrl   = "http://hj0.sdkserver.example/check_update.php";
	public static final String swjoyCallbackUrl   = "http://hj0.sdkserver.example/pay_swjoy.php";
	public static final String get37WanUidUrl   = "http://hj0.sdkserver.example/sbk.php";
	public static final String baiduCallbackUrl   = "http://hj0.sdkserver.example/pay_baidu.php";
	public static final String GAEAConfigExtendSwitch   = "http://hj0.sdkserver.example/extending_switch.php";
	public static final String checkActiveUrl 	= "http://hj0.sdkserver.example/check_active.php";
	public static final String activeUrl 		= "http://hj0.sdkserver.example/active.php";
	public static final String qihoo360CallbackUrl   = "http://hj0.sdkserver.example/pay_360.php";
	/**
	 * Points to an outside host, not the SDK server.
	 */
	public static final String qihoo360LoginUrl   = "https://openapi.360.cn/user/me";
	public static final String loginAuthUrl   = "http://hj0.sdkserver.example/loginauth.php";
	public static final String afsStartUrl = "http://hj0.sdkserver.example/afsstart.php";
	public static final String afsReportUrl = "http://hj0.sdkserver.example/afsreport.php";
	public static final String afsCanPayUrl = "https://afs.sdkserver.example/v1/cp/minors-can-login-today";
	public static final String payTecentUrl = "http://hj0.sdkserver.example/pay_tencent.php";
	public static final String tecentBalanceUrl   = "http://hj0.sdkserver.example/tencent_balance.php";
	/**
	 * Holds the same value as qihoo360LoginUrl, so both names resolve to one endpoint.
	 */
	public static final String huaweiPushTokenUploadUrl   = "https://openapi.360.cn/user/me";
	public static final String GAEA_FEEDBACK = "https://kf.sdkserver.example/index.php?r=ticket/before-game-ticket";
	public static final String GAEA_CUSTOM_SERVICE = "https://gkf.sdkserver.example/#/game-in";


	/**
	 * These are case-sensitive strings, so any equals comparison must use this exact camel-case
	 * spelling.
	 */
	public static final String LoginRole = "loginRole";
	public static final String CreateRole = "createRole";
	public static final String UpgradeRole = "upgradeRole";
	public static final String SubmitData = "submitData";

}
