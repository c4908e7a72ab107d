/*
 * Creates and holds the SDK's shared message handlers, which other code reaches through static
 * fields on DalleRio and drives by message code. The main handler runs on the main looper and
 * dispatches on msg.what to: dismiss popups and dialogs; show and auto-close a loading dialog;
 * show toasts; open version update, notice and login screens; place or remove a floating view;
 * call a JavaScript function in the person-center web view; and resolve per-network tracking keys
 * for a start action. Its cases share DalleRio's static state: context, the open, auto-register
 * and register ad maps, the database and floatView. The start and resume handlers are built the
 * same lazy way, and each factory must run before anything posts to its handler.
 */
package com.dallerio.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.renvonix.DalleRioMyfloatView;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.dallerio.android.adstrack.DalleRioUnionConfig;
import com.dallerio.android.notice.DalleRioNoticeDialog;
import com.dallerio.android.webview.webpersoncenter.DalleRioWebviewPersonCenter;
import com.weldeza.WeldeZaCenter;
import com.galdeno.DalleRioDBHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static members, so nothing is instantiated; all state lives here or on DalleRio.
 */
public class DalleRioHandlerManageUtil {

	/**
	 * The one loading dialog tracked at a time. Case 3 writes it and case 4 reads it, both on the
	 * main thread.
	 */
	public static Dialog loadingDialog;

