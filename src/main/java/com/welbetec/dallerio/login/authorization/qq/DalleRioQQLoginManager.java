/*
 * Runs QQ sign-in through the Tencent SDK using a singleton that serves as both the SDK's
 * IUiListener and its own Handler callback. qqLogin starts a login or a reAuth. The host must
 * forward activity results to onActivityResult so the SDK can call onComplete. onComplete checks
 * that ret is 0, parses the token with Gson and installs it on mTencent, then requests user info.
 * A successful reply sends the nickname and open id to gaeaFastRegist with provider "qq". Failures
 * and cancels post codes to the private handler, which shows toasts. mTencent, mContext and
 * handler are static and shared, so getInstance must run first.
 */
package com.welbetec.dallerio.login.authorization.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.adstrack.DalleRioAdstrack;
import com.welbetec.dallerio.base.android.utils.DalleRioStringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.model.DalleRioQQAccessTokenInfo;
import com.welbetec.dallerio.login.service.DalleRioAccountLoginManager;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class DalleRioQQLoginManager implements Handler.Callback, IUiListener
{
	private static final String		TAG							= "DalleRioQQLoginManager";

	/**
	 * Message codes for this class's own handler; handleMessage turns each one into a toast.
	 */
	private static final int		MSG_SMSSDK_CALLBACK			= 1;
	private static final int		MSG_AUTH_CANCEL 			= 2;
	private static final int		MSG_AUTH_ERROR 				= 3;
	private static final int		MSG_AUTH_COMPLETE 			= 4;

	/** QQ 登录 */
	public static Tencent			mTencent;
	/** 判断是否是服务器端登录 */
	private static boolean			isServerSideLogin			= false;
	/** 上下文做QQ的登陆处理 */
	static Context					mContext;

	/** 解析QQ授权返回的数据 */
	private Gson					mGson						= new Gson();
	/**
	 * Built in getInstance with no Looper argument, so it binds to the Looper of the thread that
	 * makes the first call, and that thread needs one.
	 */
	static Handler					handler;

	private static DalleRioQQLoginManager	mDalleRioQQLoginManager		= null;

	// 使用单例模式
	public static DalleRioQQLoginManager getInstance(Context context)
	{
		// Only the first call creates the instance, the handler and the Tencent client, using that
		// call's context; later calls only replace mContext.
		if (mDalleRioQQLoginManager == null) {
			mDalleRioQQLoginManager = new DalleRioQQLoginManager(context);
			handler = new Handler(mDalleRioQQLoginManager);

			if (mTencent == null) {
				/* 使用Tencent的方法初始化 */
			    mTencent = Tencent.createInstance(DalleRioAdstrack.qq_key, context);
			}
		}
		// Set on every call, so later callbacks use the latest context, which must be an Activity
		// for the login and reAuth casts.
		mContext = context;
		return mDalleRioQQLoginManager;
	}

	/**
	 * 私有构造，供单例使用
	 * 
	 * @param context
	 */
	private DalleRioQQLoginManager(Context context)
	{

	}

	public void qqLogin()
	{
		GaeaLog.i(TAG, "qqLogin ============ >qqLogin");

		// Without the QQ app no SDK call is made; the code shows a toast and posts the completion
		// code to DalleRio's handler.
		if (!mTencent.isQQInstalled(mContext)) {

			Toast.makeText(mContext, "请下载QQ客户端！", Toast.LENGTH_SHORT).show();

            Message message = new Message();
            message.what = MSG_AUTH_COMPLETE;
            DalleRio.DalleRioHandler.sendMessage(message);

        } else {
			// An existing valid session is re-authorized instead of starting a new login; both
			// calls report back to this instance's listener methods.
			if (!mTencent.isSessionValid()) {
				mTencent.login((Activity) mContext, "all", this);
				isServerSideLogin = false;
				GaeaLog.i(TAG, "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
			} else {
				mTencent.reAuth((Activity) mContext, "all", this);
				isServerSideLogin = false;
			}
		}
	}

	final void gaeaAutLogin(String str_Name) {
		GaeaLog.i(TAG, "nickname:" + str_Name);
		// The open id and token are read back from mTencent, where getUserInfo set them from the
		// parsed token; only whether a token exists is logged.
		String userId   = mTencent.getOpenId();
		String nickname = str_Name;
		String access_token    = mTencent.getAccessToken();

		GaeaLog.i(TAG, "userId:" + userId);
		GaeaLog.i(TAG, "nickname:" + nickname);
		GaeaLog.i(TAG, "access_token received:" + (access_token != null));

        DalleRioAccountLoginManager.gaeaFastRegist(mContext, nickname, userId, "qq", false, DalleRio.iGaeaLoginCenterListener);
	}

	private void getUserInfo(DalleRioQQAccessTokenInfo token) {
		// The token must be installed before getQQToken, because the UserInfo request takes its
		// open id and access token from that QQToken.
		mTencent.setOpenId(token.getOpenid());
		mTencent.setAccessToken(token.getAccess_token(), token.getExpires_in());
		QQToken qToken = mTencent.getQQToken();
		UserInfo info = new UserInfo(mContext.getApplicationContext(), qToken);
		info.getUserInfo(new IUiListener() {

			public void onError(UiError arg0) {
				GaeaLog.i(TAG, "用户消息获取失败" + arg0);
				handler.sendEmptyMessage(MSG_AUTH_ERROR);

			}

			public void onComplete(final Object arg0) {
				GaeaLog.e(TAG, "getUserInfo 用户信息= " + arg0.toString());
				try {
					JSONObject info = (JSONObject) arg0;
					// ret 0 registers the nickname. 100030 starts a reAuth with this instance as
					// listener, so a successful reAuth runs onComplete again and repeats the whole
					// flow. Any other value, or a parse or cast failure, posts MSG_AUTH_ERROR.
					int ret = info.getInt("ret");
					if (ret == 0) {
						String str_Name = info.getString("nickname");

						gaeaAutLogin(str_Name);

					} else if (ret == 100030) {
						// 身份过期,用户重新授权登录
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mTencent.reAuth((Activity) mContext, "get_user_info", DalleRioQQLoginManager.this);
							}
						});

					} else {
					    handler.sendEmptyMessage(MSG_AUTH_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_AUTH_ERROR);
				}
			}

			public void onCancel() {
				GaeaLog.i(TAG, "用户消息获取取消");
				handler.sendEmptyMessage(MSG_AUTH_CANCEL);
			}
		});

	}

	public void onCancel() {
		GaeaLog.i(TAG, "onCancel ============ >start");
		handler.sendEmptyMessage(MSG_AUTH_CANCEL);

		if (isServerSideLogin) {// 若是服务器端登录，重置为false
			isServerSideLogin = false;
			return;
		}
	}

	public void onComplete(Object arg0) {

        // This is posted before validation, so DalleRio's handler gets the completion code even
        // when the token is rejected or fails to parse.
        Message message = new Message();
        message.what = MSG_AUTH_COMPLETE;
        DalleRio.DalleRioHandler.sendMessage(message);

		GaeaLog.i(TAG, "onComplete ============ >res received");
		try {
			// For example, {"ret":0,...} continues to parsing, while {"ret":100030}, a missing or
			// null ret, or text that is not JSON posts MSG_AUTH_ERROR.
			if (validateSuccess(arg0.toString()) == true) {
				DalleRioQQAccessTokenInfo token = mGson.fromJson(arg0.toString(), DalleRioQQAccessTokenInfo.class);
				getUserInfo(token);
			} else {
				GaeaLog.i(TAG, "onComplete ============ >ERROR ");
				handler.sendEmptyMessage(MSG_AUTH_ERROR);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}

	}

	/**
	 * Any exception gives false. A null response throws at response.contains, and that is caught
	 * here as well.
	 */
	private boolean validateSuccess(String response) {
		try {
			GaeaLog.d(TAG, "response received --> " + (response != null));
			GaeaLog.d(TAG, "validateSuccess --> " + !DalleRioStringUtil.isEmpty(response));
			GaeaLog.d(TAG, "validateSuccess --> " + response.contains("ret"));
			JSONObject json = new JSONObject(response);
			return !(json.isNull("ret")) && json.getInt("ret") == 0;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void onError(UiError arg0) {
		GaeaLog.i(TAG, "onError ============ > msg=" + arg0.errorDetail);
		handler.sendEmptyMessage(MSG_AUTH_ERROR);
	}

	public boolean handleMessage(Message msg)
    {
		GaeaLog.i(TAG, "handleMessage ============ > msg =" + msg.what);

		// Every message, including unknown codes, first posts the completion code to DalleRio's
		// handler. Returning false in every case lets the Handler's own handleMessage run as well.
		Message message = new Message();
		message.what = MSG_AUTH_COMPLETE;
        DalleRio.DalleRioHandler.sendMessage(message);

		switch (msg.what)
        {
		case MSG_SMSSDK_CALLBACK:{

		}

			break;

		case MSG_AUTH_CANCEL:{
			Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
		}

			break;

		case MSG_AUTH_ERROR:{
			Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
		}

			break;

		case MSG_AUTH_COMPLETE:{
			Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
		}

			break;

		default:{
			return false;
		}
		}
		return false;
	}

	/**
	 * 将Activity的回调结果交给QQ SDK处理
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		GaeaLog.d(TAG, "-->onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		// QQ SDK 登录与应用吧请求的请求码
		if (requestCode == 11101
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}

	}
}
