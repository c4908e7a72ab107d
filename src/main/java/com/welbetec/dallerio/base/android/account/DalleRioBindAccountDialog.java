/*
 * Shows a full-screen dialog that cannot be cancelled with Back and binds a phone number and
 * password to the account that is currently logged in. The constructor inflates the layout, finds
 * the views by resource name, wires the click handlers and then stores the result listener. The
 * code button checks the number and asks DalleRioAccountManager to send a code; on success it
 * starts a 60-second countdown that locks the button. Submit checks that the fields are filled and
 * posts the bind request. Results reach OnResultListener as 0 (bound and saved locally), 1 (any
 * failure) or 2 (close icon).
 */
package com.welbetec.dallerio.base.android.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccount;
import com.welbetec.dallerio.base.android.bean.DalleRioGaeaAccountTwice;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.dao.DalleRioDBDao;
import com.welbetec.dallerio.base.android.responseentity.GaeaAccountEntity;
import com.welbetec.dallerio.base.android.responseentity.GaeaAccountRs;
import com.welbetec.dallerio.base.android.utils.DalleRioADUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioGataUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.base.floatview.DalleRioMyfloatView;
import com.google.gson.Gson;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 */

public class DalleRioBindAccountDialog extends Dialog {
	private static final String TAG = "DalleRioBindAccountDialog";
	private Button btn_submit;
	EditText et_tel, et_yzm, et_psw;
	Button btn_yzm;
	private ImageView im_psw_visibility;
	private ImageView iv_close;
	/**
	 * Seconds left before another code may be requested. startCountdown sets it to 60, the Timer
	 * thread decrements it and the click handlers read it, and 0 means the button is usable again.
	 */
	int countdown_count;
	OnResultListener mOnResultListener;

	public DalleRioBindAccountDialog(Context context,
			OnResultListener mOnResultListener) {
		// The theme id is looked up by name at runtime, and getIdentifier returns 0 when the app
		// has no such style.
		super(
				context,
				context.getResources().getIdentifier("Translucent_NoTitle",
						"style", context.getPackageName()));
		// Order matters: setBindAccountDialogUI attaches handlers to the views that
		// initBindAccountDialogUI finds, so it must run second.
		initBindAccountDialogUI(context);
		setBindAccountDialogUI(context);
		this.setResultListener(mOnResultListener);
	}