	static String TAG = "DalleRioHandlerManage";

	
	/**
	 * Builds the main handler only when DalleRio.DalleRioHandler is still null, so later calls
	 * keep the existing one. Any code that sends to that field must run after this.
	 */
	public static void DalleRio_HandlerManage() {
		if (DalleRio.DalleRioHandler == null) {
			// Bound to the main looper, so every case below runs on the UI thread whichever thread
			// sent the message.
			DalleRio.DalleRioHandler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// msg.obj must be a PopupWindow; a null obj is ignored, and any other type
					// throws on the cast.
					case 1:
						if (msg.obj != null) {
							PopupWindow popup = (PopupWindow) msg.obj;
							if (popup != null && popup.isShowing()) {
								popup.dismiss();
							}
						}
						break;

					// Same rule as case 1, but msg.obj must be a Dialog.
					case 2:
						if (msg.obj != null) {
							Dialog dialog = (Dialog) msg.obj;
							if (dialog != null && dialog.isShowing()) {
								
								dialog.dismiss();
								
							}
						}
						break;

					case 3: {
						// The dismiss is queued before the dialog is created, so case 4 arrives
						// 10000 ms after each show request even if creation below fails and is
						// caught.
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessageDelayed(pd_msg,10000);
						DalleRioLogUtil.i(TAG, "ProgressDialogShow");
						try {
							String loadingMsg = "请等待...";
							if(msg.obj !=null){
								loadingMsg =(String) msg.obj;
							}
							// Closes and drops any earlier dialog first, so only the newest one is
							// held in loadingDialog.
							if(loadingDialog!=null&&loadingDialog.isShowing()){
								loadingDialog.dismiss();
							}
							loadingDialog = null;
							// DalleRio.context must be an Activity here, or the cast throws; the
							// catch below then logs it and no dialog is shown.
							if(!((Activity)DalleRio.context).isFinishing()){
								loadingDialog = DalleRioUtil.createLoadingDialog(DalleRio.context, loadingMsg);
								loadingDialog.show();
							}else{
								DalleRioLogUtil.i(TAG, "((Activity)context).isFinishing()");
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
						break;
					case 4:
						DalleRioLogUtil.i(TAG, "ProgressDialogDismiss");
						try {
							// A finishing activity skips the dismiss; a context that is not an
							// Activity fails the cast and lands in the outer catch.
							if (loadingDialog != null&&(!((Activity)DalleRio.context).isFinishing())) {
								if(loadingDialog.isShowing()){
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case 5:
						@SuppressWarnings("unused")
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						// The map created above is replaced at once; msg.obj must be a map holding
						// the text under "msg", and an empty or null text shows nothing.
						ToastMap = (HashMap<String, Object>) msg.obj;
						String message = (String) ToastMap.get("msg");
						if(!TextUtils.isEmpty(message)){
							DalleRioToastUtil.ShowInfo(DalleRio.context, message);
						}
						break;
						//Version update
					case 6:
						// msg.obj must be a Context; the update screen opens only once
						// DalleRioAdstrack.latest_version is set.
						Context versionUpdateContext = (Context) msg.obj;
						if(DalleRioAdstrack.latest_version!=null){
							Intent intent = new Intent(versionUpdateContext, GaeaUpdateVersionActivity.class);
							versionUpdateContext.startActivity(intent);
						}
						break;
						
						
					//DalleRio 公告
					case 8:
						// With a notice flagged for position "2", login opens from the notice's
						// click listener; otherwise login opens at once.
						if(DalleRioNoticeDialog.haveNotice&&"2".equals(DalleRioNoticeDialog.notice_position)){
							DalleRioLogUtil.i(TAG, "有登录前公告显示");
							DalleRioNoticeDialog.showNoticeDialog(DalleRio.context,
									new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											WeldeZaCenter.gaeaLoginCenter(DalleRio.context,
													DalleRio.iGaeaLoginCenterListener);

										}
									});
						}else{
							WeldeZaCenter.gaeaLoginCenter(DalleRio.context,
									DalleRio.iGaeaLoginCenterListener);
						}
						break;
						
					case 9:
						String Toastmessage = (String) msg.obj;
						DalleRioToastUtil.ShowInfo(DalleRio.context, Toastmessage);
						break;
						
						
						//FloatView
					case 10 :
						 
						// msg.obj must be a map with "context" (an Activity), "serverId", "roleId"
						// and "idArrayList"; the empty map made here is discarded.
						HashMap<String,Object> floatViewMap = new HashMap<String,Object>();
						floatViewMap = (HashMap<String, Object>) msg.obj;
						Activity floatCtx = (Activity) floatViewMap.get("context");
						String serverId = (String) floatViewMap.get("serverId");
						String roleId = (String) floatViewMap.get("roleId");
						ArrayList<Integer> idArrayList = (ArrayList<Integer>) floatViewMap.get("idArrayList");
							// Any current float view is removed before a new one is built, so at
							// most one is held in DalleRio.floatView.
							if (null != DalleRio.floatView) {
								DalleRio.floatView.removeView();
								DalleRio.floatView = null;
							}
							// The new view is stored even when the activity is finishing and it is
							// not shown, so a later case 10 or 11 can still remove it.
							DalleRio.floatView = new DalleRioMyfloatView(floatCtx, serverId, roleId, idArrayList);
							
							if(!floatCtx.isFinishing()){
								DalleRio.floatView.show();
								
							}
						break;
						
						//remove floatView
					case 11 :
						Activity act = (Activity) msg.obj;
						// msg.obj must be an Activity; nothing is removed while it is finishing,
						// and floatView is then kept.
						if(null!=DalleRio.floatView&&!act.isFinishing()){
							DalleRioLogUtil.i(TAG, "floatview开始移除");
							DalleRio.floatView.removeView();
							DalleRio.floatView = null;
							
						}
						break;
					case 12 :
						DalleRioLogUtil.i(TAG, "webview js我进来了...");
						// Builds a JavaScript call with two single-quoted arguments, e.g. funcJs
						// "f", imageLink "a.png", Image_name "b" give "javascript:f('a.png','b')".
						DalleRioWebviewPersonCenter.mWebView.loadUrl("javascript:"
								+ DalleRioWebviewPersonCenter.funcJs +"('"+DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
						
						DalleRioLogUtil.i(TAG, "javascript:"
								+ DalleRioWebviewPersonCenter.funcJs +"('"+DalleRioWebviewPersonCenter.imageLink+"','"+DalleRioWebviewPersonCenter.Image_name+"')");
						break;
						
						//appsflyer: channel data of the start action, otherwise the default union config
					    case 101:
					    	
					    		// msg.obj must be a non-null String, since equals is called on it;
					    		// an action matching none of the three names leaves the key empty.
					    		String action_appsflyer = (String) msg.obj;
					    		String DevKey_appsflyer = "";
						    	if(action_appsflyer.equals(DalleRio.ActionNameOpen)){
						    		// For the open action the map entry wins; if it is missing,
						    		// the default union config in the database is used, but only
						    		// when its column exists.
						    		if (DalleRio.AdHashMapOpen != null
											&& DalleRio.AdHashMapOpen.containsKey("appsFlyer")
											&& DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey") != null){
						    			
						    			DevKey_appsflyer = DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey");
						    			
						    		}else if(!DalleRio.db.isNoUnionConfigColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.appsFlyer_channel)) {
						    			// The key is read from "number1"; if that entry is
						    			// missing, toString throws a NullPointerException.
						    			HashMap<String, String> map = DalleRio.db
												.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
														DalleRioUnionConfig.appsFlyer_channel);
						    			DevKey_appsflyer =  map.get("number1").toString();
						    		}
						    		
						    		
						    		
						    	}else if(action_appsflyer.equals(DalleRio.ActionNameAutoRegist)){
						    		
						    		// The auto-register and register actions read only their own
						    		// map and have no database fallback, so the key stays empty
						    		// when the entry is absent.
						    		if (DalleRio.AdHashMapAutoRegist != null
											&& DalleRio.AdHashMapAutoRegist.containsKey("appsFlyer")
											&& DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey") != null){
						    			
						    			DevKey_appsflyer = DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey");
						    		}
						    		
						    	}else if(action_appsflyer.equals(DalleRio.ActionNameRegist)){
						    		
						    		if (DalleRio.AdHashMapRegist != null
											&& DalleRio.AdHashMapRegist.containsKey("appsFlyer")
											&& DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey") != null){
						    			
						    			DevKey_appsflyer = DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey");
						    		}
						    		
						    	}
						    	
						    	DalleRioLogUtil.i(TAG, "appsflyer启动方式："+action_appsflyer);
								DalleRioLogUtil.i(TAG, "取appsflyer数据："+DevKey_appsflyer);
						    	
								DevKey_appsflyer.equals("");
								break;
							
						//appsflyer end	
							
						//chartboost: channel data of the start action, otherwise the default union config
					    case 102:

						    	// The break inside the try leaves the switch; any exception, such
						    	// as a null action, is printed and then falls to the outer break.
						    	try {
						    		String action_chartboost = (String) msg.obj;
						    		String appId_chartboost = "";
						    		String appSignature_chartboost = "";
						    		if(action_chartboost.equals(DalleRio.ActionNameOpen)){
							    		
							    		
							    		if (DalleRio.AdHashMapOpen != null
												&& DalleRio.AdHashMapOpen.containsKey("chartboost")
												&& DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null){
							    			
							    			// The signature is read without its own null check, so
							    			// it can be null even when the AppId is present.
							    			appId_chartboost = DalleRio.AdHashMapOpen.get("chartboost").get("AppId");
							    			appSignature_chartboost = DalleRio.AdHashMapOpen.get("chartboost").get("AppSignature");
							    			
							    		}else if(!DalleRio.db.isNoUnionConfigColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.chartboost_channel)) {
							    			// This fallback reads through
							    			// DalleRioDBHelper.getInsatnce(DalleRio.context)
							    			// rather than DalleRio.db, and takes AppId from
							    			// "number1" and signature from "number2".
							    			HashMap<?, ?> map = DalleRioDBHelper
													.getInsatnce(DalleRio.context)
													.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
															DalleRioUnionConfig.chartboost_channel);
							    			appId_chartboost = map.get("number1").toString();
							    			appSignature_chartboost = map.get("number2").toString();
							    			
							    			DalleRioLogUtil.i(TAG, "从数据库取chartboost数据appId："+map.get("number1").toString());
											DalleRioLogUtil.i(TAG, "从数据库取chartboost数据AppSignature："+map.get("number2").toString());
											
							    		}
							    		
							    		
							    		
							    	}else if(action_chartboost.equals(DalleRio.ActionNameAutoRegist)){
							    		
							    		if (DalleRio.AdHashMapAutoRegist != null
												&& DalleRio.AdHashMapAutoRegist.containsKey("chartboost")
												&& DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId") != null){
							    			
							    			appId_chartboost = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId");
							    			appSignature_chartboost = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppSignature");
							    		}
							    		
							    	}else if(action_chartboost.equals(DalleRio.ActionNameRegist)){
							    		
							    		if (DalleRio.AdHashMapRegist != null
												&& DalleRio.AdHashMapRegist.containsKey("chartboost")
												&& DalleRio.AdHashMapRegist.get("chartboost").get("AppId") != null){
							    			
							    			appId_chartboost = DalleRio.AdHashMapRegist.get("chartboost").get("AppId");
							    			appSignature_chartboost = DalleRio.AdHashMapRegist.get("chartboost").get("AppSignature");
							    		}
							    		
							    	}
							    	
						    		DalleRioLogUtil.i(TAG, "chartboost启动方式："+action_chartboost);
									DalleRioLogUtil.i(TAG, "取chartboost数据："+appId_chartboost);
									DalleRioLogUtil.i(TAG, "取chartboost数据："+appSignature_chartboost);
							    	
									break;
					    	} catch (Exception e1) {
					    		e1.printStackTrace();
							}
						    	break;
						
					case 104 :

						//inmobi: channel data of the start action, otherwise the default union config
						String action_inmobi = (String) msg.obj;
						String AppId_inmobi = "";
						// Unlike cases 101 and 102, the ad maps are not null-checked here and
						// there is no catch, so each map must be set before this code is sent.
						if(action_inmobi.equals(DalleRio.ActionNameOpen)){
							
							// A missing entry or a present entry with a null AppId selects the
							// database fallback; otherwise the else branch reads the AppId.
							if (!DalleRio.AdHashMapOpen.containsKey("inmobi")
									|| DalleRio.AdHashMapOpen.get("inmobi").get("AppId") == null){
								
								if(!DalleRio.db.isNoUnionConfigColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.inmobi_channel)) {
									HashMap<String, String> num= DalleRio.db
											.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
													DalleRioUnionConfig.inmobi_channel);
									AppId_inmobi = num.get("number1").toString();
								}
								
							}else{
								AppId_inmobi = DalleRio.AdHashMapOpen.get("inmobi").get("AppId");
							}
							
						}else if(action_inmobi.equals(DalleRio.ActionNameAutoRegist)){
							if (DalleRio.AdHashMapAutoRegist.containsKey("inmobi")
									&& DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId") != null){
								AppId_inmobi = DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId");
							}
							
							
						}else if(action_inmobi.equals(DalleRio.ActionNameRegist)){
							if (DalleRio.AdHashMapRegist.containsKey("inmobi")
									&& DalleRio.AdHashMapRegist.get("inmobi").get("AppId") != null){
								AppId_inmobi = DalleRio.AdHashMapRegist.get("inmobi").get("AppId");
							}
							
						}
						DalleRioLogUtil.i(TAG, "inmobi数据启动："+action_inmobi);
						DalleRioLogUtil.i(TAG, "取inmobi数据："+AppId_inmobi);
							
							break;
					
					case 107 :
					
						//Mobogenie: channel data of the start action, otherwise the default union config
						String action_Mobogenie = (String) msg.obj;
						String AppId_Mobogenie = "";
						if(action_Mobogenie.equals(DalleRio.ActionNameOpen)){
							
							// The same lookup as case 104, but the id sits under "MobogenieId"
							// rather than "AppId".
							if (!DalleRio.AdHashMapOpen.containsKey("Mobogenie")
									|| DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId") == null){
								
								if(!DalleRio.db.isNoUnionConfigColumn(DalleRioUnionConfig.segment,DalleRioUnionConfig.Mobogenie_channel)) {
									HashMap<String, String> num= DalleRio.db
											.select_defaultunionConfig_allvalue(DalleRioUnionConfig.segment,
													DalleRioUnionConfig.Mobogenie_channel);
									AppId_Mobogenie = num.get("number1").toString();
								}
								
							}else{
								AppId_Mobogenie = DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId");
							}
							
						}else if(action_Mobogenie.equals(DalleRio.ActionNameAutoRegist)){
							if (DalleRio.AdHashMapAutoRegist.containsKey("Mobogenie")
									&& DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId") != null){
								AppId_Mobogenie = DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId");
							}
							
							
						}else if(action_Mobogenie.equals(DalleRio.ActionNameRegist)){
							if (DalleRio.AdHashMapRegist.containsKey("Mobogenie")
									&& DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId") != null){
								AppId_Mobogenie = DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId");
							}
							
						}
						DalleRioLogUtil.i(TAG, "Mobogenie数据启动："+action_Mobogenie);
						DalleRioLogUtil.i(TAG, "取Mobogenie数据："+AppId_Mobogenie);
						
						try {
							// Logs only when an id was resolved from the map or the database.
							if(!AppId_Mobogenie.equals("")){
								DalleRioLogUtil.i(TAG, "MoboAnalytics已经启动");
							}
						} catch (Exception e) {
							
						}
							
							break;
						case 109:
							// Both DalleRioAdstrack fields must be non-null because equals is
							// called on them; the follow-up runs only when both are non-empty.
							if (!DalleRioAdstrack.MobileApp_conversionKey
									.equals("")
									&& !DalleRioAdstrack.MobileApp_AdvertiserId
											.equals("")) {
								DalleRioLogUtil.i(TAG, "进入MobileApp的init()方法");
								DalleRioLogUtil.i(TAG, "进入MobileApp.key:"
										+ DalleRioAdstrack.MobileApp_conversionKey);
								DalleRioLogUtil.i(TAG, "进入MobileApp.AdvertiserId:"
										+ DalleRioAdstrack.MobileApp_AdvertiserId);
								// Message 110 is queued on this same handler, so it runs after the
								// current message returns, not inline.
								Message MobileAppGoogleId = new Message();
								MobileAppGoogleId.what = 110;
								DalleRio.DalleRioHandler.sendMessage(MobileAppGoogleId);
									
							}

							
							
							break;
						
						//google ad
						case 116:
							
							if(!TextUtils.isEmpty(DalleRioAdstrack.google_adwords_conversionId)){
								TextUtils.isEmpty(DalleRioAdstrack.google_adwords_label);
							}
							break;	
							
						//广点通
						case 118:
							try {
								DalleRioLogUtil.i(TAG, "广点通 start：");
								Context gdt_context = (Context) msg.obj;
								DalleRioLogUtil.i(TAG, "gdt_context："+gdt_context);
							} catch (Exception e) {
								e.getStackTrace();
								DalleRioLogUtil.e(TAG, "广点通 初始化失败："+e.getMessage());
							}
							
							break;
						default:
							break;
					}
				}
			};
		}
	}

	public static void DalleRioOnStart_HandlerManage() {
		if (DalleRio.DalleRioHandlerStart == null) {
			// Handler() without a looper binds to the calling thread's looper, so this must be
			// called on a thread that has one, and code 103 runs there.
			DalleRio.DalleRioHandlerStart = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 103:
						
						try {
							
								// Only logs, and only when the open map holds an entry with an
								// AppId; the thread name shows which looper handled it.
								if (DalleRio.AdHashMapOpen != null
										&& DalleRio.AdHashMapOpen.containsKey("chartboost")
										&& DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null){
									DalleRioLogUtil.i(TAG, "onstart执行");
									DalleRioLogUtil.i(TAG, "chartboost_thread_start:"+Thread.currentThread().getName());
									
									}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					
					default:
						break;
					}
				}
			};
		}
	}
	
	public static void DalleRioOnResume_HandlerManage() {
		if (DalleRio.DalleRioHandlerResume == null) {
			// Built lazily like the others, but its switch has no cases, so every message is
			// passed only to the superclass.
			DalleRio.DalleRioHandlerResume = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
				
					
					}
				}
			};
		}

	}

	

}
