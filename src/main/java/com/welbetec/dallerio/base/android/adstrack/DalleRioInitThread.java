/*
 * Runs one server-driven initialization pass on a background thread. It shows a waiting message,
 * posts the signed parameters to the init endpoint, and parses the JSON reply into static fields
 * of DalleRioAdstrack, DalleRio, GaeaConfig and the notice, privacy and real-name constant
 * classes. Some channel credentials are also written to the union-config table. For several
 * sections it sends numbered messages to DalleRio.DalleRioHandler once the matching values are
 * stored. The outcome reaches DalleRioAdstrack.callbackListener either directly or after a notice
 * dialog and a third-party SDK version check. Every thread shares one CountDownLatch, and a thread
 * that reads a zero count at the end starts the Chartboost and Facebook ad steps.
 */
package com.welbetec.dallerio.base.android.adstrack;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.GaeaConfig;
import com.welbetec.dallerio.base.android.constant.DalleRioBindRealConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioNoticeConstant;
import com.welbetec.dallerio.base.android.constant.DalleRioPrivacyConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.tds.bean.ThirdPartySdks;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;
import com.welbetec.dallerio.base.sqlite.DalleRioSPUtil;
import com.welbetec.dallerio.lib.http.GaeaHttpUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Extends Thread so the blocking request and all parsing run off the caller's thread. Callers
 * start it with start(), and the shared latch tracks when every init thread has passed its finally
 * block.
 */
public class DalleRioInitThread extends Thread {
	/**
	 * Shared by all init threads. Each run counts it down once, in its finally block, whatever the
	 * outcome.
	 */
	private CountDownLatch countDownLatch;
	/**
	 * Used for the database DAO, shared preferences and app meta-data. It is also cast to Activity
	 * wherever a dialog is shown, so those paths need an Activity.
	 */
	private Context ctx;
	private static String TAG = "DallerioInitThread";
	/**
	 * Request parameters. They are logged in full at start and signed by
	 * DalleRioNetUtil.signParams before the POST.
	 */
	private Map<String, String> parameters;

	
	/**
	 * The latch must be created with a count equal to the number of init threads started, or the
	 * step at the end of run never fires.
	 */
	public DalleRioInitThread(CountDownLatch countDownLatch,Context ctx,Map<String, String> parameters){
		this.countDownLatch = countDownLatch;
		this.ctx = ctx;
		this.parameters = parameters;
	}
	
