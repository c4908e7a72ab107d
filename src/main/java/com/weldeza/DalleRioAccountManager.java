/*
 * Runs the SDK's account flows against a passport server: password login, registration, quick or
 * third-party sign-in, account binding, sending a mobile token, real-name certification and a
 * status query. Each public method builds a sorted parameter map, reports progress through
 * DalleRio.DalleRioHandler with code 3, and posts with DalleRio.asyncRequest. The reply callback
 * sends code 4 and parses the JSON. On success it writes the user id, token and a user_id/sign
 * JSON into DalleRio's static LOGIN_AUTH fields and saves the account in two DalleRio.db tables.
 * Login-type flows then start realnameCertification, and the caller's listener hears the result
 * either at once or after a notice dialog is clicked.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvonix.DalleRioMyfloatView;
import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.notice.DalleRioNoticeDialog;
import com.dallerio.android.realnameCertification.RealnameCertificationDialog;
import com.dallerio.android.responseentity.GaeaAccountEntity;
import com.dallerio.android.responseentity.GaeaAccountRs;
import com.dallerio.android.utils.DalleRioGataUtil;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.GaeaZKGaeaToast;
import com.dallerio.android.utils.GaeaZKToast;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.google.gson.Gson;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state; every method is static and reaches the UI only through
 * DalleRio.DalleRioHandler messages, runOnUiThread and the listeners it is given.
 */
public class DalleRioAccountManager {
	protected static final String TAG = "DalleRioAccountManager";
	/**
	 * Type of the latest gaeaFastRegist call, with sinaweibo rewritten to sina. The callbacks read
	 * it when the reply arrives, so a second quick sign-in started before the first reply changes
	 * what the first one reports.
	 */
	static String jointLoginType;

	/**
	 * These names are passed as the first argument of IGaeaLoginCenterListener.onComplete so the
	 * listener can tell which flow finished; gaeaFastRegist passes jointLoginType there instead.
	 */
	public static final String INTERFACE_LOGIN = "login";
	public static final String INTERFACE_REGIST = "regist";
	public static final String INTERFACE_BIND = "bind";
	public static final String INTERFACE_FASEREGIST = "faseRegist";

	/**
	 * Checks the inputs, posts username and password to the login URL and, on retCode 0, records
	 * the session, stores the account and starts the real-name check. The listener gets 0 on
	 * success, the server's own code on refusal, -100 for an unreadable reply, -2 for a missing
	 * data block or an I/O error, -3 when a file is not found and -4 for a malformed URL.
	 */
	public static void gaeaLoginRequest(final Context context,String username,String userpwd, final Dialog mNeedDismissDialog, DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
        // Final copy so the anonymous request and click listeners below can capture it.
        final DalleRio.IGaeaLoginCenterListener IGaeaLoginCenterListener = gaealoginCenterListener ;

		/*判断用户名*/
		if (TextUtils.isEmpty(username)) {// 用户名为空
			// An empty username ends the call before anything is shown or sent; code 5 carries the
			// text (username cannot be empty) in a map under key msg, and the listener is not
			// called.
			Message msg = new Message();
			msg.what = 5;
			HashMap<String, Object> ToastMap = new HashMap<String, Object>();
			ToastMap.put("msg", "用户名不能为空！");
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);

			return;
		}

		/*判断密码*/
		if (TextUtils.isEmpty(userpwd)) {// 密码为空
			// Same early exit for an empty password, so both checks must pass before code 3 is
			// sent.
			Message msg = new Message();
			msg.what = 5;
			HashMap<String, Object> ToastMap = new HashMap<String, Object>();
			ToastMap.put("msg", "密码不能为空！");
			msg.obj = ToastMap;
			DalleRio.DalleRioHandler.sendMessage(msg);

			return;
		}

		// Code 3 carries the progress text; each path of the reply callback below sends code 4
		// after it.
		Message pd_msg = new Message();
		pd_msg.what = 3;
		pd_msg.obj = "正在登录，请等待...";
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
		// The TreeMap iterates its keys in sorted order, here channel, gameID, password, username,
		// whatever order they are put in.
		parameters.put("username", username);
		parameters.put("password", userpwd);
		
		// channel is fixed to gaea for every request in this class; gameID comes from
		// DalleRio.GAME_ID.
		parameters.put("channel", "gaea");
		parameters.put("gameID", DalleRio.GAME_ID);

