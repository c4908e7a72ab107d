/*
 * Holds configuration as public static fields and starts the init request for the ads tracking
 * module. initGet_adsTrack stores the callback and builds the request parameters. With network and
 * the open action, it starts a DalleRioInitThread; without network, it shows a toast and reports
 * error -1 through the given listener.
 */
package com.welbetec.dallerio.base.android.adstrack;

import android.app.Activity;
import android.content.Context;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class DalleRioAdstrack {
	private static String TAG = "DallerioAdstrack";

	/**
	 * Config values set from outside this class; some default to empty strings and some to null,
	 * so readers have to handle both.
	 */
	public static String callbackurl_fb;
	public static String AppId_fb;
	public static String APPSecret_fb;
	public static String ADKey_fb;

	public static String qq_key = "";
	public static String qq_secret = "";
	public static String qq_callbackurl = "qq_key";

	public static String sina_key = null;
	public static String sina_secret = null;
	public static String sina_callbackurl = null;

	public static String qqweibo_key = "";
	public static String qqweibo_secret = "";
	public static String qqweibo_callbackurl = "";

	public static String wechat_AppId = "";
	public static String wechat_AppSecret = "";
	
	public static String oauthConsumerKey_twitter; // App（应用程序）的ID
	public static String oauthConsumerSecret_twitter; // App（应用程序）的Secret

	
	public static String metaps_appId;
	public static String oauthCallback_twitter; // 授权成功的回调地址

	public static String quick_visibility = "";
	
	public static String ShareSDK_AppKey = "YOUR_SHARESDK_APPKEY";

	public static String google_adwords_conversionId = null;
	public static String google_adwords_label = null;
	public static String google_adwords_regist_label = null;
	public static String google_adwords_login_label = null;
	public static String google_adwords_purchase_label = null;
	
	public static String PPReserve = "";
	
	public static String baidu_client_id = "";
	public static String baidu_client_secret = "";
	public static String baidu_redirect_uri = "";
	
	public static String MobileApp_conversionKey = "";
	public static String MobileApp_AdvertiserId = "";
	public static String MobileApp_GoogleAD = "";
	
	public static String forced_update = "";

	public static String TeaAgent_AppName = "";
	public static String TeaAgent_Channel = "";
	public static String TeaAgent_AppId = "";
	
	public static boolean gdt_open = false; 

	
	/**
	 * Listener from the latest initGet_adsTrack call, kept after that method returns.
	 */
	public static IGaeaCallbackListener callbackListener;

	public static String down_url;
	public static String limited_reg;
	public static String limited_reg_disc;
	public static int floatbtn_ext;
	public static String latest_version;

	public static String google_play_key;
	
	/**
	 * context has to be an Activity, because it is cast for the network check, and action has to
	 * be non-null because equals is called on it. For any action other than
	 * DalleRio.ActionNameOpen, nothing is started and the listener is not called.
	 */
	public static void initGet_adsTrack(Context context, String game_id,
			String union_id, String action, IGaeaCallbackListener jniListener) {
		callbackListener = jniListener;
		// One-count latch handed to the init thread; this method never waits on it, so it returns
		// at once.
		CountDownLatch countDownLatch = new CountDownLatch(1);

		// TreeMap keeps keys sorted, so iteration yields channel before gameID whatever the
		// insertion order.
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("gameID", game_id);
		parameters.put("channel", "gaea");
		GaeaLog.i(TAG, "domain:" + game_id);
		if (!DalleRioUtil.checkNetwork((Activity) context)) {
			DalleRio.ShowToast(context, "没有网络！");
			// When offline, the listener hears of it at once with code -1 and no thread is
			// started.
			jniListener.onError(-1, "无网络链接");
		} else {
			if (action.equals(DalleRio.ActionNameOpen)) {
				DalleRioInitThread initThread = new DalleRioInitThread(
						countDownLatch, context, parameters);
				initThread.start();
			}
		}
	}

}
