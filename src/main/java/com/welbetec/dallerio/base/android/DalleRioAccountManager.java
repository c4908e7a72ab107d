/*
 * Sends three passport requests (anti-addiction status, real-name certification and a phone
 * verification code) and shows a blocking error dialog. Each request puts its fields in a TreeMap,
 * signs them with DalleRioNetUtil.signParams and posts them asynchronously. An anonymous
 * IHttpResultListener then turns the reply, or the transport exception, into a call on the
 * caller's listener. The first two methods and every failure path drive a loading or error UI by
 * posting numbered Messages to the shared DalleRio.DalleRioHandler. They also read shared DalleRio
 * state such as LOGIN_AUTH_TOKEN at the moment of the call.
 */
package com.welbetec.dallerio.base.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DalleRioAccountManager {
	public static final String INTERFACE_BIND = "bind";
	protected static final String TAG = "DalleRioAccountManager";

	/**
	 * 显示报错弹框
	 *
	 * @param context
	 */
	public static void accountShowAlert(Context context) {
		// Only an Activity can be checked for finishing. A dialog shown on a finishing Activity
		// has no live window to attach to, so the method returns without showing anything. Any
		// other context goes straight to the builder.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		int appIcon = DalleRioUtil.getGaeaDefaultIcon(context);
		AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
		// The dialog is made non-cancelable, so back presses and outside taps do not close it. The
		// single positive button is the only way out, and it only dismisses.
		mAlert.setIcon(appIcon)
				.setTitle(
						DalleRioGaeaLanguageManage
								.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
				.setMessage(DalleRioGaeaLanguageManage.DalleRioLanguageManageAutoregistError(context))
				.setPositiveButton(
						DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).setCancelable(false);
		AlertDialog alertDialog = mAlert.create();
		alertDialog.show();
	}

	/**
	 * 查询用户防沉迷状态
	 */
	public static void gaeaIsaddiction(Context context,
			final DalleRio.IGaeaPassPortPostListener listener) {

		// A TreeMap keeps its keys sorted, so signParams receives them in key order (channel
		// before loginToken) whatever order they are put in.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);// 登录token
		params.put("channel", "gaea");// 渠道

		// 3: 显示加载框
		Message mMessage = new Message();
		mMessage.what = 3;
		mMessage.obj = "请等待...";
		// This is posted before the request starts, so the loading text is up while the network
		// call runs. Every completion path below posts 4 to close it.
		DalleRio.DalleRioHandler.sendMessage(mMessage);
		DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.PASSPORT_API_IS_ADDICTION,
				DalleRioNetUtil.signParams(params),
				"POST", new IHttpResultListener() {
					@Override
					public void onComplete(String result) {
						// 4: 关闭加载框
						Message mMessage = new Message();
						mMessage.what = 4;
						// The close message goes out before the empty-result check, so the loading
						// box is cleared even when an empty reply returns without calling the
						// listener.
						DalleRio.DalleRioHandler.sendMessage(mMessage);
						if (TextUtils.isEmpty(result)) {

							return;
						}
						int retCode = -1;
						String retCn = null;
						String data = null;

						String retMsg = null;
						try {
							JSONObject json_response = new JSONObject(result);
							// getString throws when a key is missing, which skips the rest of the
							// block. For example, a reply without retCn still sets retMsg but
							// leaves retCode at -1, because the number is parsed only after all
							// three reads.
							String retCodeStr = json_response.getString("retCode");
							retMsg = json_response.getString("retMsg");
							retCn = json_response.getString("retCn");
							// A JSON null or an absent data key leaves data as Java null rather
							// than the text "null".
							if (!json_response.isNull("data")) {
								data= json_response.getString("data");
							}

							try {
								// A retCodeStr of "0" gives 0. A non-numeric value such as "abc"
								// is swallowed here, which keeps -1 and skips the log line.
								retCode = Integer.parseInt(retCodeStr);

								GaeaLog.i(TAG, "json_response=" + json_response);
							} catch (NumberFormatException e) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This is reached after a parse error too, so the listener can get -1 with
						// null fields. -1 marks an unreadable reply, while -2 in the handlers
						// below marks a transport failure.
						listener.onComplete(retCode, retMsg, retCn,data);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						// 5: 显示错误原因
						Message mMessage = new Message();
						mMessage.what = 5;
						// The error text travels as a map under the "msg" key, and it is posted
						// before the close message 4.
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						// The listener gets -2, the exception message, and empty retCn and data.
						// The two handlers below repeat this exact sequence.
						listener.onComplete(-2, e.getMessage(), "","");

					}

					@Override
					public void onIOException(IOException e) {
						Message mMessage = new Message();
						mMessage.what = 5;
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						listener.onComplete(-2, e.getMessage(), "","");

					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message mMessage = new Message();
						mMessage.what = 5;
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						listener.onComplete(-2, e.getMessage(), "","");

					}
				});
	}

	/**
	 * 实名认证
	 */
	public static void gaeaRealnameCertification(Context context, String realName,
			String identityCard, String mobile, String bindToken,
			final DalleRio.IGaeaPassPortPostListener listener) {
		// Unlike gaeaIsaddiction, the loading message goes out before the parameters are built.
		// The reply and failure handling below matches that method step for step.
		Message mMessage = new Message();
		mMessage.what = 3;
		mMessage.obj = "正在认证，请等待...";
		DalleRio.DalleRioHandler.sendMessage(mMessage);
		Map<String, String> params = new TreeMap<String, String>();
		params.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		params.put("realName", realName);
		params.put("identityCard", identityCard);
		params.put("mobile", mobile);
		params.put("bindToken", bindToken);
		// The game ID and the login token come from DalleRio static fields, read when this method
		// runs.
		params.put("gameID", DalleRio.GAME_ID);
		params.put("channel", "gaea");
		DalleRioNetUtil.asyncRequest(
				DalleRioHttpConstant.PASSPORT_API_REALNAME_CERTIFICATION_URL,
				DalleRioNetUtil.signParams(params),
				"POST", new IHttpResultListener() {
					@Override
					public void onComplete(String result) {
						GaeaLog.e("mpwqa", "实名认证：" + result);
						Message mMessage = new Message();
						mMessage.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage);
						// On an empty reply the loading box is already closed and the listener is
						// not called.
						if (TextUtils.isEmpty(result)) {

							return;
						}
						int retCode = -1;
						String retCn = null;
						String data = null;

						String retMsg = null;
						try {
							JSONObject json_response = new JSONObject(result);
							String retCodeStr = json_response.getString("retCode");
							retMsg = json_response.getString("retMsg");
							retCn = json_response.getString("retCn");
							if (!json_response.isNull("data")) {
								data= json_response.getString("data");
							}

							try {
								retCode = Integer.parseInt(retCodeStr);

								GaeaLog.i(TAG, "json_response=" + json_response);
							} catch (NumberFormatException e) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The same result rules apply as in gaeaIsaddiction: -1 with possibly null
						// fields means the reply could not be read.
						listener.onComplete(retCode, retMsg, retCn,data);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						Message mMessage = new Message();
						mMessage.what = 5;
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						listener.onComplete(-2, e.getMessage(), "","");

					}

					@Override
					public void onIOException(IOException e) {
						Message mMessage = new Message();
						mMessage.what = 5;
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						listener.onComplete(-2, e.getMessage(), "","");

					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message mMessage = new Message();
						mMessage.what = 5;
						Map<String, String> mMap = new HashMap<String, String>();
						mMap.put("msg", "发生未知错误！");
						mMessage.obj = mMap;
						DalleRio.DalleRioHandler.sendMessage(mMessage);

						Message mMessage1 = new Message();
						mMessage1.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage1);
						listener.onComplete(-2, e.getMessage(), "","");

					}
				});
	}

	/**
	 * 获取手机验证码
	 */
	public static void gaeaSendToken(Context context,
			String mobile, String config, final IGaeaCallbackListener listener) {
		// No loading message is posted for this request, and a completed reply posts no close
		// message. Only the three failure handlers post 4.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("mobile", mobile);// 手机号
		params.put("config", config);// 配置项
		params.put("channel", "gaea");// 当前渠道
		DalleRioNetUtil.asyncRequest(
				DalleRioHttpConstant.PASSPORT_API_SEND_TOKEN_URL,
				DalleRioNetUtil.signParams(params),
				"POST", new IHttpResultListener() {
					@Override
					public void onComplete(String result) {
						GaeaLog.i(TAG, "response==" + result);
						// With these defaults, a reply missing retCode fails as -1, and a missing
						// retCn reports "OK" even on error. For example, an empty result makes the
						// JSONObject constructor throw, so onError(-1, "OK") follows.
						int retCode = -1;
						String retCn = "OK";
						try {
							JSONObject json = new JSONObject(result);
							GaeaLog.i(TAG, "responseJSON==" + json);
							if (!json.isNull("retCode")) {
								retCode = json.getInt("retCode");
							}
							if (!json.isNull("retCn")) {
								retCn = json.getString("retCn");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only retCode 0 counts as success and passes retCn to onSuccess. Any
						// other code goes to onError, including -1 from an unreadable reply.
						if (retCode == 0) {
							listener.onSuccess(retCn);
						} else {
							listener.onError(retCode, retCn);
						}
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException e) {
						Message mMessage = new Message();

						mMessage.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage);
						// -2 marks a transport failure, with the exception message as its text.
						listener.onError(-2, e.getMessage());

					}

					@Override
					public void onIOException(IOException e) {
						Message mMessage = new Message();

						mMessage.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage);
						listener.onError(-2, e.getMessage());

					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message mMessage = new Message();

						mMessage.what = 4;
						DalleRio.DalleRioHandler.sendMessage(mMessage);
						listener.onError(-2, e.getMessage());

					}
				});
	}

}