	@Override
	public void run() {
		// Start time in milliseconds goes to stdout. It pairs with the end print after the finally
		// block.
		System.out.println(this.getName()+"init线程开始"+"  "+System.currentTimeMillis());
		try {
			// A null parameters map throws here, and the catch block reports it as onError(-1,
			// ...).
			GaeaLog.i(TAG, parameters.toString());
			// Message what=3 carries the waiting text. The matching what=4 is sent from finally,
			// so the pair brackets the request on success, error and early return alike.
			Message m = new Message();
			m.what = 3;
			m.obj = "初始化中，请等待...";
			DalleRio.DalleRioHandler.sendMessage(m);
			// The POST blocks this thread until the server answers. Any exception it throws falls
			// through to the catch block and onError(-1, ...).
			String resp = GaeaHttpUtil.openUrl(DalleRioHttpConstant.PASSPORT_API_INIT_URL, "POST", DalleRioNetUtil.signParams(parameters));
			GaeaLog.i(TAG, resp);
			// A body that is not valid JSON makes this constructor throw, which also ends in
			// onError(-1, ...).
			JSONObject responseJson = new JSONObject(resp);
		    // getString and parseInt throw if retCode is missing or not numeric. That lands in the
		    // catch block and reports onError(-1, ...) instead of the server's result.
		    String info_code = responseJson.getString("retCode");
		    // retCn is the text later handed to onSuccess or onError. A missing retCn throws just
		    // like a missing retCode.
		    String message = responseJson.getString("retCn");
		    GaeaLog.i(TAG, "ad_info_code:" + info_code);
		    // For example, "0" parses to 0, while "0.0" or " 0" makes parseInt throw
		    // NumberFormatException, which the catch reports as onError(-1, ...).
		    int code = Integer.parseInt(info_code);
		    // Only a zero retCode parses the data block and ends in onSuccess. Any other code skips
		    // it and ends in onError, so the listener sees the server's non-zero code and message.
		    if (code == 0) {
		    	// With no data, this returns at once. The finally block still
		    	// runs, but code after it, including the all-threads-finished step, does not.
		    	if (responseJson.isNull("data")) {
		    		// This path calls onSuccess directly with retCn. It skips both the notice
		    		// dialog and the third-party SDK version check done in onInitSuccess.
		    		DalleRioAdstrack.callbackListener.onSuccess(message);
		    		return;
		    	}
			        	// Each section below is optional and guarded by isNull. Inside a present
			        	// section, getString throws on a missing key. That aborts all later
			        	// sections and turns the whole init into onError, though fields already
			        	// assigned keep their values.
			        	JSONObject json_obj = responseJson.getJSONObject("data");
			    		GaeaLog.i("InitJsonString", "jsonstart===="+json_obj.toString());
			    		//新浪微博初始化
			    		if(!json_obj.isNull("weibo")){
			    			JSONObject sina_obj = json_obj.getJSONObject("weibo");
			    			GaeaLog.i(TAG, sina_obj+"");
			    			if(sina_obj!=null){
			        			// Weibo values go to three places: static fields on
			        			// DalleRioAdstrack, the weibo entry of AdHashMapOpen and the
			        			// union-config table. The secret is masked in the log, but the key
			        			// and callback URL are logged as received.
			        			DalleRioAdstrack.sina_callbackurl = sina_obj.getString("callbackurl");
			        			DalleRioAdstrack.sina_key = sina_obj.getString("key");
			        			DalleRioAdstrack.sina_secret = sina_obj.getString("secret");
			        			GaeaLog.i(TAG, "sinakey:"+sina_obj.getString("key"));
			        			GaeaLog.i(TAG, "sina_secret:***");
			        			GaeaLog.i(TAG, "sina_callbackurl:"+sina_obj.getString("callbackurl"));
			        			HashMap<String, String> hashmap1 = new HashMap<String, String>();
			        			hashmap1.put("key", sina_obj.getString("key"));
			        			hashmap1.put("secret", sina_obj.getString("secret"));
			        			hashmap1.put("callbackurl", sina_obj.getString("callbackurl"));
			        			DalleRio.AdHashMapOpen.put("weibo", hashmap1);
			        			// A true result from isNoUnionConfigColumn leads to an insert and a false
			        			// one to an update. The same pattern repeats for every channel
			        			// stored in the union-config table.
			        			if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel)) {
			    					GaeaLog.i(TAG, "查询不到sina对应的数据，开始插入");
			    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel, sina_obj.getString("key"), sina_obj.getString("secret"),
			    							sina_obj.getString("callbackurl"));
			    				}else {
			    					GaeaLog.i(TAG, "查询到sina对应的数据，开始修改");
			    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.sina_channel, sina_obj.getString("key"), sina_obj.getString("secret"),
			    							sina_obj.getString("callbackurl"));
			    				}
			    			}
			    		}
		    			
		    			//QQ初始化
		    			if(!json_obj.isNull("qq")){
			    			JSONObject qq_obj = json_obj.getJSONObject("qq");
			    			GaeaLog.i(TAG, qq_obj+"");
			    			if(qq_obj!=null){
			        			// key and secret are required here. A missing one throws and
			        			// aborts the remaining sections.
			        			DalleRioAdstrack.qq_key = qq_obj.getString("key");
			        			DalleRioAdstrack.qq_secret = qq_obj.getString("secret");
			        			
			        			// callbackurl is optional. When it is absent, qq_callbackurl keeps
			        			// the value it already held, and that value is what the database
			        			// write below stores.
			        			if(qq_obj.has("callbackurl")) {
			        				DalleRioAdstrack.qq_callbackurl = qq_obj.getString("callbackurl");
			        			}
			        			
			        			GaeaLog.i(TAG, "qq_key:"+DalleRioAdstrack.qq_key);
			        			GaeaLog.i(TAG, "qq_secret:***");
			        			GaeaLog.i(TAG, "qq_callbackurl:"+DalleRioAdstrack.qq_callbackurl);
			        			if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel)) {
			    					GaeaLog.i(TAG, "查询不到qq对应的数据，开始插入");
			    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, DalleRioAdstrack.qq_key, DalleRioAdstrack.qq_secret,
			    							DalleRioAdstrack.qq_callbackurl);
			    				}else {
			    					GaeaLog.i(TAG, "查询到qq对应的数据，开始修改");
			    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.qq_channel, DalleRioAdstrack.qq_key, DalleRioAdstrack.qq_secret,
			    							DalleRioAdstrack.qq_callbackurl);
			    				}
			    			}
			    		}
			    		
			    		//微信初始化
		    			if(!json_obj.isNull("wechat")){
			    			JSONObject wechat_obj = json_obj.getJSONObject("wechat");
			    			GaeaLog.i(TAG, wechat_obj+"");
			    			if(wechat_obj!=null){
			    				// WeChat values stay in memory only. Unlike the weibo and qq
			    				// sections, nothing is written to the union-config table or
			    				// AdHashMapOpen.
			    				DalleRioAdstrack.wechat_AppId = wechat_obj.getString("AppId");
			    				DalleRioAdstrack.wechat_AppSecret = wechat_obj.getString("AppSecret");
			        			
			        			GaeaLog.i(TAG, "wechat_AppId:"+DalleRioAdstrack.wechat_AppId);
			        			GaeaLog.i(TAG, "wechat_AppSecret:***");
			    			}
			    		}
		    			//快速登录是否显示
		    			if(!json_obj.isNull("quick")){
			    			JSONObject quick_obj = json_obj.getJSONObject("quick");
			    			GaeaLog.i(TAG, quick_obj+"");
			    			if(quick_obj!=null){
			    				// The value is stored as the raw string received, with no parsing
			    				// or validation here.
			    				DalleRioAdstrack.quick_visibility = quick_obj.getString("quick_visibility");
			    				GaeaLog.i(TAG, "quick_visibility:"+DalleRioAdstrack.quick_visibility);
			    			}
			    		}
		    			
		    			//是否展示账号公告
		    			if(!json_obj.isNull("passport_notice")){
			    			JSONObject notice_obj = json_obj.getJSONObject("passport_notice");
			    			GaeaLog.i(TAG, notice_obj+"");
			    			if(notice_obj!=null){
			    				// Any present passport_notice object switches the notice on.
			    				// display_time says when the notice is shown.
			    				DalleRioNoticeConstant.haveNotice = true;
			    				// Only the value "1" makes the code after the data block show the
			    				// notice before the success callback. Any other display_time
			    				// leaves the callback immediate.
			    				DalleRioNoticeConstant.notice_position = notice_obj.getString("display_time");
			    				// optString yields an empty string instead of throwing when
			    				// notice_url is missing, so only display_time is required in this
			    				// section.
			    				DalleRioNoticeConstant.notice_url = notice_obj.optString("notice_url");
			    			}
			    		}
		    			
		    			//是否展示账号隐私条款
		    			if(!json_obj.isNull("passport_privacy")){
			    			JSONObject privacy_obj = json_obj.getJSONObject("passport_privacy");
			    			GaeaLog.i(TAG, privacy_obj+"");
			    			if(privacy_obj!=null){
			    				DalleRioPrivacyConstant.havePrivacy = true;
			    				// privacy_url is the only required key. The other URLs use
			    				// optString and become empty strings when missing instead of
			    				// aborting init.
			    				GaeaConfig.privacy_url = privacy_obj.getString("privacy_url");
			    				GaeaConfig.user_agreement_url = privacy_obj.optString("user_agreement_url");
			    				GaeaConfig.child_pretection_url = privacy_obj.optString("child_pretection_url");
			    				GaeaConfig.third_party_info_url = privacy_obj.optString("third_party_info_url");
			    				GaeaConfig.personal_info_url = privacy_obj.optString("personal_info_url");
			    			}
			    		}
		    			
		    			//三方SDK列表
		    			if(!json_obj.isNull("thirdPartySdks")){
		    				// The org.json object is turned back into text so Gson can bind it to
		    				// ThirdPartySdks. onInitSuccess later reads getVersion() from this
		    				// object to decide whether to show the SDK dialog.
		    				GaeaConfig.thirdPartySdks = new Gson().fromJson(json_obj.getJSONObject("thirdPartySdks").toString(), ThirdPartySdks.class);
		    			}
		    			
		    			//百度登录初始化
		    			if(!json_obj.isNull("baidu")){
			    			JSONObject baidu_obj = json_obj.getJSONObject("baidu");
			    			GaeaLog.i(TAG, baidu_obj+"");
			    			if(baidu_obj!=null){
			    				// All three Baidu values are required and kept in memory only. The
			    				// secret is masked in the log.
			    				DalleRioAdstrack.baidu_client_id = baidu_obj.getString("client_id");
			    				DalleRioAdstrack.baidu_client_secret = baidu_obj.getString("client_secret");
			    				DalleRioAdstrack.baidu_redirect_uri = baidu_obj.getString("redirect_uri");
			        			
			        			GaeaLog.i(TAG, "baidu_client_id:"+DalleRioAdstrack.baidu_client_id);
			        			GaeaLog.i(TAG, "baidu_client_secret:***");
			        			GaeaLog.i(TAG, "baidu_redirect_uri:"+DalleRioAdstrack.baidu_redirect_uri);
			    			}
			    		}
		    			
		    			//ShareSDK初始化
		    			if(!json_obj.isNull("ShareSDK")){
			    			JSONObject ShareSDK_obj = json_obj.getJSONObject("ShareSDK");
			    			GaeaLog.i(TAG, ShareSDK_obj+"");
			    			if(ShareSDK_obj!=null){
			    				// Kept in memory only. This section sends no handler message and
			    				// writes nothing to the database.
			    				DalleRioAdstrack.ShareSDK_AppKey = ShareSDK_obj.getString("ShareSDK_AppKey");
			    				GaeaLog.i(TAG, "ShareSDK_AppKey:"+DalleRioAdstrack.ShareSDK_AppKey);
			    			}
			    		}
		    			
		    			//appsflyer初始化
		    			if(!json_obj.isNull("appsFlyer")){
		    				JSONObject appsflyer_obj = json_obj.getJSONObject("appsFlyer");
		    				// There is no null check in this section. DevKey is required, and only
		    				// the first credential column is filled while the other two are
		    				// written as empty strings.
		    				GaeaLog.i(TAG, "appsflyer_id:"+appsflyer_obj.getString("DevKey"));
		    				if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel)) {
		    					GaeaLog.i(TAG, "查询不到appsflyer对应的数据，开始插入");
		    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel, appsflyer_obj.getString("DevKey"), "",
		    							"");
		    				}else {
		    					GaeaLog.i(TAG, "查询到appsflyer对应的数据，开始修改");
		    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel, appsflyer_obj.getString("DevKey"), "",
		    							"");
		    				}
		    				// The DevKey goes both to the database and to AdHashMapOpen before
		    				// message 101 is sent, so the handler can read it from either place.
		    				HashMap<String, String> hashmap8 = new HashMap<String, String>();
		    				hashmap8.put("DevKey", appsflyer_obj.getString("DevKey"));
		        			DalleRio.AdHashMapOpen.put("appsFlyer", hashmap8);
		        			
		        			// Message 101 carries DalleRio.ActionNameOpen as its payload. Messages
		        			// 102, 104, 109, 116 and 117 carry the same payload.
		        			Message m101 = new Message();
		        			m101.what = 101;
		        			m101.obj = DalleRio.ActionNameOpen;
		        			DalleRio.DalleRioHandler.sendMessage(m101);
		    			}
		    			
		    			//chartboost初始化
		    			if(!json_obj.isNull("chartboost")){
		    				JSONObject chartboost_obj = json_obj.getJSONObject("chartboost");
		    				GaeaLog.i(TAG, "3333");
		    				GaeaLog.i(TAG, "chartboost_appid:"+chartboost_obj.getString("AppId"));
		    				GaeaLog.i(TAG, "chartboost_AppSignature:"+chartboost_obj.getString("AppSignature"));
		    				HashMap<String, String> hashmap9 = new HashMap<String, String>();
		    				hashmap9.put("AppId", chartboost_obj.getString("AppId"));
		        			hashmap9.put("AppSignature", chartboost_obj.getString("AppSignature"));
		        			// The chartboost entry of AdHashMapOpen is what the
		        			// all-threads-finished step checks before it sends message 103 to
		        			// DalleRioHandlerStart.
		        			DalleRio.AdHashMapOpen.put("chartboost", hashmap9);
		        			if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel)) {
		    					GaeaLog.i(TAG, "查询不到chartboost对应的数据，开始插入");
		    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel, chartboost_obj.getString("AppId"), chartboost_obj.getString("AppSignature"),
		    							"");
		    				}else {
		    					GaeaLog.i(TAG, "查询到chartboost对应的数据，开始修改");
		    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel, chartboost_obj.getString("AppId"), chartboost_obj.getString("AppSignature"),
		    							"");
		    				}
		        			
		        			// Message 102 goes out as soon as this thread parses the chartboost
		        			// section. Message 103 waits until the latch count reaches zero.
		        			Message m102 = new Message();
		        			m102.what = 102;
		        			m102.obj = DalleRio.ActionNameOpen;
		                	DalleRio.DalleRioHandler.sendMessage(m102);
		    			}
		    			
		    			//MobileApp初始化
		    			if(!json_obj.isNull("MobileApp")) {
		    				JSONObject MobileAppJson = json_obj.getJSONObject("MobileApp");
		    				// Both MobileApp keys are required. They stay in memory only, and
		    				// message 109 is sent once they are set.
		    				DalleRioAdstrack.MobileApp_conversionKey = MobileAppJson.getString("conversionKey");
		    				DalleRioAdstrack.MobileApp_AdvertiserId = MobileAppJson.getString("AdvertiserId");
		    				GaeaLog.i(TAG, "MobileApp_conversionKey=="+DalleRioAdstrack.MobileApp_conversionKey);
		    				GaeaLog.i(TAG, "MobileApp_AdvertiserId=="+DalleRioAdstrack.MobileApp_AdvertiserId);
		    				Message m109 = new Message();
		        			m109.what = 109;
		        			m109.obj = DalleRio.ActionNameOpen;
		                	DalleRio.DalleRioHandler.sendMessage(m109);
		    			}
		    			
		    			//facebook初始化
		    			if(!json_obj.isNull("facebook")){
		    				JSONObject facebook_obj = json_obj.getJSONObject("facebook");
		    				// AppId and AppSecret are required. Appcallbackurl and ADKey are
		    				// optional and keep their earlier values when absent.
		    				DalleRioAdstrack.AppId_fb = facebook_obj.getString("AppId");
		    				DalleRioAdstrack.APPSecret_fb = facebook_obj.getString("AppSecret");
		    				if (facebook_obj.has("Appcallbackurl")) {
		    					DalleRioAdstrack.callbackurl_fb = facebook_obj.getString("Appcallbackurl");
							}
		    				if (facebook_obj.has("ADKey")) {
		    					// ADKey_fb being non-null is what the all-threads-finished step
		    					// tests before it sends message 106. An ADKey set by an earlier
		    					// run therefore still counts.
		    					DalleRioAdstrack.ADKey_fb = facebook_obj.getString("ADKey");
							}
		    				GaeaLog.i(TAG, "facebook_appid:"+DalleRioAdstrack.AppId_fb);
		    				GaeaLog.i(TAG, "facebook_APPSecret:***");
		    				GaeaLog.i(TAG, "facebook_callbackurl:"+DalleRioAdstrack.callbackurl_fb);
		    				GaeaLog.i(TAG, "facebook_ADKey:"+DalleRioAdstrack.ADKey_fb);
		        			
		        			
		        			// The database write uses the static fields, so a callback URL kept
		        			// from an earlier run is stored when this reply has none.
		        			if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel)) {
		    					GaeaLog.i(TAG, "查询不到facebook对应的数据，开始插入");
		    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel, DalleRioAdstrack.AppId_fb, 
		    							DalleRioAdstrack.APPSecret_fb,
		    							DalleRioAdstrack.callbackurl_fb);
		    				}else {
		    					GaeaLog.i(TAG, "查询到facebook对应的数据，开始修改");
		    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.facebook_channel, DalleRioAdstrack.AppId_fb, 
		    							DalleRioAdstrack.APPSecret_fb,
		    							DalleRioAdstrack.callbackurl_fb);
		    				}
		        			
		    			}
		    			
		    			//Google Analytics初始化
		    			if(!json_obj.isNull("GoogleAnalytics")){
		    				JSONObject GoogleAnalytics_obj = json_obj.getJSONObject("GoogleAnalytics");
		    				// The tracking ID is stored on DalleRio before message 117 is sent.
		    				DalleRio.GOOGLEANALYTICSPROPERTY_ID = GoogleAnalytics_obj.getString("trackingID");
		    				GaeaLog.i(TAG, "GoogleAnalytics:"+GoogleAnalytics_obj.getString("trackingID"));
		    				
		    				Message m117 = new Message();
		    				m117.what = 117;
		    				m117.obj = DalleRio.ActionNameOpen;
		    				DalleRio.DalleRioHandler.sendMessage(m117);
		    			}
		    			
		    			//googleAdWords初始化
		    			if (!json_obj.isNull("googleAdWords")) {
			    			JSONObject googleAdWords = json_obj.getJSONObject("googleAdWords");
			    			// Every googleAdWords key is optional and guarded by has(), so absent
			    			// keys keep their earlier values. The logs use optString, so a missing
			    			// key prints as empty.
			    			if(googleAdWords.has("conversionId")) {
			    				DalleRioAdstrack.google_adwords_conversionId = googleAdWords.getString("conversionId");
			    			}
			    			if(googleAdWords.has("label")) {
			    				DalleRioAdstrack.google_adwords_label = googleAdWords.getString("label");
			    			}
			    			if(googleAdWords.has("login_label")) {
			    				DalleRioAdstrack.google_adwords_login_label = googleAdWords.getString("login_label");
			    			}
			    			if(googleAdWords.has("regist_label")) {
			    				DalleRioAdstrack.google_adwords_regist_label = googleAdWords.getString("regist_label");
			    			}
			    			if(googleAdWords.has("purchase_label")) {
			    				DalleRioAdstrack.google_adwords_purchase_label = googleAdWords.getString("purchase_label");
			    			}
			    			GaeaLog.i(TAG, "google_adwords_conversionId:"+googleAdWords.optString("conversionId"));
			    			GaeaLog.i(TAG, "google_adwords_label:"+googleAdWords.optString("label"));
			    			
			    			// Message 116 is sent whenever the section is present, even if it
			    			// holds none of the keys above.
			    			Message google_adWords_start = new Message();
			    			google_adWords_start.what = 116;
			    			google_adWords_start.obj = DalleRio.ActionNameOpen;
							DalleRio.DalleRioHandler.sendMessage(google_adWords_start);
						}
		    			
		    			//inmobi初始化
		    			if(!json_obj.isNull("inmobi")){
		    				JSONObject inmobi_obj = json_obj.getJSONObject("inmobi");
		    				// AppId is required. It goes to AdHashMapOpen and the union-config
		    				// table before message 104 is sent.
		    				GaeaLog.i(TAG, "inmobi_appId:"+inmobi_obj.getString("AppId"));
		    				HashMap<String, String> hashmap13 = new HashMap<String, String>();
		    				hashmap13.put("AppId", inmobi_obj.getString("AppId"));
		        			DalleRio.AdHashMapOpen.put("inmobi", hashmap13);
		        			if (DalleRioDBDao.getInstance(ctx).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel)) {
		    					GaeaLog.i(TAG, "查询不到inmobi对应的数据，开始插入");
		    					DalleRioDBDao.getInstance(ctx).insertUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel, inmobi_obj.getString("AppId"), "",
		    							"");
		    				}else {
		    					GaeaLog.i(TAG, "查询到inmobi对应的数据，开始修改");
		    					DalleRioDBDao.getInstance(ctx).updateUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel, inmobi_obj.getString("AppId"), "",
		    							"");
		    				}
		    				
		    				Message m104 = new Message();
		    				m104.what = 104;
		    				m104.obj = DalleRio.ActionNameOpen;
		    				DalleRio.DalleRioHandler.sendMessage(m104);
		    			}
		    			
		    			//gdt初始化
		    			if(!json_obj.isNull("gdt")){
		    				JSONObject Item_obj = json_obj.getJSONObject("gdt");
		    				GaeaLog.i(TAG, "腾讯社交广告转化追踪 Android SDK  开始解析gdt");
		    				// Only an open value of "1" sets gdt_open and sends message 118, which
		    				// carries no payload. Any other value, or a missing key, leaves
		    				// gdt_open as it was.
		    				if(!Item_obj.isNull("open")){
		    					String is_open = Item_obj.getString("open");
									if("1".equals(is_open)) {
										DalleRioAdstrack.gdt_open = true;
										
										Message msg_gdt = new Message();
										msg_gdt.what = 118;
										DalleRio.DalleRioHandler.sendMessage(msg_gdt);
									}
		    				}
		    				
		    			}
		    			
		    			//floatbtn_ext初始化
		    			if(!json_obj.isNull("FloatBtnConfig")) {
		    				JSONObject float_url_obj = json_obj.getJSONObject("FloatBtnConfig");
		    				// getInt accepts a number or a numeric string such as "2" and throws
		    				// on anything else, which aborts the remaining sections.
		    				DalleRioAdstrack.floatbtn_ext = float_url_obj.getInt("floatbtn_ext");
		    				GaeaLog.i(TAG, "floatbtn_ext="+DalleRioAdstrack.floatbtn_ext);
		    			}
		    			
		    			//版本更新设置
		    			if(!json_obj.isNull("lm_version")) {
		    				JSONObject version_obj = json_obj.getJSONObject("lm_version");
		    				// latest_version and down_url are both required. down_url is rewritten
		    				// below, so the stored value ends up with the .apk suffix.
		    				DalleRioAdstrack.latest_version = version_obj.getString("latest_version");
		    				DalleRioAdstrack.down_url = version_obj.getString("down_url");
		    				GaeaLog.i(TAG, "latest_version:"+DalleRioAdstrack.latest_version);
		    				GaeaLog.i(TAG, "down_url:"+DalleRioAdstrack.down_url);
		    				if(!version_obj.isNull("forced_update")) {
		    					// A failure reading forced_update is printed and swallowed here.
		    					// Unlike the other getString calls, it cannot abort the rest of
		    					// init.
		    					try {
		    						DalleRioAdstrack.forced_update = version_obj.getString("forced_update");
								} catch (Exception e) {
									e.printStackTrace();
								}
		    				}
		    				
		    				// The install_source meta-data value is turned into a string and used
		    				// as a suffix for the download file name.
		    				String cps = DalleRioUtil.getApplicationMetaData(ctx, "install_source")+"";
		    				GaeaLog.i(TAG, "CPS cps:"+cps);
		    				
		    				StringBuilder down_url_temp = new StringBuilder(DalleRioAdstrack.down_url);
		    				// For example, a down_url of "game" with cps "1001" becomes
		    				// "game_1001.apk". With cps "0", "-1" or empty, it becomes "game.apk".
		    				if(!TextUtils.isEmpty(cps) && !"-1".equals(cps) && !"0".equals(cps)) {
		    					down_url_temp.append("_" + cps);
		    				}
		    				down_url_temp.append(".apk");
		    				DalleRioAdstrack.down_url = down_url_temp.toString();
		    				GaeaLog.i(TAG, "CPS down_url:"+DalleRioAdstrack.down_url);
		    				
		    				// Message 6 carries the context as its payload, not ActionNameOpen.
		    				Message msg_version = new Message();
		    				msg_version.what = 6;
		    				msg_version.obj = ctx;
							DalleRio.DalleRioHandler.sendMessage(msg_version);
		    			}
		    			
		    			//User_Agreement设置
		    			if(!json_obj.isNull("user_agreement_version")) {
		    				JSONObject Item_obj = json_obj.getJSONObject("user_agreement_version");
		    				GaeaLog.i(TAG, "开始解析User_Agreement");
		    				// Each field is set only when present and non-null, so a missing key
		    				// keeps the value already held on DalleRio.
		    				if(!Item_obj.isNull("version_code")){
		    					DalleRio.User_Agreement_version = Item_obj.getString("version_code");
		    				}
		    				if(!Item_obj.isNull("agreement_url")){
		    					DalleRio.User_Agreement_url = Item_obj.getString("agreement_url");
		    				}
		    			}
		    			
		    			//realname_certification设置
		    			if(!json_obj.isNull("realname_certification")) {
		    				JSONObject Item_obj = json_obj.getJSONObject("realname_certification");
		    				GaeaLog.i(TAG, "开始解析realname_certification");
		    				if(!Item_obj.isNull("is_open")){
		    					String is_open = Item_obj.getString("is_open");
									// The flags here only move one way: is_open only shows
									// and is_cancelable only forces the certification.
									if("1".equals(is_open)) {
										DalleRioBindRealConstant.mIsShowRealName = true;
									}
		    				}
		    				if(!Item_obj.isNull("is_cancelable")){
		    					String is_cancelable = Item_obj.getString("is_cancelable");
									if("0".equals(is_cancelable)) {
										DalleRioBindRealConstant.mIsForceRealName = true;
									}
		    				}
		    			}
		    			

			}
	    	// The anonymous listener below captures this final copy. This line is reached for
	    	// every retCode, but only a zero code takes the success branches.
	    	final String result = message;
	    	//有公告且显示位置为1时，先展示公告，关闭后再回调
	    	if (code == 0 && DalleRioNoticeConstant.haveNotice && "1".equals(DalleRioNoticeConstant.notice_position)) {
	    		// The callback is deferred until the notice's click listener runs.
	    		GaeaLog.i(TAG, "有登录后公告显示");
	    		((Activity) ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The click runs onInitSuccess on the UI thread. By then this thread has
						// already passed its finally block and counted down the latch.
						DialogFragmentHelper.showNoticeDialog(((Activity) ctx).getFragmentManager(), false, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onInitSuccess(result);
							}
						});
					}
				});
	    	} else if (code == 0) {
	    		// Without a pre-callback notice, onInitSuccess runs on this background thread.
	    		// Only its dialog branch moves to the UI thread.
	    		onInitSuccess(result);
	    	} else {
	    		// A non-zero server code skips the data block entirely and reaches the listener
	    		// with the server's own code and text.
	    		DalleRioAdstrack.callbackListener.onError(code, message);
	    	}
		} catch (Exception e) {
			// Here -1 marks any local failure, such as network, JSON, number parsing, a cast or
			// the database. An exception thrown by a listener's onSuccess inside the try also
			// lands here and is reported as onError.
			DalleRioAdstrack.callbackListener.onError(-1, e.getMessage());
			e.printStackTrace();
			GaeaLog.i("init error", e.toString());
		} finally {
			// Message what=4 ends the waiting display. It is sent before the latch is counted
			// down, on every path, including the early return for a missing data block.
			Message m3 = new Message();
			m3.what = 4;
			DalleRio.DalleRioHandler.sendMessage(m3);
			countDownLatch.countDown();
		}
		// This print, and the all-threads-finished step after it, run only when run neither
		// returned early nor threw past the catch.
		System.out.println(this.getName()+"init线程结束"+"  "+System.currentTimeMillis());
		
		//所有初始化线程均已结束
		if((int)countDownLatch.getCount()==0){
			//处理chartboost,fb等广告需要在init完成后开始执行
			GaeaLog.i(TAG, "需要开始进入到chartboost和fb的广告");
			//处理chartboost
			if(DalleRio.AdHashMapOpen.containsKey("chartboost") && 
					DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null && 
					DalleRio.AdHashMapOpen.get("chartboost").get("AppSignature") != null) {
				System.out.println(this.getName()+"chartboost线程开始"+"  "+System.currentTimeMillis());
				
				Message m103 = new Message();
				m103.what = 103;
				m103.obj = DalleRio.ActionNameOpen;
				// Chartboost start goes to DalleRioHandlerStart, not the main handler. It needs
				// both AppId and AppSignature stored by the chartboost section.
				DalleRio.DalleRioHandlerStart.sendMessage(m103);
			}
			//处理fb
			if (DalleRioAdstrack.ADKey_fb != null) {
				// Message 106 needs both a non-null ADKey_fb and an existing
				// DalleRioHandlerResume. Without the resume handler, the Facebook step is skipped
				// with no log.
				if (DalleRio.DalleRioHandlerResume != null) {
					GaeaLog.i(TAG, this.getName()+"fb广告线程开始"+"  "+System.currentTimeMillis());

					Message msg_FB = new Message();
					msg_FB.what = 106;
					DalleRio.DalleRioHandlerResume.sendMessage(msg_FB);
				}
			}
		}
	}

	/**
	 * A third-party SDK list whose version the player has not agreed to yet is shown first; its
	 * agree button reports the player's choices to the init listener.
	 */
	private void onInitSuccess(String message) {
		// Compares the server's SDK list version with the one saved through DalleRioSPUtil. For
		// example, server "3" with saved "2" shows the dialog, while "3" with "3" calls onSuccess
		// at once. In the dialog branch this method never calls the listener itself.
		if (!GaeaConfig.thirdPartySdks.getVersion().equals(DalleRioSPUtil.getTdsUseVersion(ctx))) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog needs the Activity's fragment manager and must be shown on the UI
					// thread, so it is posted there even when this method runs on the init thread.
					DialogFragmentHelper.showThirdPartySdkDialog(((Activity) ctx).getFragmentManager());
				}
			});
		} else {
			// onSuccess runs on whichever thread called this method: the init thread on the direct
			// path, or the UI thread after the notice click.
			DalleRioAdstrack.callbackListener.onSuccess(message);
		}
	}
}