		// The result arrives through the IRequestListener below rather than as a return value, so
		// this method returns right after posting.
		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_LOGIN_URL,
				parameters, "POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						// Gson maps the reply onto GaeaAccountRs; a parse exception is printed and
						// leaves the object null, as does an empty reply, and the next check
						// reports that.
						Gson gson = new Gson();
						GaeaAccountRs mGaeaAccountRs = null ;
						try {
							mGaeaAccountRs = gson.fromJson(response, GaeaAccountRs.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mGaeaAccountRs == null) {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);
							// -100 marks an unreadable reply, and the raw response is appended to
							// the text (server data error) so the listener sees what came back.
							IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, -100, "服务端数据错误！\n" + response, "");
							return;
						}
						
						if (mGaeaAccountRs != null) {
							String codeStr = mGaeaAccountRs.retCode ;
							DalleRioLogUtil.i(TAG, "codeStr="+codeStr);

							String messageTEMP = mGaeaAccountRs.retCn ;
							int codeInt ;
							try {
								// retCode arrives as a string; a missing or non-numeric value such
								// as "ok" lands in the catch and is reported as -100 with the raw
								// reply as the message.
								codeInt = Integer.parseInt(codeStr);
							} catch (NumberFormatException e) {
								codeInt = -100 ;
								messageTEMP = "服务端数据错误！\n" + response ;
								e.printStackTrace();
							}
							
							// Final copies so the notice dialog's click handler can capture the
							// result.
							final String message = messageTEMP ;
							final int code = codeInt ;

							// Sent once, before the success and failure branches, so both end the
							// code 3 started above.
							Message pd_msg = new Message();
							pd_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(pd_msg);

							// Only code 0 counts as success; every other parsed code, negative
							// ones included, goes to the else branch.
							if (code == 0) {
								// 登录成功
								try {
									// If the reply has no data block, reading guid throws before
									// either field is assigned, so the earlier session values stay
									// and the listener gets -2 with the exception text.
									DalleRio.LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;// 用户id
									DalleRio.LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;// token
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 5;
									HashMap<String, Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("msg", "解析数据失败！");
									msg.obj = ToastMap;
									DalleRio.DalleRioHandler.sendMessage(msg);
									
									IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, -2, e.getMessage(), "");
									return;
								}

								// 登录成功后，刷新消息中心
								DalleRioMyfloatView.requestRedPointMsg();
								// The caller's dialog is handed to the handler as the obj of code
								// 2 rather than touched here; null skips the message.
								if (mNeedDismissDialog != null) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = mNeedDismissDialog;
									DalleRio.DalleRioHandler.sendMessage(msg);
								}

								// Welcome text is the typed name after the greeting, e.g. 欢迎您，
								// alice, with zero delay and text color 0.
								showLoginToast(context, "欢迎您， " + username,
										0, 0);

								// Analytics record the login through endLogin with accountType
								// gaea and the new user id.
								Map<String, String> map = new HashMap<String, String>();
								map.put("accountType", "gaea");
								map.put("gaeaID", DalleRio.LOGIN_AUTH_USERID);
								DalleRioGataUtil.endLogin(map);

								// LOGIN_AUTH_DATA becomes a JSON string such as
								// {"user_id":"123","sign":"abc"} built from the two fields just
								// set; the listener receives it as its fourth argument.
								JSONObject mjsonObject = new JSONObject();
								try {
									mjsonObject.put("user_id", DalleRio.LOGIN_AUTH_USERID);
									mjsonObject.put("sign", DalleRio.LOGIN_AUTH_TOKEN);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								DalleRio.LOGIN_AUTH_DATA = mjsonObject.toString();
								
								try {
									// Code 18 is sent before the database writes; the password
									// register and bind flows do not send it.
									DalleRio.DalleRioHandler.sendEmptyMessage(18);

									// isHaveGaeaColumn chooses between insert_gaeaaccount_pwd and
									// updateGaeaData; the typed username fills both name
									// arguments, the typed password is stored, and INTERFACE_LOGIN
									// records the source.
									if (DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.insert_gaeaaccount_pwd("gaea",username, username, userpwd,DalleRio.LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, INTERFACE_LOGIN);
									}else if (!DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.updateGaeaData("gaea",username,username, userpwd, DalleRio.LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, INTERFACE_LOGIN);
									}
									// The second table is inserted into when
									// select_gaeaaccountTwice returns no rows and updated
									// otherwise.
									if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
										DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",username, username, userpwd,DalleRio.LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, INTERFACE_LOGIN);
									} else {
										DalleRio.db.updateGaeaDataTwice("gaea",username, username, userpwd,DalleRio.LOGIN_AUTH_USERID, mGaeaAccountRs.data.account_type, INTERFACE_LOGIN);
									}
								} catch (Exception e) {
									// Storage failures are only printed; the login still goes on
									// to certification and the listener.
									e.printStackTrace();
								}
								
								// Runs only after a successful login; it does nothing unless
								// RealnameCertificationDialog.is_open is set.
								realnameCertification();
							} else {
								// 登录失败
								Message msg = new Message();
								// Server refusal: retCn, or the -100 text, is shown through code
								// 5, and the listener still gets the code below.
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
							
							// When a notice is pending at position 3, the listener call waits for
							// the notice dialog's click; in every other case it runs at once. This
							// holds for failures too, and LOGIN_AUTH_DATA is passed as it stands,
							// which after a refusal is whatever an earlier session left there.
							if (DalleRioNoticeDialog.haveNotice) {
								if ("3".equals(DalleRioNoticeDialog.notice_position)) {// 有登录后公告显示
									DalleRioLogUtil.i(TAG, "有登录后公告显示");
									((Activity) context).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// The cast above needs context to be an Activity in
											// this branch; the listener call is handed in as the
											// click handler, so it runs only when showNoticeDialog
											// invokes that handler.
											DalleRioNoticeDialog.showNoticeDialog(context,new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, code, message, DalleRio.LOGIN_AUTH_DATA);
												}
											});
										}
									});

								} else {
									IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, code, message, DalleRio.LOGIN_AUTH_DATA);
								}
								
							}else {
								IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, code, message, DalleRio.LOGIN_AUTH_DATA);
							}

							
						}
					}

					// Transport failure: the text (an unknown error occurred) goes out through
					// code 5, then code 4, then the listener with -2 and the exception message.
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, -2, ex.getMessage(), "");
					}

					// Same sequence as the I/O case, reported as -3.
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, -3, ex.getMessage(), "");
					}

					// Same sequence again, reported as -4.
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_LOGIN, -4, ex.getMessage(), "");
					}
				});
	}

	/**
	 * Registers username, password and type, adding registerToken, mac, package name and udid when
	 * present. The reply is handled like a login but reports INTERFACE_REGIST, records endRegist
	 * and sends no code 18. There is no empty-field check here, so the caller must validate.
	 */
	public static void gaeaRegistRequest(final Context context,
			DalleRio.IGaeaLoginCenterListener gaealoginCenterListener,
			String registAccount, String Registpwd, String type,String registerToken,
			final Dialog mNeedDismissDialog) {
		final DalleRio.IGaeaLoginCenterListener IGaeaLoginCenterListener = gaealoginCenterListener;

		Message pd_msg = new Message();
		pd_msg.what = 3;
		pd_msg.obj = "正在注册，请等待...";
		// Code 3 with the registering text; the reply callback always follows it with code 4.
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("username", registAccount);
		parameters.put("password", Registpwd);
        parameters.put("type", type);

		parameters.put("channel", "gaea");
		parameters.put("gameID", DalleRio.GAME_ID);
		
		// Optional values are added only when non-empty, so the server never receives an empty
		// registerToken, mac, package name or udid.
		if (!TextUtils.isEmpty(registerToken)) {
			parameters.put("registerToken", registerToken);
		}
		
		String mac = DalleRioUtil.getLocalMacAddress(context);
		if (!TextUtils.isEmpty(mac)) {
			parameters.put("mac", mac);
		}
		
		// The package name comes from the static DalleRio.context, not from the context parameter,
		// and is sent under the key pacakge_code as spelled.
		if(!TextUtils.isEmpty(DalleRio.context.getPackageName())){
			parameters.put("pacakge_code", DalleRio.context.getPackageName());
		}
		
		String udid ;
		// udid prefers the device id and falls back to the mac: with a null device id and mac
		// aa:bb:cc:dd:ee:ff, udid is that mac. An empty device id is not null, so it wins over the
		// mac and is then dropped by the emptiness check.
		String deviceId = DalleRioUtil.getLocalDeviceId(context);
		if (deviceId != null) {
			udid = deviceId ;
		}else {
			udid = mac ;
		}
		if (!TextUtils.isEmpty(udid)) {
			parameters.put("udid", udid);
		}
		

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_REGIST_URL,
				parameters, "POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						Gson gson = new Gson();
						GaeaAccountRs mGaeaAccountRs = null ;
						try {
							mGaeaAccountRs = gson.fromJson(response, GaeaAccountRs.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Same unreadable-reply handling as login, tagged INTERFACE_REGIST.
						if (mGaeaAccountRs == null) {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);
							IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, -100, "服务端数据错误！\n" + response, "");
							return;
						}
						
						if (mGaeaAccountRs != null) {
							String codeStr = mGaeaAccountRs.retCode ;
							DalleRioLogUtil.i(TAG, "codeStr="+codeStr);
							
							String messageTEMP = mGaeaAccountRs.retCn ;
							int codeInt ;
							try {
								// Non-numeric or missing retCode becomes -100 with the raw reply
								// as the message.
								codeInt = Integer.parseInt(codeStr);
							} catch (NumberFormatException e) {
								codeInt = -100 ;
								messageTEMP = "服务端数据错误！\n" + response ;
								e.printStackTrace();
							}
							
							final String message = messageTEMP ;
							final int code = codeInt ;
							
							DalleRioLogUtil.i(TAG, "code="+code+";message="+message);
							
							Message pd_msg = new Message();
							pd_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(pd_msg);

							// Success path mirrors login; the failure and notice handling below
							// are also the same.
							if (code == 0) {
								// 注册成功
								try {
									// A missing data block throws here, keeps the old session and
									// reports -2.
									DalleRio.LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;// 用户id
									DalleRio.LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;// token
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = 5;
									HashMap<String, Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("msg", "解析数据失败！");
									msg.obj = ToastMap;
									DalleRio.DalleRioHandler.sendMessage(msg);
									
									IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, -2, e.getMessage(), "");
									return;
								}

								// 注册成功后，刷新消息中心
								DalleRioMyfloatView.requestRedPointMsg();
								if (mNeedDismissDialog != null) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = mNeedDismissDialog;
									DalleRio.DalleRioHandler.sendMessage(msg);
								}

								// Welcome text uses the registered account name.
								showLoginToast(context, "欢迎您， " + registAccount,
										0, 0);

								Map<String, String> map = new HashMap<String, String>();
								map.put("accountType", "gaea");
								map.put("gaeaID", DalleRio.LOGIN_AUTH_USERID);
								// Registration is recorded through endRegist rather than endLogin.
								DalleRioGataUtil.endRegist(map);

								JSONObject mjsonObject = new JSONObject();
								try {
									mjsonObject.put("user_id", DalleRio.LOGIN_AUTH_USERID);
									mjsonObject.put("sign", DalleRio.LOGIN_AUTH_TOKEN);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								DalleRio.LOGIN_AUTH_DATA = mjsonObject.toString();
								
								try {
									

									// Rows take the guid from the reply, which equals the
									// LOGIN_AUTH_USERID just set, with INTERFACE_REGIST as the
									// source.
									if (DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.insert_gaeaaccount_pwd("gaea",registAccount, registAccount, Registpwd,mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, INTERFACE_REGIST);
									}else if (!DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.updateGaeaData("gaea",registAccount, registAccount, Registpwd, mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, INTERFACE_REGIST);
									}
									if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
										DalleRio.db.insert_gaeaaccount_pwdTwice("gaea",registAccount, registAccount, Registpwd,mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, INTERFACE_REGIST);
									} else {
										DalleRio.db.updateGaeaDataTwice("gaea",registAccount, registAccount, Registpwd,mGaeaAccountRs.data.guid, mGaeaAccountRs.data.account_type, INTERFACE_REGIST);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Certification starts only after a successful registration.
								realnameCertification();
							} else {
								// 注册失败
								Message msg = new Message();
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
							
							// Same notice gating as login: position 3 defers the listener to the
							// dialog click.
							if (DalleRioNoticeDialog.haveNotice) {
								if ("3".equals(DalleRioNoticeDialog.notice_position)) {// 有登录后公告显示
									DalleRioLogUtil.i(TAG, "有登录后公告显示");
									((Activity) context).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											DalleRioNoticeDialog.showNoticeDialog(context,new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, code, message, DalleRio.LOGIN_AUTH_DATA);
												}
											});
										}
									});

								} else {
									IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, code, message, DalleRio.LOGIN_AUTH_DATA);
								}
								
							}else {
								IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, code, message, DalleRio.LOGIN_AUTH_DATA);
							}
							
						}

					}

					// Transport failures report INTERFACE_REGIST with -2, -3 or -4 after codes 5
					// and 4.
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, -2, ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, -3, ex.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_REGIST, -4, ex.getMessage(), "");
					}
				});
	}

	/**
	 * Signs in with a device or third-party identifier: openId becomes the account, jointLogin
	 * picks the type, and nickName only shapes the guest welcome text. The server's account_type
	 * decides between a bound account (6, 7 or 8) and a guest, and firstLogin decides whether
	 * analytics count a login or a registration. Listener calls carry jointLoginType in place of a
	 * fixed interface name.
	 */
	static public void gaeaFastRegist(final Context context, final String nickName,
			final String openId,final String jointLogin,
			final Dialog mNeedDismissDialog,
			DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		final DalleRio.IGaeaLoginCenterListener IGaeaLoginCenterListener = gaealoginCenterListener;
        // An empty openId shows the text (cannot log in) through code 5 and returns without a
        // request or a listener call.
        if(TextUtils.isEmpty(openId)){
            Message msg = new Message();
            msg.what = 5;
            HashMap<String, Object> ToastMap = new HashMap<String, Object>();
            ToastMap.put("msg", "无法登录");
            msg.obj = ToastMap;
            DalleRio.DalleRioHandler.sendMessage(msg);

        }else{
        Message pd_ProgressDialogShow = new Message();
		pd_ProgressDialogShow.what = 3;
		pd_ProgressDialogShow.obj = "正在登录，请等待...";
		DalleRio.DalleRioHandler.sendMessage(pd_ProgressDialogShow);
        // Stored in the shared static before the request; jointLogin sinaweibo is sent as
        // jointLogin=sina and gives a username ending in @sina.
        jointLoginType = jointLogin;
        if("sinaweibo".equals(jointLoginType)){
            jointLoginType = "sina";
        }

        // Read before the branch, and sent only when non-empty.
        String macId = DalleRioUtil.getLocalMacAddress(context);
        // Two fixed openId values are refused locally: code 4 ends the progress and
        // accountShowAlert shows an error dialog, with no request and no listener call.
        if(openId.equals("352005048247251") || openId.equals("000000000000000")){

			Message pd_msg = new Message();
			pd_msg.what = 4;
			DalleRio.DalleRioHandler.sendMessage(pd_msg);

            accountShowAlert(context);

        }else{

		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
			// gaea sign-ins use the fixed suffix @320010; other types use their name, so openId
			// abc with type qq gives abc@qq.
			if("gaea".equals(jointLoginType)){
			parameters.put("username", openId+"@320010");//用户名
		}
		else{
			parameters.put("username", openId+"@"+jointLoginType);//用户名
		}
		parameters.put("jointLogin", jointLoginType);//快速注册标识
		// openId is also sent as mId and as udid.
		parameters.put("mId", openId);// 移动设备号
		parameters.put("channel", "gaea");
		parameters.put("udid", openId);// 用于区别用户的唯一id
		parameters.put("gameID", DalleRio.GAME_ID);

		if (!TextUtils.isEmpty(macId)) {
			parameters.put("mac", macId);
		}
		
		if(!TextUtils.isEmpty(DalleRio.context.getPackageName())){
			parameters.put("pacakge_code", DalleRio.context.getPackageName());
		}

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_FREGIST_URL,
				parameters, "POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {

						// Unlike the other flows, code 4 is sent before parsing, so the progress
						// ends even when the reply cannot be read.
						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);

						Gson gson = new Gson();
						GaeaAccountRs mGaeaAccountRs = null ;
						try {
							mGaeaAccountRs = gson.fromJson(response, GaeaAccountRs.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (mGaeaAccountRs != null) {
							String codeStr = mGaeaAccountRs.retCode ;
							DalleRioLogUtil.i(TAG, "codeStr="+codeStr);
							
							String messageTEMP = mGaeaAccountRs.retCn ;
							int codeInt ;
							try {
								// A missing or non-numeric retCode becomes -100 with the raw reply
								// as the message.
								codeInt = Integer.parseInt(codeStr);
							} catch (NumberFormatException e) {
								codeInt = -100 ;
								messageTEMP = "服务端数据错误！\n" + response ;
								e.printStackTrace();
							}
							
							final String message = messageTEMP ;
							final int code = codeInt ;
							
						if (code != 0&& (!String.valueOf(code).equals(null))) {
							Message msg = new Message();
							msg.what = 5;
							HashMap<String, Object> ToastMap = new HashMap<String, Object>();
							ToastMap.put("msg", message);
							msg.obj = ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}

						// Only code 0 stores a session; the server's text for other codes is shown
						// through code 5.
						if (code == 0) {
							// 注册成功
							try {
								// A missing data block throws before assignment, keeps the old
								// session and reports -2 under jointLoginType.
								DalleRio.LOGIN_AUTH_USERID = mGaeaAccountRs.data.guid;// 用户id
								DalleRio.LOGIN_AUTH_TOKEN = mGaeaAccountRs.data.loginToken;// token
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("msg", "解析数据失败！");
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
								
								IGaeaLoginCenterListener.onComplete(jointLoginType, -2, e.getMessage(), "");
								return;
							}

							// 刷新消息中心
							DalleRioMyfloatView.requestRedPointMsg();

							if (mNeedDismissDialog != null) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = mNeedDismissDialog;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}

							// LOGIN_AUTH_DATA is built right after the new user id and token are
							// set, in the same user_id/sign form as the other flows.
							JSONObject mjsonObject = new JSONObject();
							try {
								mjsonObject.put("user_id", DalleRio.LOGIN_AUTH_USERID);
								mjsonObject.put("sign", DalleRio.LOGIN_AUTH_TOKEN);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							DalleRio.LOGIN_AUTH_DATA = mjsonObject.toString();

							// 数据分析统计记录
							Map<String, String> map = new HashMap<String, String>();
							// Analytics accountType is quick for gaea sign-ins and the type name
							// otherwise, so qq stays qq.
							if("gaea".equals(jointLoginType)){
								map.put("accountType", "quick");
							}else{
								map.put("accountType", jointLoginType);
							}
							map.put("gaeaID", DalleRio.LOGIN_AUTH_USERID);
							// firstLogin 0 records a login and 1 records a registration; null or
							// any other value records neither.
							String firstLogin = mGaeaAccountRs.data.firstLogin ;
							if (firstLogin != null && firstLogin != "") {
								if (firstLogin.equals("0")) {
									DalleRioGataUtil.endLogin(map);
								}
								if (firstLogin.equals("1")) {
									DalleRioGataUtil.endRegist(map);
								}
							}

							// Code 18 is sent after analytics and before storage, as in the login
							// flow.
							DalleRio.DalleRioHandler
									.sendEmptyMessage(18);

							String need_bind_str = mGaeaAccountRs.data.account_type ;
							// account_type is read as an int to pick the branch: 6, 7 or 8 mean a
							// bound account, any other number a guest.
							int need_bind = Integer.parseInt(need_bind_str) ;
							
							// personType is read back from the static, and openId is the account
							// argument of every row written below.
							String personType = DalleRioAccountManager.jointLoginType;
							String account = openId;

							try {

								// Bound accounts are welcomed by the server's loginAccount and
								// stored under that name; the login token fills the slot where the
								// password flows pass the password.
								if (need_bind == 6 || need_bind == 7 || need_bind == 8) {// 已绑定的账号
									// 显示有关联账户的欢迎信息
									showLoginToast(context,"欢迎您， "+ mGaeaAccountRs.data.loginAccount, 0, 0);

									if (DalleRio.db
											.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.insert_gaeaaccount_pwd(
												personType,
												mGaeaAccountRs.data.loginAccount,
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									} else if (!DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.updateGaeaData(
												personType,
												mGaeaAccountRs.data.loginAccount,
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									}
									// The second table is inserted into when empty and updated
									// otherwise, as in the other flows.
									if (DalleRio.db.select_gaeaaccountTwice()
											.getCount() == 0) {
										DalleRio.db.insert_gaeaaccount_pwdTwice(
												personType,
												mGaeaAccountRs.data.loginAccount,
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									} else {
										DalleRio.db.updateGaeaDataTwice(
												personType,
												mGaeaAccountRs.data.loginAccount,
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									}
								} else {// 游客账号

									// Guest display name: gaea sign-ins show 游客 and the user id,
									// e.g. 游客 12345. Other types put 游客 and a space before the
									// nickname unless it already starts with 游客, so Tom gives 游客
									// Tom while 游客Tom is kept as is.
									StringBuilder sb = new StringBuilder();
									if ("gaea".equals(DalleRioAccountManager.jointLoginType)) {
										sb.append("\u6E38\u5BA2" + " " +DalleRio.LOGIN_AUTH_USERID);// \u6E38\u5BA2:游客
									} else if (!nickName.startsWith("\u6E38\u5BA2")) {
										sb = sb.append("\u6E38\u5BA2" + " " +nickName);
									} else {
										sb = sb.append(nickName);
									}

									// Guests get the bind-prompting toast, whose click starts the
									// bind flow, instead of the plain welcome toast.
									showLoginGUSTToast(context,"欢迎您， " +sb.toString(), 0, 0);

									// Guest rows store the built display name together with openId
									// and the token.
									if (DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.insert_gaeaaccount_pwd(personType,
												sb.toString(),
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									} else if (!DalleRio.db.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.updateGaeaData(
												personType,
												sb.toString(),
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									}
									if (DalleRio.db.select_gaeaaccountTwice().getCount() == 0) {
										DalleRio.db.insert_gaeaaccount_pwdTwice(
												personType,
												sb.toString(),
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									} else {
										DalleRio.db.updateGaeaDataTwice(
												personType,
												sb.toString(),
												account,
												DalleRio.LOGIN_AUTH_TOKEN,
												DalleRio.LOGIN_AUTH_USERID,
												mGaeaAccountRs.data.account_type,
												INTERFACE_FASEREGIST);
									}
								}// else

							} catch (Exception e) {
								// Storage failures are only printed; certification and the
								// listener still follow.
								e.printStackTrace();
							}

							// Certification starts only after a successful quick sign-in.
							realnameCertification();
						} else {
							// Failure text for non-zero codes goes out through code 5.
							Message msg = new Message();
							msg.what = 5;
							HashMap<String, Object> ToastMap = new HashMap<String, Object>();
							ToastMap.put("msg", message);
							msg.obj = ToastMap;
							DalleRio.DalleRioHandler.sendMessage(msg);
						}

						// Same notice gating as the other flows; the listener receives
						// jointLoginType as it stands when the call happens.
						if (DalleRioNoticeDialog.haveNotice) {
							if ("3".equals(DalleRioNoticeDialog.notice_position)) {// 有登录后公告显示
								DalleRioLogUtil.i(TAG, "有登录后公告显示");
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										DalleRioNoticeDialog.showNoticeDialog(context,new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (IGaeaLoginCenterListener == null) {
													DalleRioLogUtil.i(TAG,"gaealoginCenterListener is null");
												}
												IGaeaLoginCenterListener.onComplete(jointLoginType, code, message,DalleRio.LOGIN_AUTH_DATA);
											}
										});
									}
								});

							} else {
								if (IGaeaLoginCenterListener == null) {
									DalleRioLogUtil.i(TAG,"gaealoginCenterListener is null");
								}
								IGaeaLoginCenterListener.onComplete(jointLoginType, code, message, DalleRio.LOGIN_AUTH_DATA);
							}
							
						}else {
							if (IGaeaLoginCenterListener == null) {
								DalleRioLogUtil.i(TAG,"gaealoginCenterListener is null");
							}
							IGaeaLoginCenterListener.onComplete(jointLoginType, code, message, DalleRio.LOGIN_AUTH_DATA);
						}

							
						}//if (mGaeaAccountRs != null)

					}// onComplete

					// Transport failures report jointLoginType with -2, -3 or -4 after codes 5 and
					// 4.
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(jointLoginType, -2, ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(jointLoginType, -3, ex.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(jointLoginType, -4, ex.getMessage(), "");
					}
				});

            }
		}

	}

	/**
	 * Binds username and password to the session identified by loginToken; type is sent as given,
	 * bindToken only when non-empty, and gameID is not sent. On success the session keeps its user
	 * id and token, the account is stored under the entered username and password, and the
	 * real-name check is not started.
	 */
	public static void gaeaBindRequest(final Context context, String loginToken,
			String username, String password, String type, String bindToken,
			final Dialog mNeedDismissDialog,
			DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {

		final DalleRio.IGaeaLoginCenterListener IGaeaLoginCenterListener = gaealoginCenterListener;

		Message pd_msg = new Message();
		pd_msg.what = 3;
		pd_msg.obj = "正在绑定，请等待...";
		// Code 3 with the binding text; the reply callback always follows it with code 4.
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("loginToken", loginToken);
		parameters.put("username", username);
		parameters.put("password", password);
		parameters.put("channel", "gaea");
		parameters.put("type", type);
		
		if (!TextUtils.isEmpty(bindToken)) {
			parameters.put("bindToken", bindToken);
		}

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_BIND_ACCOUNT_URL,
				parameters, "POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						Gson gson = new Gson();
						GaeaAccountRs mGaeaAccountRs = null ;
						try {
							mGaeaAccountRs = gson.fromJson(response, GaeaAccountRs.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mGaeaAccountRs == null) {
							DalleRio.DalleRioHandler.sendEmptyMessage(4);
							// An unreadable reply reports -100 with the raw response under
							// INTERFACE_BIND.
							IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, -100, "服务端数据错误！\n" + response, "");
							return;
						}
						
						if (mGaeaAccountRs != null) {
							// The reply's data block is replaced by a fresh entity holding the
							// current user id, so the rows below use LOGIN_AUTH_USERID as guid
							// whatever the server returned.
							mGaeaAccountRs.data = new GaeaAccountEntity();
							mGaeaAccountRs.data.guid = DalleRio.LOGIN_AUTH_USERID;
							
							// account_type comes from the request type: 1 gives 7 and 3 gives 6;
							// any other type leaves the fresh entity's value unset.
							if ("1".equals(type)) {
								mGaeaAccountRs.data.account_type = "7";
							}else if ("3".equals(type)) {
								mGaeaAccountRs.data.account_type = "6";
							}
						
							String codeStr = mGaeaAccountRs.retCode ;
							String messageTEMP = mGaeaAccountRs.retCn ;
							int codeInt ;
							try {
								// A missing or non-numeric retCode becomes -100 with the raw reply
								// as the message.
								codeInt = Integer.parseInt(codeStr);
							} catch (NumberFormatException e) {
								codeInt = -100 ;
								messageTEMP = "服务端数据错误！\n" + response ;
								e.printStackTrace();
							}
							
							final String message = messageTEMP ;
							final int code = codeInt ;
							
							DalleRioLogUtil.i(TAG, "code="+code+";message="+message);
							
							Message pd_msg = new Message();
							pd_msg.what = 4;
							DalleRio.DalleRioHandler.sendMessage(pd_msg);

							if (code == 0) {
								// 绑定成功
								DalleRioLogUtil.i(TAG, "if(code==0)");

								// Rebuilds LOGIN_AUTH_DATA from the existing session values, since
								// binding does not replace them.
								JSONObject mjsonObject = new JSONObject();
								try {
									mjsonObject.put("user_id", DalleRio.LOGIN_AUTH_USERID);
									mjsonObject.put("sign", DalleRio.LOGIN_AUTH_TOKEN);
								} catch (JSONException e1) {
									e1.printStackTrace();
									Message msg = new Message();
									msg.what = 5;
									HashMap<String, Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("msg", "解析数据失败！");
									msg.obj = ToastMap;
									DalleRio.DalleRioHandler.sendMessage(msg);

									// A JSON build failure is shown through code 5 and reported as
									// -2, ending the callback before analytics and storage.
									IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, -2, e1.getMessage(), "");
									return;
								}
								DalleRio.LOGIN_AUTH_DATA = mjsonObject.toString();

								Map<String, String> map = new HashMap<String, String>();
								map.put("accountType", "gaea");
								map.put("gaeaID", DalleRio.LOGIN_AUTH_USERID);
								// A successful bind is counted through endRegist with accountType
								// gaea.
								DalleRioGataUtil.endRegist(map);

								// 绑定成功后，刷新消息中心
								DalleRioMyfloatView.requestRedPointMsg();
								// The caller's dialog goes to the handler as code 2 only when it
								// is not null.
								if (mNeedDismissDialog != null) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = mNeedDismissDialog;
									DalleRio.DalleRioHandler.sendMessage(msg);
								}

								// Welcome text uses the bound username.
								showLoginToast(context, "欢迎您， " + username,
										0, 0);

								try {// 存入登录账号在本地数据库
									if (DalleRio.db
											.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										// Rows store the entered username and password with the
										// guid and account_type set above and INTERFACE_BIND as
										// the source.
										DalleRio.db.insert_gaeaaccount_pwd("gaea",
												username,
												username,
												password,
												mGaeaAccountRs.data.guid,
												mGaeaAccountRs.data.account_type,
												INTERFACE_BIND);
									} else if (!DalleRio.db
											.isHaveGaeaColumn(DalleRio.LOGIN_AUTH_USERID)) {
										DalleRio.db.updateGaeaData("gaea",
												username,
												username,
												password,
												mGaeaAccountRs.data.guid,
												mGaeaAccountRs.data.account_type,
												INTERFACE_BIND);
									}
									if (DalleRio.db.select_gaeaaccountTwice()
											.getCount() == 0) {
										DalleRio.db.insert_gaeaaccount_pwdTwice(
												"gaea", username, username,
												password,
												mGaeaAccountRs.data.guid,
												mGaeaAccountRs.data.account_type,
												INTERFACE_BIND);
									} else {
										DalleRio.db.updateGaeaDataTwice("gaea",
												username, username, password,
												mGaeaAccountRs.data.guid,
												mGaeaAccountRs.data.account_type,
												INTERFACE_BIND);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								// 绑定失败
								DalleRioLogUtil.i(TAG, "if(code!=0)");
								// Failure text for non-zero codes goes out through code 5.
								Message msg = new Message();
								msg.what = 5;
								HashMap<String, Object> ToastMap = new HashMap<String, Object>();
								ToastMap.put("msg", message);
								msg.obj = ToastMap;
								DalleRio.DalleRioHandler.sendMessage(msg);
							}
							// Same notice gating as the other flows, reporting INTERFACE_BIND.
							if (DalleRioNoticeDialog.haveNotice) {
								if ("3".equals(DalleRioNoticeDialog.notice_position)) {// 有登录后公告显示
									DalleRioLogUtil.i(TAG, "有登录后公告显示");
									((Activity) context).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											DalleRioNoticeDialog.showNoticeDialog(context,new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, code, message, DalleRio.LOGIN_AUTH_DATA);
												}
											});
										}
									});

								} else {
									IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, code, message, DalleRio.LOGIN_AUTH_DATA);
								}
								
							}else {
								IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, code, message, DalleRio.LOGIN_AUTH_DATA);
							}

						}
					}

					// Transport failures report INTERFACE_BIND with -2, -3 or -4 after codes 5 and
					// 4.
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, -2, ex.getMessage(), "");
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, -3, ex.getMessage(), "");
					}

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						IGaeaLoginCenterListener.onComplete(INTERFACE_BIND, -4, ex.getMessage(), "");
					}
				});

	}

	/**
	 * Asks the server to send a token to mobile, with config passed through as given. No progress
	 * or text is shown on success, and the listener gets retCode and retCn from the reply. The
	 * failure handlers still send code 4, although no code 3 is sent here.
	 */
	public static void gaeaSendToken(Context context, String mobile,
			String config,
			final DalleRio.IGaeaSendTokenListener mIGaeaSendTokenListener) {

		Map<String, String> parameters = new TreeMap<String, String>();
		parameters.put("mobile", mobile);
		parameters.put("config", config);
		parameters.put("channel", "gaea");

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_SEND_TOKEN_URL,
				parameters, "POST", new DalleRio.IRequestListener() {

					@Override
					public void onComplete(String response) {
						DalleRioLogUtil.i(TAG, "response==" + response);

						// These defaults decide the result when fields are missing: a reply that
						// is not JSON or lacks retCode reports -1 with message OK, and a present
						// retCn replaces OK.
						int retCode = -1;
						String retMsg = "OK";

						JSONObject responseJSON;
						try {
							responseJSON = new JSONObject(response);
							DalleRioLogUtil.i(TAG, "responseJSON==" + responseJSON);
							if (!responseJSON.isNull("retCode")) {
								retCode = responseJSON.getInt("retCode");
							}
							if (!responseJSON.isNull("retCn")) {
								retMsg = responseJSON.getString("retCn");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						mIGaeaSendTokenListener.onComplete(retCode, retMsg);
					}

					@Override
					public void onIOException(IOException ex) {

						// All three transport failures report -2 with the exception message.
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						mIGaeaSendTokenListener.onComplete(-2, ex.getMessage());
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						mIGaeaSendTokenListener.onComplete(-2, ex.getMessage());
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						mIGaeaSendTokenListener.onComplete(-2, ex.getMessage());
					}
				});

	}// gaeaSendToken()
	
	/**
	 * Submits realName, identityCard, mobile and the code in yzm for the current session, with the
	 * progress text for certifying. The reply's retCode, retMsg, retCn and data go to the
	 * listener; each transport failure reports -2 with empty strings.
	 */
	public static void gaeaRealnameCertification(Context context,String realName,String identityCard,String mobile,String yzm,
			final DalleRio.IGaeaPassPortPostListener mIGaeaPassPortPostListener){
		
		Message pd_msg = new Message();
		pd_msg.what = 3;
		pd_msg.obj = "正在认证，请等待...";
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
		// Uses the token stored by the last successful login, registration or quick sign-in.
		parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.put("realName", realName);
		parameters.put("identityCard", identityCard);
		parameters.put("mobile", mobile);
        // yzm is sent under the key bindToken.
        parameters.put("bindToken", yzm);

		parameters.put("channel", "gaea");

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_REALNAME_CERTIFICATION_URL,
				parameters, "POST", new DalleRio.IRequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onComplete(String response) {

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);
						
						// Only a non-empty reply is parsed and passed to the listener.
						if (!TextUtils.isEmpty(response)) {
							
							String retCode ;
							String retMsg = null ;
							String retCn = null ;
							String data = null ;
							int retCodei = -1;
							
							JSONObject json_response;
							// getString throws when retCode, retMsg or retCn is missing, which
							// skips the remaining reads and leaves retCodei at -1. For example,
							// {"retCode":"0","retCn":"ok"} throws at retMsg, so the listener gets
							// -1, null, null, null.
							try {
								json_response = new JSONObject(response);
								
								retCode = json_response.getString("retCode") ;
								retMsg = json_response.getString("retMsg");
								retCn = json_response.getString("retCn");
								
								// data stays null when the key is absent or holds JSON null; the
								// certification helpers depend on that difference.
								if (!json_response.isNull("data")) {
									data = json_response.getString("data");
								}
								
								retCodei = Integer.parseInt(retCode);
								DalleRioLogUtil.i(TAG, "json_response="+json_response);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}catch (NumberFormatException e) {
								retCodei = -1;
							}
							
							mIGaeaPassPortPostListener.onComplete(retCodei, retMsg, retCn, data);
							
						}
					}
				});
		
	}
	
	/**
	 * Queries the current session's status and passes the reply to the listener, parsed the same
	 * way as in gaeaRealnameCertification; both certification helpers below read is_bind from its
	 * data.
	 */
	public static void gaeaIsaddiction(final Context context,
			final DalleRio.IGaeaPassPortPostListener mIGaeaPassPortPostListener){
		
		// 准备参数
		Map<String, String> parameters = new TreeMap<String, String>();
		// Sends the stored session token, so it is only meaningful after a successful sign-in.
		parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.put("channel", "gaea");

		// Code 3 is sent after the map is built and before the request; the callbacks follow it
		// with code 4.
		Message pd_msg = new Message();
		pd_msg.what = 3;
		pd_msg.obj = "请等待...";
		DalleRio.DalleRioHandler.sendMessage(pd_msg);

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_IS_ADDICTION,
				parameters, "POST", new DalleRio.IRequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onIOException(IOException ex) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("msg", "发生未知错误！");
						msg.obj = ToastMap;
						DalleRio.DalleRioHandler.sendMessage(msg);

						Message exception_msg = new Message();
						exception_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(exception_msg);

						// Transport failures pass an empty string as data, not null.
						mIGaeaPassPortPostListener.onComplete(-2, ex.getMessage(), "", "");
						
					}
					
					@Override
					public void onComplete(String response) {

						Message pd_msg = new Message();
						pd_msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(pd_msg);

						// Only a non-empty reply reaches the listener.
						if (!TextUtils.isEmpty(response)) {
							
							String retCode ;
							String retMsg = null ;
							String retCn = null ;
							String data = null ;
							int retCodei = -1;
							
							JSONObject json_response;
							// A missing retCode, retMsg or retCn stops the reads and leaves -1 for
							// the code.
							try {
								json_response = new JSONObject(response);
								
								retCode = json_response.getString("retCode") ;
								retMsg = json_response.getString("retMsg");
								retCn = json_response.getString("retCn");
								
								if (!json_response.isNull("data")) {
									data = json_response.getString("data");
								}
								
								retCodei = Integer.parseInt(retCode);
								DalleRioLogUtil.i(TAG, "json_response="+json_response);
								
							} catch (JSONException e) {
								e.printStackTrace();
							}catch (NumberFormatException e) {
								retCodei = -1;
							}
							
							mIGaeaPassPortPostListener.onComplete(retCodei, retMsg, retCn, data);
							
						}
					}
				});

		
	}
	
	/**
	 * Shows a single-button dialog that cannot be cancelled from outside, using the default icon
	 * and localized title, text and button. It is skipped only when context is an Activity that is
	 * finishing, so other contexts go straight to the builder.
	 */
	static void accountShowAlert( Context context) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return ;
			}
		}
		
		int icon = DalleRioUtil.getGaeaDefaultIcon(context);
		
		new MaterialDialog.Builder(context)
		.iconRes(icon)
		.limitIconToDefaultSize()
		.title(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertTitle(context))
		.content(DalleRioGaeaLanguageManage.DalleRioLanguageManageAutoregistError(context))
		.positiveText(DalleRioGaeaLanguageManage.DalleRioLanguageManageRegCodeCheckAlertSure(context))
		.cancelable(false) // 点击外部不可取消
		.callback(new MaterialDialog.ButtonCallback() {// 回调接口，两个回调只需要实现一个，onPositive为点击确认按钮的操作，onNegative为点击取消按钮的操作
					@Override
					public void onPositive(MaterialDialog dialog) {
						dialog.dismiss();
					}
				}).show();
		}
	
	
	/**
	 * Shows the welcome toast at the top center. Every call in this class passes delay 0 and color
	 * 0, and taps on its start icon, end icon or message are only logged.
	 */
	static void showLoginToast(final Context context, String message, int showDelayedMillis,int textColor) {
		
		// Returns early for a finishing Activity so no toast is attached to a closing screen.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return ;
			}
		}
		
		int icon = DalleRioUtil.getGaeaDefaultIcon(context);
		GaeaZKToast makeZKToast = GaeaZKToast.makeZKToast(context, message, icon, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == GaeaZKToast.ID_zktoast_iv_start) {
							DalleRioLogUtil.i(TAG, "点击了zktoast_iv_start");
						}
						if (v.getId() == GaeaZKToast.ID_zktoast_iv_end) {
							DalleRioLogUtil.i(TAG, "点击了zktoast_iv_end");
						}
						if (v.getId() == GaeaZKToast.ID_zktoast_tv_message) {
							DalleRioLogUtil.i(TAG, "点击了zktoast_tv_message");
						}
					}
				});

		// Logs the color in hex: 0 prints as 0 and 0xFFFFFFFF as ffffffff.
		DalleRioLogUtil.i(TAG, "toast textColor="
				+ Integer.toHexString(textColor));

		makeZKToast.setTextColor(textColor);
		makeZKToast.setShowAnimations(android.R.style.Animation_Translucent);

		makeZKToast.showDelayed(5000, showDelayedMillis, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -1,
				20);
	}

	/**
	 * Guest variant of the welcome toast: its icon is looked up by the resource name
	 * com_zkgaeatoast_tvbind_background, and a tap logs the event gaeaSDKWelcomeBinding and starts
	 * DalleRio.gaeaBind with -1 and -1.
	 */
	static void showLoginGUSTToast(final Context context, String message, int showDelayedMillis,@ColorInt int textColor) {
		
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return ;
			}
		}
		
		int icon = DalleRioRhelperUtil.getDrawableResIDByName(context, "com_zkgaeatoast_tvbind_background");
		GaeaZKGaeaToast makeZKToast = GaeaZKGaeaToast.makeZKToast(context, message, icon, 0,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DalleRioGataUtil.setEvent("gaeaSDKWelcomeBinding");
						
						DalleRio.gaeaBind("-1", "-1", context);
						
					}
				});

		DalleRioLogUtil.i(TAG, "toast textColor="
				+ Integer.toHexString(textColor));
		
		// The countdown is set to 5000, while showDelayed below receives 5200.
		makeZKToast.setCountdownProgress(5000);
		makeZKToast.setTextColor(textColor);
		makeZKToast.setShowAnimations(android.R.style.Animation_Translucent);

		makeZKToast.showDelayed(5200, showDelayedMillis, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -1,
				20);
	}
	
	/**
	 * Called after each successful login, registration and quick sign-in. When is_open is set, it
	 * queries the status and shows the certification dialog only if data holds is_bind 0. A
	 * missing is_bind, null data or any other value shows nothing, and the dialog's result is
	 * ignored.
	 */
	public static void realnameCertification(){
		
		if (RealnameCertificationDialog.is_open) {
			
			gaeaIsaddiction(DalleRio.context, new DalleRio.IGaeaPassPortPostListener() {

				@Override
				public void onComplete(int retCode, String retMsg, String retCn,
						String data) {
					DalleRioLogUtil.i(TAG, "retCode="+retCode);
					DalleRioLogUtil.i(TAG, "retMsg="+retMsg);
					DalleRioLogUtil.i(TAG, "retCn="+retCn);
					DalleRioLogUtil.i(TAG, "data="+data);
					
					// A transport failure passes an empty string, which is not null, so the JSON
					// parse below fails and is only printed.
					if (data != null) {
						
						JSONObject dataj;
						try {
							dataj = new JSONObject(data);
							
							if (!dataj.isNull("is_bind")) {
								String is_bind = dataj.getString("is_bind");
								if ("0".equals(is_bind)) {
									
									RealnameCertificationDialog.showRealnameCertificationDialog
									(new RealnameCertificationDialog.IGaeaCertificationListener() {
										
										@Override
										public void onComplete(int retCode, String retMsg, String retCn,
												String data) {
											
										}
									});
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					
				}
			});
			
		}
	} 
	
	/**
	 * Pre-payment check that answers the listener with 2 when is_open_beforepay is off, 3 when the
	 * reply had no data, 4 when data is not valid JSON and 5 when is_bind is anything but 0;
	 * otherwise the dialog reports to it.
	 */
	public static void realnameCertification_beforepay(final RealnameCertificationDialog.IGaeaCertificationListener
			mIGaeaCertificationListener){
		
		if (RealnameCertificationDialog.is_open_beforepay) {
			// Copies the pay-time cancelable setting into the shared is_cancelable before the
			// dialog can open; the value stays set after this call.
			RealnameCertificationDialog.is_cancelable = RealnameCertificationDialog.is_cancelable_beforepay ;
			
			gaeaIsaddiction(DalleRio.context, new DalleRio.IGaeaPassPortPostListener() {

				@Override
				public void onComplete(int retCode, String retMsg, String retCn,
						String data) {
					DalleRioLogUtil.i(TAG, "retCode="+retCode);
					DalleRioLogUtil.i(TAG, "retMsg="+retMsg);
					DalleRioLogUtil.i(TAG, "retCn="+retCn);
					DalleRioLogUtil.i(TAG, "data="+data);
					
					// A transport failure passes an empty string as data, which is not null, so
					// new JSONObject throws and the listener gets 4.
					if (data != null) {
						
						JSONObject dataj;
						try {
							// is_bind defaults to 1, so data without it counts as certified: {}
							// gives 5, while {"is_bind":"0"} opens the dialog.
							String is_bind = "1" ;
							dataj = new JSONObject(data);
							
							if (!dataj.isNull("is_bind")) {
								is_bind = dataj.getString("is_bind");
							}
							if ("0".equals(is_bind)) {
								
								RealnameCertificationDialog.showRealnameCertificationDialog(mIGaeaCertificationListener);
								
							}else {
								mIGaeaCertificationListener.onComplete(5, "已认证", "已认证", null);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							mIGaeaCertificationListener.onComplete(4, "JSONException", "JSONException", null);
						}
						
					}else {
						mIGaeaCertificationListener.onComplete(3, "无认证数据", "无认证数据", null);
					}
					
					
				}
			});
			
		}else {
			// With pre-payment certification off, no request is made and the listener is answered
			// at once.
			mIGaeaCertificationListener.onComplete(2, "不用认证", "不用认证", null);
		}
	}
	
	
	
}
