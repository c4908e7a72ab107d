/*
 * Signs a user in with Baidu OAuth, then reads the signed-in user's uid and uname and passes them
 * to the account fast-registration with provider "baidu". gaeaBaiduLogin creates the shared client
 * once and opens the authorize dialog. Only onComplete continues to getUserInfo; the cancel,
 * exception and error callbacks post message 4 to DalleRio's handler. getUserInfo depends on the
 * static client that gaeaBaiduLogin creates, and DalleRio.CONTEXT must be an Activity because both
 * paths cast it to one.
 */
package com.welbetec.dallerio.login.authorization.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.baidu.api.Util;
import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;

import java.io.IOException;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DalleRioBaiduAuthorization
{
	/**
	 * Created on the first login and reused afterwards; getUserInfo dereferences it without a null
	 * check, so it must run after gaeaBaiduLogin.
	 */
	private static Baidu	baidu	= null;

    private static boolean isForceLogin = false;   // 强制登录
    private static boolean isConfirmLogin = true;  // 使用授权已登录用户

	public static void gaeaBaiduLogin()
    {
		if (baidu == null) {
			baidu = new Baidu(DalleRioAdstrack.baidu_client_id, DalleRio.CONTEXT);
		}

		// The cast throws ClassCastException if DalleRio.CONTEXT is not an Activity.
		baidu.authorize((Activity) DalleRio.CONTEXT, isForceLogin, isConfirmLogin, new BaiduDialog.BaiduDialogListener() {

            public void onComplete(Bundle values) {
                getUserInfo();
            }

			public void onBaiduException(BaiduException e) {
				DalleRio.DalleRioHandler.sendEmptyMessage(4);
			}

			@Override
			public void onCancel() {
				Util.logd("cancle", "I am back");
                DalleRio.DalleRioHandler.sendEmptyMessage(4);
			}

			@Override
			public void onError(BaiduDialogError error) {
                DalleRio.DalleRioHandler.sendEmptyMessage(4);
				final String	message	= error.getMessage();
				((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DalleRio.CONTEXT, message, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}

	static void getUserInfo() {
		String result = null;
        String userName = null;
        String userId = null;

		try {
			String url = "https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser";
			result = baidu.request(url, null, "GET");

			// A null result skips parsing, so userName and userId stay null and are still passed
			// to gaeaFastRegist below.
			if(result != null){
                // 返回内容中包含 uid 和 uname
                JSONObject json = new JSONObject(result);
                // Checking has() first means a missing key leaves the value null instead of
                // throwing JSONException.
                if (json.has("uid")) {
                    userId = json.getString("uid");
                }
                if (json.has("uname")) {
                    userName = json.getString("uname");
                }
            }
		} catch (IOException e) {
			e.printStackTrace();
			Util.logd("api exception",e.toString());
			DalleRio.DalleRioHandler.sendEmptyMessage(4);
			return;
		} catch (BaiduException e) {
			e.printStackTrace();
			Util.logd("baidu exception ",e.toString());
			DalleRio.DalleRioHandler.sendEmptyMessage(4);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			DalleRio.DalleRioHandler.sendEmptyMessage(4);
			return;
        }

        // Message 4 is posted here too, so every outcome of getUserInfo posts it exactly once.
        DalleRio.DalleRioHandler.sendEmptyMessage(4);
        DalleRioAccountLoginManager.gaeaFastRegist(DalleRio.CONTEXT, userName, userId, "baidu", false, DalleRio.iGaeaLoginCenterListener);
	}

}
