/*
 * Lazily builds three Handler objects and stores each in a static field on DalleRio, creating each
 * one only while its field is still null. The platform handler runs on the main looper and
 * branches on msg.what. It shows toasts, closes a PopupWindow or Dialog passed in msg.obj, and
 * shows or hides the shared loadingDialog. It also starts the update activity and resolves
 * per-channel ids from DalleRio's action maps, falling back to the union-config database, then
 * logs them. Most cases read DalleRio.CONTEXT, so it must be set before messages arrive.
 */
package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.PopupWindow;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.adstrack.DalleRioUnionConfig;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import java.util.HashMap;

/**
 * Handler处理的工具类
 *
 */
public class DalleRioHandlerManageUtil {
	static String TAG = "DalleRioHandlerManage";
	/**提示加载框**/
	public static Dialog loadingDialog;
	//处理onResume()的handler
	public static void DalleRioOnResume_HandlerManage(){
		// The null check makes repeated calls harmless: the first handler built is kept, and later
		// calls do nothing.
		if(DalleRio.DalleRioHandlerResume==null){
			// The no-argument Handler constructor binds to the calling thread's Looper, so this
			// method must run on a thread that has one, or construction throws.
			DalleRio.DalleRioHandlerResume=new Handler(){
	    		public void handleMessage(Message msg){
	    			super.handleMessage(msg);
					int messageID = msg.what;
			}
	    	};	
		}
	}
	//处理onStart()的handler
	public static void  DalleRioOnStart_HandlerManage(){
		if(DalleRio.DalleRioHandlerStart==null){
			// Like the resume handler, this binds to the looper of whichever thread calls the
			// method.
			DalleRio.DalleRioHandlerStart=new Handler(){
	    		public void handleMessage(Message msg){
	    			super.handleMessage(msg);
					int messageID = msg.what;

				switch (messageID) {
					// chartboost启动
					case 103:
						try {
							if (DalleRio.AdHashMapOpen!= null) {
								// Logs only when the open map has a "chartboost" entry with a
								// non-null AppId; any exception, such as a null entry map, is
								// printed and swallowed.
								if (DalleRio.AdHashMapOpen.containsKey("chartboost") && DalleRio.AdHashMapOpen.get("chartboost").get("AppId") != null) {
									GaeaLog.i(TAG, "onstart执行");
									GaeaLog.i(TAG, "chartboost_thread_start:" + Thread.currentThread().getName());

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			}
	    	};	
		}
	}
	//平台的handler
	static public void DalleRio_HandlerManage(){
		if(DalleRio.DalleRioHandler==null){
			// Binding to the main looper means every case runs on the UI thread whatever thread
			// posts the message, which the toast, dialog and popup calls below depend on.
			DalleRio.DalleRioHandler=new Handler(Looper.getMainLooper()){
	    		public void handleMessage(Message msg){
	    			super.handleMessage(msg);
					int messageID = msg.what;
					switch(messageID){
					// 显示提示信息
					case 9:
						// msg.obj must be a String here, or the cast throws.
						DalleRioToastUtil.ShowInfo(DalleRio.CONTEXT, (String) msg.obj);
						break;
					// 关闭弹出窗口
					case 1:
						// A null obj is skipped, and isShowing() keeps dismiss() from being called
						// on a window that is already closed.
						if (msg.obj != null) {
							PopupWindow popupWindow = (PopupWindow) msg.obj;
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
						break;
					// 关闭对话框
					case 2:
						if (msg.obj != null) {
							Dialog dialog = (Dialog) msg.obj;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
						break;
					// inmobi启动
					case 104: {
						// AppId is resolved by action name. For the open action, the open map is
						// used when it holds an AppId; otherwise the database row is read, and if
						// the row is absent, 4 is posted to hide the loading dialog. The
						// auto-register and register actions read only their own maps. An
						// unmatched action leaves AppId as "".
						String ActionName = (String) msg.obj;
						String AppId = "";
						if(ActionName.equals(DalleRio.ActionNameOpen)){
							if(!DalleRio.AdHashMapOpen.containsKey("inmobi") || DalleRio.AdHashMapOpen.get("inmobi").get("AppId") == null){
								if(!DalleRioDBDao.getInstance(DalleRio.CONTEXT).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel)){
									AppId=DalleRioDBDao.getInstance(DalleRio.CONTEXT).selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.inmobi_channel).getNumber1();
								}
								else{
									// A missing config row ends the wait by posting 4, which hides
									// the dialog that 3 showed.
									Message message=new Message();
									message.what = 4;
									DalleRio.DalleRioHandler.sendMessage(message);
								}
							}
							else{
								AppId=DalleRio.AdHashMapOpen.get("inmobi").get("AppId");
							}
						}
						else if(ActionName.equals(DalleRio.ActionNameAutoRegist)){
							if(DalleRio.AdHashMapAutoRegist.containsKey("inmobi")){
								if(DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId") != null){
									AppId=DalleRio.AdHashMapAutoRegist.get("inmobi").get("AppId");
								}
							}
						}
						else if(ActionName.equals(DalleRio.ActionNameRegist)){
							if(DalleRio.AdHashMapRegist.containsKey("inmobi")){
								if(DalleRio.AdHashMapRegist.get("inmobi").get("AppId") != null){
									AppId=DalleRio.AdHashMapRegist.get("inmobi").get("AppId");
								}
							}
						}
						GaeaLog.i(TAG, "inmobi数据启动："+ActionName);
						GaeaLog.i(TAG, "取inmobi数据："+AppId);
						break;
					}
					// chartboost数据
					case 102:
						try {
							String ActionName = (String) msg.obj;
							String AppId = "";
							String AppSignature = "";
							if(ActionName.equals(DalleRio.ActionNameOpen)){
								// Unlike case 104, a null open map also falls through to the
								// database here instead of throwing.
								if(DalleRio.AdHashMapOpen == null || !DalleRio.AdHashMapOpen.containsKey("chartboost") || DalleRio.AdHashMapOpen.get("chartboost").get("AppId") == null){
									// There is no else branch, so a missing row leaves AppId and
									// AppSignature as "" and posts no dismiss message.
									if(!DalleRioDBDao.getInstance(DalleRio.CONTEXT).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel)){
										com.welbetec.dallerio.base.android.bean.DalleRioUnionConfig unionConfig = DalleRioDBDao.getInstance(DalleRio.CONTEXT).selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.chartboost_channel);
										AppId = unionConfig.getNumber1();
										AppSignature = unionConfig.getNumber2();
										GaeaLog.i(TAG, "从数据库取chartboost数据appId："+unionConfig.getNumber1());
										GaeaLog.i(TAG, "从数据库取chartboost数据AppSignature："+unionConfig.getNumber2());
									}
								}
								else{
									AppId = DalleRio.AdHashMapOpen.get("chartboost").get("AppId");
									AppSignature = DalleRio.AdHashMapOpen.get("chartboost").get("AppSignature");
								}
							}
							else if(ActionName.equals(DalleRio.ActionNameAutoRegist)){
								if(DalleRio.AdHashMapAutoRegist != null && DalleRio.AdHashMapAutoRegist.containsKey("chartboost")){
									if(DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId") != null){
										AppId = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppId");
										AppSignature = DalleRio.AdHashMapAutoRegist.get("chartboost").get("AppSignature");
									}
								}
							}
							else if(ActionName.equals(DalleRio.ActionNameRegist)){
								if(DalleRio.AdHashMapRegist != null && DalleRio.AdHashMapRegist.containsKey("chartboost")){
									if(DalleRio.AdHashMapRegist.get("chartboost").get("AppId") != null){
										AppId = DalleRio.AdHashMapRegist.get("chartboost").get("AppId");
										AppSignature = DalleRio.AdHashMapRegist.get("chartboost").get("AppSignature");
									}
								}
							}
							GaeaLog.i(TAG, "chartboost启动方式："+ActionName);
							GaeaLog.i(TAG, "取chartboost数据："+AppId);
							GaeaLog.i(TAG, "取chartboost数据："+AppSignature);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
						case 3:
                        // The dismiss is scheduled before the dialog is built, so even when
                        // building fails, 4 still runs 10000 ms later.
                        Message msg_t = new Message();
						msg_t.what = 4;
						DalleRio.DalleRioHandler.sendMessageDelayed(msg_t,
								10000);
						GaeaLog.i(TAG, "ProgressDialogShow");
						try {
							// Used when the sender passes no text in msg.obj.
							String show_msg = "请等待...";
							if (msg.obj != null) {
								show_msg = (String) msg.obj;
							}
							// Any dialog already showing is closed and the field is cleared, so
							// only one loading dialog is tracked at a time.
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							loadingDialog = null;
							// DalleRio.CONTEXT must be an Activity; any other Context makes the
							// cast throw, which the catch below only logs. A finishing Activity
							// gets no new dialog.
							if (!((Activity)DalleRio.CONTEXT).isFinishing()) {
								loadingDialog = DalleRioUtil.createLoadingDialog(DalleRio.CONTEXT, show_msg);
								loadingDialog.show();
							}
							else {
								GaeaLog.i(TAG, "((Activity)context).isFinishing()");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 4:
						GaeaLog.i(TAG, "ProgressDialogDismiss");
						try {
							// The cast throws unless CONTEXT is an Activity, and the outer catch
							// handles that. The inner try keeps a failing dismiss() from escaping.
							// loadingDialog is not cleared here, and case 3 replaces it on the
							// next show.
							if (loadingDialog != null && !((Activity)DalleRio.CONTEXT).isFinishing() ) {
								if (loadingDialog.isShowing()) {
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						break;
					case 5:
						// msg.obj must be a HashMap with a "msg" entry. A missing or empty value
						// returns from handleMessage without showing a toast.
						HashMap<String, String> hashinfoMap=(HashMap<String, String>) msg.obj;
						String infoString=hashinfoMap.get("msg");
						if(TextUtils.isEmpty(infoString)){
							return;
						}
						DalleRioToastUtil.ShowInfo(DalleRio.CONTEXT, infoString);
						break;
					case 6:
							// msg.obj must be a Context. The update activity starts only once
							// DalleRioAdstrack.latest_version is non-null.
							Context context = (Context) msg.obj;
							if (DalleRioAdstrack.latest_version!=null) {
								Intent intent = new Intent(context,DalleRioUpdateVersionActivity.class);
								context.startActivity(intent);
							}
						break;
						case 107: {
								String ActionName = (String) msg.obj;
								String MobogenieId = "";
								// Follows the same lookup order as case 104, but uses the
								// "Mobogenie" entry and its MobogenieId key.
								if(ActionName.equals(DalleRio.ActionNameOpen))
								{
									if(!DalleRio.AdHashMapOpen.containsKey("Mobogenie") ||
											DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId") == null)
									{
										if(!DalleRioDBDao.getInstance(DalleRio.CONTEXT).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel))
										{
											MobogenieId=DalleRioDBDao.getInstance(DalleRio.CONTEXT).selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.Mobogenie_channel).getNumber1();
										}
										else
										{
											Message message=new Message();
											message.what = 4;
											DalleRio.DalleRioHandler.sendMessage(message);
										}
									}
									else
									{
										MobogenieId = DalleRio.AdHashMapOpen.get("Mobogenie").get("MobogenieId");
									}
								}
								else if(ActionName.equals(DalleRio.ActionNameAutoRegist))
								{
									
									if(DalleRio.AdHashMapAutoRegist.containsKey("Mobogenie"))
									{
										if(DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId") != null)
										{
											MobogenieId=DalleRio.AdHashMapAutoRegist.get("Mobogenie").get("MobogenieId");
										}
									}
									
								}
								else if(ActionName.equals(DalleRio.ActionNameRegist))
								{
									if(DalleRio.AdHashMapRegist.containsKey("Mobogenie"))
									{
										if(DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId") != null)
										{
											MobogenieId=DalleRio.AdHashMapRegist.get("Mobogenie").get("MobogenieId");
										}
									}
									
								}
								GaeaLog.i(TAG, "Mobogenie数据启动："+ActionName);
								GaeaLog.i(TAG, "取Mobogenie数据："+MobogenieId);
								try {
									// MobogenieId starts as "" and is logged only when a lookup
									// filled it; exceptions here are ignored.
									if (!MobogenieId.equals(""))
									{
										GaeaLog.i(TAG, "MoboAnalytics已经启动");
									}
								} catch (Exception e) {
								}
							break;
						}
							case 101: {
									String ActionName = (String) msg.obj;
									String DevKey = "";
									if(ActionName.equals(DalleRio.ActionNameOpen)){
										// DevKey follows the same order as case 102. A null open
										// map or missing "appsFlyer" DevKey falls back to the
										// database, and a missing row posts 4.
										if(DalleRio.AdHashMapOpen == null || !DalleRio.AdHashMapOpen.containsKey("appsFlyer") ||
												DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey") == null){
											if(!DalleRioDBDao.getInstance(DalleRio.CONTEXT).isNoUnionConfigColumn(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel)){
												DevKey=DalleRioDBDao.getInstance(DalleRio.CONTEXT).selectUnionConfig(DalleRioUnionConfig.segment, DalleRioUnionConfig.appsFlyer_channel)
														.getNumber1();
											}
											else{
												Message message=new Message();
												message.what = 4;
												DalleRio.DalleRioHandler.sendMessage(message);
											}
										}
										else{
											DevKey = DalleRio.AdHashMapOpen.get("appsFlyer").get("DevKey");
										}
									}
									else if(ActionName.equals(DalleRio.ActionNameAutoRegist)){
										if(DalleRio.AdHashMapAutoRegist != null && DalleRio.AdHashMapAutoRegist.containsKey("appsFlyer")){
											if(DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey") != null){
												DevKey=DalleRio.AdHashMapAutoRegist.get("appsFlyer").get("DevKey");
											}
										}

									}
									else if(ActionName.equals(DalleRio.ActionNameRegist)){
										if(DalleRio.AdHashMapRegist != null && DalleRio.AdHashMapRegist.containsKey("appsFlyer")){
											if(DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey") != null){
												DevKey=DalleRio.AdHashMapRegist.get("appsFlyer").get("DevKey");
											}
										}

									}
									GaeaLog.i(TAG, "appsflyer启动方式："+ActionName);
									GaeaLog.i(TAG, "取appsflyer数据："+DevKey);
									if(!DevKey.equals("")){
									}
								break;
							}
					case 109:
						// Both values must be non-empty before the keys are logged and 110 is
						// posted back to this same handler.
						if(!DalleRioAdstrack.MobileApp_conversionKey.equals("") && !DalleRioAdstrack.MobileApp_AdvertiserId.equals("")){
							GaeaLog.i(TAG, "进入MobileApp的init()方法");
							GaeaLog.i(TAG, "进入MobileApp.key:"+DalleRioAdstrack.MobileApp_conversionKey);
							GaeaLog.i(TAG, "进入MobileApp.AdvertiserId:"+DalleRioAdstrack.MobileApp_AdvertiserId);
							Message loopMsg = new Message();
							loopMsg.what = 110;
							DalleRio.DalleRioHandler.sendMessage(loopMsg);
						}
						break;
					case 110:
						break;
					case 116:
						if(!TextUtils.isEmpty(DalleRioAdstrack.google_adwords_conversionId) && !TextUtils.isEmpty(DalleRioAdstrack.google_adwords_label)){
						}
						break;
						case 118:
							GaeaLog.i(TAG, "广点通 start：");
							try {
								// A msg.obj that is not a Context makes the cast throw; the catch
								// logs the exception message.
								Context gdt_context=(Context) msg.obj;
								GaeaLog.i(TAG, "gdt_context："+gdt_context);
							} catch (Exception e) {
								e.getStackTrace();
								GaeaLog.e(TAG, "广点通 初始化失败："+e.getMessage());
							}
							break;
					case 119:
						try {
							GaeaLog.i(TAG, "头条SDK start：");

							// TeaAgent is initialised only in the process whose name equals the
							// package name. onResume below still runs in every process.
							if(DalleRio.CONTEXT.getPackageName().equals(DalleRioUtil.getProcessName(DalleRio.CONTEXT))) {
								TeaAgent.init(TeaConfigBuilder.create(DalleRio.CONTEXT)
										.setAppName(DalleRioAdstrack.TeaAgent_AppName)
										.setChannel(DalleRioAdstrack.TeaAgent_Channel)
										.setAid(DalleRioAdstrack.TeaAgent_AppId)
										.createTeaConfig());
								TeaAgent.setDebug(true);
							}
							TeaAgent.onResume(DalleRio.CONTEXT);
						} catch (Exception e) {
							e.getStackTrace();
							GaeaLog.e(TAG, "头条SDK 初始化失败："+e.getMessage());
						}
						break;

					}
				}
	    	};
		}
	}
}