	@SuppressWarnings("deprecation")
	private void initBindAccountDialogUI(Context context) {

		GaeaLog.i(TAG, "onCreateDialog");
		// 获取Dialog的视图
		final Window window = getWindow();
		// 设置Dialog在界面的相关信息
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;// 高

		// 将参数设置给window
		onWindowAttributesChanged(lp);
		window.setAttributes(lp);
		// 全屏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setCancelable(false);// 设置是否可以通过点击Back键取消
		// The layout and view ids are looked up by name through DalleRioRhelperUtil rather than R
		// constants, so these names must match resources in the host package.
		setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,
				"com_dallerio_bind_phone"));
		et_tel = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "et_tel"));
		et_yzm = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "et_yzm"));
		et_psw = (EditText) findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "et_psw"));
		btn_submit = (Button) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "btn_submit"));
		btn_yzm = (Button) findViewById(DalleRioRhelperUtil.getIdResIDByName(
				context, "btn_yzm"));
		im_psw_visibility = (ImageView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "im_psw_visibility"));
		iv_close = (ImageView) findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context, "iv_close"));
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GaeaLog.i(TAG, "iv_close");
				// Status 2 reports the close icon. The dialog is not dismissed here, so closing it
				// is left to the listener.
				mOnResultListener.onResult(2);
			}
		});
		if (countdown_count > 0) {
			btn_yzm.setClickable(false);
			btn_yzm.setTextColor(context.getResources().getColor(
					DalleRioRhelperUtil.getColorResIDByName(context,
							"com_dallerio_certification_yzm_txtcolor_effect")));
			btn_yzm.setBackgroundResource(DalleRioRhelperUtil
					.getDrawableResIDByName(context,
							"com_dallerio_certification_yzmbtn_bg_effect"));
			btn_yzm.setText(countdown_count
					+ context.getString(DalleRioRhelperUtil
							.getStringResIDByName(context,
									"zh_cn_regist_tv_send_checkcode_wite")));
		}
	}

	/**
	 * Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9: "13812345678"
	 * passes, while "12812345678" and "1381234567" fail. Null or empty input returns false without
	 * running the regex.
	 */
	final boolean isPhoneNum(String mobiles) {
		if (!TextUtils.isEmpty(mobiles)) {
			return Pattern.matches(
					"^1[3456789]\\d{9}$", mobiles);
		}
		return false;
	}

	/**
	 * context must be an Activity, because it is cast to post every UI update.
	 */
	final void startCountdown(final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				btn_yzm.setClickable(false);
				btn_yzm.setTextColor(context.getResources().getColor(
						DalleRioRhelperUtil
								.getColorResIDByName(
										context,
										"com_dallerio_certification_yzm_txtcolor_effect")));
				btn_yzm.setBackgroundResource(DalleRioRhelperUtil
						.getDrawableResIDByName(context,
								"com_dallerio_certification_yzmbtn_bg_effect"));
			}
		});
		// Set before the timer starts, so a tap during the first 100 ms is already blocked by the
		// countdown_count > 0 check.
		countdown_count = 60;

		final Timer timer = new Timer();
		// The first tick comes after 100 ms and then every second. The first number shown is 59
		// because the decrement runs before the text update. At 0 the button is restored and the
		// timer cancelled.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				countdown_count--;
				GaeaLog.i(TAG, "倒计时：" + countdown_count);
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_yzm.setText(countdown_count
								+ context
										.getString(DalleRioRhelperUtil
												.getStringResIDByName(
														context,
														"zh_cn_regist_tv_send_checkcode_wite")));
					}
				});

				if (countdown_count == 0) {

					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btn_yzm.setClickable(true);
							btn_yzm.setBackgroundResource(DalleRioRhelperUtil
									.getDrawableResIDByName(context,
											"com_dallerio_certification_yzmbtn_bg"));
							btn_yzm.setText("获取验证码");
							btn_yzm.setTextColor(context.getResources()
									.getColor(DalleRioRhelperUtil
											.getColorResIDByName(
													context,
													"com_dallerio_certification_txtcolor")));
						}
					});
					timer.cancel();
				}
			}
		}, 100, 1000);
	}

	/**
	 * 绑定账号请求
	 * 
	 * @param loginToken
	 * @param username
	 * @param password
	 * @param type
	 * @param yzmCode
	 */
	public void gaeaPayBindRequest(final Context context, String loginToken,
			String username, String password, final String type, String yzmCode) {
		// Posts what=3 with the waiting text to DalleRio.DalleRioHandler. Every outcome path below
		// later sends what=4.
		Message message2 = new Message();
		message2.what = 3;
		message2.obj = "正在绑定，请等待...";
		DalleRio.DalleRioHandler.sendMessage(message2);
		String url = DalleRioHttpConstant.PASSPORT_API_BIND_ACCOUNT_URL;
		// The TreeMap keeps the parameters sorted by key when they are handed to signParams.
		Map<String, String> params = new TreeMap<String, String>();
		params.put("loginToken", loginToken);
		params.put("username", username);
		params.put("password", password);
		params.put("channel", "gaea");
		params.put("type", type);
		params.put("SdkVersion", "9.0.9");
		// bindToken is sent only when a code was entered; an empty code leaves the key out.
		if (!TextUtils.isEmpty(yzmCode)) {
			params.put("bindToken", yzmCode);
		}
		// Each transport failure reports status 1 and shows the same generic error toast.
		DalleRioNetUtil.asyncRequest(url, DalleRioNetUtil.signParams(params), "POST",
				new IHttpResultListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						mOnResultListener.onResult(1);
						DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
						DalleRio.DalleRioHandler.sendEmptyMessage(4);
					}

					@Override
					public void onIOException(IOException e) {
						mOnResultListener.onResult(1);
						DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
						DalleRio.DalleRioHandler.sendEmptyMessage(4);
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						mOnResultListener.onResult(1);
						DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
						DalleRio.DalleRioHandler.sendEmptyMessage(4);
					}

					@Override
					public void onComplete(String result) {
						GaeaLog.e("mpwqa", "绑定手机号：" + result);
						Gson gson = new Gson();
						GaeaAccountRs rs = null;
						try {
							rs = gson
									.fromJson(result,
											GaeaAccountRs.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (rs == null) {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);
							mOnResultListener.onResult(1);
							DalleRioToastUtil.ShowShortInfo(context, "发生未知错误！");
							return;
						}
						// Any data in the response is replaced. guid comes from
						// DalleRio.LOGIN_AUTH_USERID and account_type is derived from type: "1"
						// gives "7", "3" gives "6", and any other type leaves it null.
						rs.data = new GaeaAccountEntity();
						rs.data.guid = DalleRio.LOGIN_AUTH_USERID;
						if ("1".equals(type)) {
							rs.data.account_type = "7";
						} else if ("3".equals(type)) {
							rs.data.account_type = "6";
						}
						String code = rs.retCode;
						String message = rs.retCn;
						// Stays -100 when retCode is null or not numeric, since parseInt throws,
						// which sends control to the failure branch with the raw response appended
						// to the message.
						int status = -100;
						try {
							status = Integer.parseInt(code);
						} catch (NumberFormatException e) {
							message = "服务端数据错误！\n" + result;
							e.printStackTrace();
						}
						GaeaLog.i(TAG, "code=" + status + ";" + "message="
								+ message);

						DalleRio.DalleRioHandler.sendEmptyMessage(4);

						if (status == 0) {
							GaeaLog.i(TAG, "if(code==0)");
							JSONObject json = new JSONObject();
							try {
								json.put("user_id", DalleRio.LOGIN_AUTH_USERID);
								json.put("sign", DalleRio.LOGIN_AUTH_TOKEN);
							} catch (JSONException e) {
								e.printStackTrace();
								DalleRioToastUtil.ShowShortInfo(context,
										"解析数据失败！");
								return;
							}

							// LOGIN_AUTH_DATA now holds JSON with user_id and sign taken from the
							// current login.
							DalleRio.LOGIN_AUTH_DATA = json.toString();

							// 灌数据
							Map<String, String> attrs = new HashMap<String, String>();
							attrs.put("accountType", "gaea");
							attrs.put("gaeaID", DalleRio.LOGIN_AUTH_USERID);
							DalleRioGataUtil.endRegist(attrs);
							DalleRioADUtil.setRegist(context, "gaea");

							DalleRioMyfloatView.requestRedPointMsg();
							try {
								// Insert-or-update keyed by the logged-in user id: a row is
								// inserted when none exists for that id, otherwise that row is
								// overwritten. username is passed for both name fields and the
								// source is recorded as "bind".
								if (DalleRioDBDao.getInstance(context)
										.isNoGaeaAccountColumn(
												DalleRio.LOGIN_AUTH_USERID)) {
									DalleRioDBDao
											.getInstance(context)
											.insertGaeaAccount(
													"gaea",
													username,
													username,
													password,
													rs.data.guid,
													rs.data.account_type, "bind");
								} else {
									DalleRioGaeaAccount account = DalleRioDBDao
											.getInstance(context)
											.selectGaeaAccount(
													DalleRio.LOGIN_AUTH_USERID);
									DalleRioDBDao.getInstance(context)
											.updateGaeaAccount(account.getId(),
													"gaea", username,
													username, password,
													rs.data.guid,
													rs.data.account_type, "bind");
								}

								// This table is checked without a user id: a record is inserted
								// when it is empty, otherwise the single selected record is
								// overwritten.
								if (DalleRioDBDao.getInstance(context)
										.isNoGaeaAccountTwice()) {
									DalleRioDBDao
											.getInstance(context)
											.insertGaeaAccountTwice(
													"gaea",
													username,
													username,
													password,
													rs.data.guid,
													rs.data.account_type, "bind");
								} else {
									DalleRioGaeaAccountTwice accountTwice = DalleRioDBDao
											.getInstance(context)
											.selectGaeaAccountTwice();
									DalleRioDBDao.getInstance(context)
											.updateGaeaAccountTwice(
													accountTwice.getId(),
													"gaea", username,
													username, password,
													rs.data.guid,
													rs.data.account_type, "bind");
								}
							} catch (Exception e) {
								e.printStackTrace();
								return;
							}
							// Success is reported only after both local writes complete.
							mOnResultListener.onResult(0);
						} else {
							// Covers a non-zero retCode and a code that cannot be parsed, and
							// shows retCn or the server-data error text.
							mOnResultListener.onResult(1);
							GaeaLog.i(TAG, "code!=0");
							DalleRioToastUtil.ShowShortInfo(context, message);
						}
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GaeaLog.i(TAG, "onCreate");
	}

	void setBindAccountDialogUI(final Context context) {
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit only checks that the fields are not empty; the phone format is checked by
				// the code button, not here.
				String tel = et_tel.getText().toString().trim();
				String yzm = et_yzm.getText().toString().trim();
				String psw = et_psw.getText().toString().trim();
				if (TextUtils.isEmpty(tel)) {
					DalleRio.ShowToast(context, "手机号不能为空");
					return;
				}
				if (TextUtils.isEmpty(yzm)) {
					DalleRio.ShowToast(context, "验证码不能为空");
					return;
				}
				if (TextUtils.isEmpty(psw)) {
					DalleRio.ShowToast(context, "密码不能为空");
					return;
				}
				DalleRio.DalleRioHandler.sendEmptyMessage(3);
				// Passing type "1" makes a successful response store account_type "7".
				gaeaPayBindRequest(context, DalleRio.LOGIN_AUTH_TOKEN, tel,
						psw, "1", yzm);

			}
		});
		btn_yzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Taps are ignored while a countdown is running.
				if (countdown_count > 0) {
					btn_yzm.setClickable(false);
					return;
				}

				final String mobile = et_tel.getText().toString().trim();
				GaeaLog.i(TAG, "mobile====>" + mobile);
				GaeaLog.i(TAG, "isPhoneNum(mobile)====>" + isPhoneNum(mobile));
				if (isPhoneNum(mobile)) {
					// The code request is sent with the "quick_bind" purpose, and the countdown
					// starts only in onSuccess.
					DalleRioAccountManager.gaeaSendToken(context, mobile,
							"quick_bind", new IGaeaCallbackListener() {

								@Override
								public void onCancel(String result) {

								}

								@Override
								public void onError(int error, final String result) {
									((Activity) context)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													DalleRioToastUtil
															.ShowShortInfo(result);
												}
											});
								}

								@Override
								public void onSuccess(String result) {
									DalleRioToastUtil
									.ShowShortInfo("发送验证码成功！");
									startCountdown(context);
								}
							});
				} else {
					DalleRioToastUtil.ShowShortInfo("请输入有效的手机号码");
				}
			}

		});
	}

	/**
	 * The click handlers read this field when they fire, so a later call also changes where those
	 * results go.
	 */
	public void setResultListener(OnResultListener listener) {
		this.mOnResultListener = listener;
	}
}
