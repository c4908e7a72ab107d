/*
 * Runs Baidu sign-in through the Baidu SDK and, when it succeeds, fetches the signed-in user's uid
 * and uname and passes them to DalleRioAccountManager.gaeaFastRegist. gaeaBaiduLogin stores the
 * activity, the listener and a new Baidu client in static fields. getUserInfo later reads those
 * fields, so it depends on a prior gaeaBaiduLogin call, and each new login overwrites them. Every
 * finishing path, whether success, SDK exception, dialog error or cancel, posts handler message 4;
 * the failure paths make no listener call.
 */
package com.weldeza.authorization;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.api.Util;
import com.dallerio.android.DalleRio;
import com.dallerio.android.adstrack.DalleRioAdstrack;
import com.weldeza.DalleRioAccountManager;
import com.weldeza.WeldeZa;
import com.weldeza.WeldeZaCenter;
import com.weldeza.WeldeZaCenterTwice;

import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioBaiduAuthorization{
	/**
	 * Shared by the authorize callbacks and getUserInfo; a second login started before the first
	 * finishes replaces the activity and listener the first one will use.
	 */
	private static Activity activity;
	private static DalleRio.IGaeaLoginCenterListener mIGaeaLoginCenterListener;
	private static Baidu baidu = null;
	/**
	 * Passed unchanged to authorize on every login and never reassigned here.
	 */
	private static boolean isForceLogin = false;
    private static boolean isConfirmLogin = true;

	//调用第三方登录
	public static void gaeaBaiduLogin(final Activity activity, DalleRio.IGaeaLoginCenterListener listener) {
		 DalleRioBaiduAuthorization.activity = activity;
		 DalleRioBaiduAuthorization.mIGaeaLoginCenterListener = listener;
		 // A fresh client is built for each login from the shared client id, replacing any earlier
		 // one.
		 baidu = new Baidu(DalleRioAdstrack.baidu_client_id, activity);
		 baidu.authorize(activity,isForceLogin,isConfirmLogin, new BaiduDialog.BaiduDialogListener() {

	            @Override
	            public void onComplete(Bundle values) {
	            	// The values bundle is ignored; the user lookup goes through the baidu field
	            	// set just above.
	            	getUserInfo();
	            }

	            @Override
	            public void onBaiduException(BaiduException e) {
					// Failure ends with message 4 only; the login listener is not told.
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
	            }

	            @Override
	            public void onError(BaiduDialogError e) {
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
	                final String errorMsg = e.getMessage(); 
	                // The toast is posted through runOnUiThread so it is shown on the UI thread
	                // whatever thread delivers the callback.
	                activity.runOnUiThread(new Runnable() { 
	                    public void run() { 
	                        Toast.makeText(activity,errorMsg, Toast.LENGTH_LONG).show(); 
	                    }   
	                }); 
	            }

	            @Override
	            public void onCancel() { 
	                Util.logd("cancle","I am back");
					Message pd_msg = new Message();
					pd_msg.what = 4;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
	            }
	        });
	}

	
	static void getUserInfo(){
		String userId = null;
		String nickName = null;
		try {
	            // The request runs before any handler message is sent; on any exception userId stays
	            // null and registration is not started.
	            String json = baidu.request("https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null, "GET");
				if(json != null) {
					JSONObject userInfoJSON = new JSONObject(json);
					// Absent keys leave the values null: a reply holding uid but no uname yields a
					// userId with a null nickName, and registration still proceeds.
					if(userInfoJSON.has("uid")) userId = userInfoJSON.getString("uid");
					if(userInfoJSON.has("uname")) nickName = userInfoJSON.getString("uname");
	            }
		} catch (IOException e) {
				e.printStackTrace(); 
	            Util.logd("api exception", e.toString());
		} catch (BaiduException e) {
				e.printStackTrace();
				Util.logd("baidu exception ", e.toString());
	    } catch (Exception e) {
				e.printStackTrace(); 
		}
	
		// Sent whether or not the lookup succeeded, before the null check below ends the failed
		// case.
		Message pd_msg = new Message();
		pd_msg.what = 4;
		DalleRio.DalleRioHandler.sendMessage(pd_msg);
		if(userId == null) return;
		Dialog mNeedDismissDialog = null;
		// With no stored accounts the first login-center dialog is chosen, otherwise the second
		// one. A visible WeldeZa.dialogLogin overrides either choice.
		if(DalleRio.db.select_gaeaaccount().getCount() == 0){
			mNeedDismissDialog = WeldeZaCenter.dialogLoginCenter;	
		}else{ 
			mNeedDismissDialog = WeldeZaCenterTwice.loginCenterTwicedialog;
		}	
		if(WeldeZa.dialogLogin!= null && WeldeZa.dialogLogin.isShowing()){
			mNeedDismissDialog = WeldeZa.dialogLogin;
		}
		
		// The platform tag "baidu", userId and the possibly null nickName are handed on as they
		// stand; the chosen dialog is passed along to gaeaFastRegist.
		DalleRioAccountManager.gaeaFastRegist(activity,nickName,userId,"baidu",mNeedDismissDialog,mIGaeaLoginCenterListener);

	}
}
