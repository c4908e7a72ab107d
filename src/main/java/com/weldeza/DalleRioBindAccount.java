/*
 * Shows a dialog that binds the session either to a username and password or to a phone number
 * with an SMS check code, then submits the bind through DalleRioAccountManager. The public entry
 * points first set up the dialog in initDalleRioGaeaBind, then dallerioBindStart shows it and
 * wires the listeners. That order matters because the listeners and styling use view fields that
 * only initialisation assigns. All state is static, so the chosen bind mode, the
 * nickName/openId/jointLogin values and the resend countdown carry over between openings. The
 * check-code button is held back by a one-second Timer whose thread posts its view updates to the
 * UI thread.
 */
package com.weldeza;

import static com.dallerio.android.DalleRio.DalleRioHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DalleRioBindAccount {
	private static final String TAG = "DalleRioBindAccount";
	private static Button gaeaBindback, bindSubmit;
	private static ImageView logo;
	/**
	 * These view fields are reassigned on every initialisation because setContentView inflates a
	 * fresh layout, so the timer tasks always reach whichever check-code view is current.
	 */
	static EditText edtBindAccount,  edtBindPassword, edtBindRePassword;
	static Dialog dialogBind;
	private static Context dialogBindContext;
	private static TextView tv_change_bind_type;
	static TextView tv_send_checkcode;
	static TextView tv_gaeaUserAgreement_1;
	static TextView tv_gaeaUserAgreement_2;

	/**
	 * Only the distinctness of the two mode codes matters; currentBindType starts in phone mode
	 * and, being static, keeps the last mode chosen when the dialog is reopened.
	 */
	private static final int BINDTYPE_USERNAME_PASSWORD = 1001;
	private static final int BINDTYPE_PHONENUM_CHECKCODE = 1002;
	static int currentBindType = BINDTYPE_PHONENUM_CHECKCODE;

	/**
	 * Set only by dalleRioGaeaBindNoAgreement; dalleRioGaeaBind leaves these as they were, so a
	 * bind started there reuses values from an earlier call, or null if none was made.
	 */
	static String nickName;
	static String openId;
	static String jointLogin;

	private static void initDalleRioGaeaBind(Context context) {
		// Hands the second login-centre dialog to DalleRioHandler with what 2 before the bind
		// dialog is built; the log line labels this a dismiss.
		if(WeldeZaCenterTwice.loginCenterTwicedialog != null){
			Message msg = new Message();
			msg.what = 2;
			msg.obj = WeldeZaCenterTwice.loginCenterTwicedialog;
			DalleRioLogUtil.i("Dialog", "dismiss:" + WeldeZaCenterTwice.loginCenterTwicedialog);
			DalleRioHandler.sendMessage(msg);
		}
		// The agreement dialog is dismissed and its reference cleared so later code does not find
		// a closed dialog still stored there.
		if(DalleRioUserAgreementDialog.userAgreementDialog != null){
			DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
			DalleRioUserAgreementDialog.userAgreementDialog = null;
		}
		// The Dialog is reused while the context stays the same and rebuilt for a new one, since a
		// Dialog belongs to the context it was created with.
		if (dialogBind == null || dialogBindContext != context) {
			dialogBind = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
			dialogBindContext = context;
		}

		dialogBind.setCancelable(false);
		// Setting the content view on each opening replaces every child view, so all the
		// findViewById lookups below must run again rather than reuse views from an earlier
		// opening.
		dialogBind.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context, "com_dallerio_skinlayout_regist_comm"));
		edtBindAccount = (EditText) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistaccount"));

		edtBindPassword = (EditText) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistpassword"));
		edtBindRePassword = (EditText) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistrepassword"));
		tv_change_bind_type = (TextView) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_change_regist_type"));
		tv_send_checkcode = (TextView) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_send_checkcode"));
		bindSubmit = (Button) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistsubmit"));
		gaeaBindback = (Button) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "gaearegistback"));
		logo = (ImageView) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "root2_logo"));
		logo.setVisibility(View.VISIBLE);

		tv_gaeaUserAgreement_1 = (TextView) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_1"));
		tv_gaeaUserAgreement_1.setText("绑定即表示您同意");
		tv_gaeaUserAgreement_2 = (TextView) dialogBind.findViewById(DalleRioRhelperUtil.getIdResIDByName(context, "tv_gaeaUserAgreement_2"));

		// With no privacy notice configured, both agreement texts are hidden; the click listener
		// below is still attached but cannot be reached on a gone view.
		if (!DalleRioPrivacyDialog.havePrivacy) {
			tv_gaeaUserAgreement_1.setVisibility(View.GONE);
			tv_gaeaUserAgreement_2.setVisibility(View.GONE);
		}

		tv_gaeaUserAgreement_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The notice is shown with the global DalleRio.context rather than the passed
				// context, and its button listener does nothing further.
				DalleRioPrivacyDialog.showNoticeDialog(DalleRio.context,new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				
			}
		});
		
		DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context,bindSubmit);
		// Applies the current mode to the hints, input types and switch label; without it a
		// reopened dialog would show the layout's defaults whatever currentBindType holds.
		onBindTypeChanged(context);

	}

	private static void onBindTypeChanged(Context context) {
		// Each branch sets the switch label to the other mode, for example username mode shows the
		// phone-mode label, because tapping it flips to that mode.
		if (currentBindType == BINDTYPE_USERNAME_PASSWORD) {
			edtBindAccount.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputName(context));
			edtBindPassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputPwd(context));
			edtBindRePassword.setHint(DalleRioGaeaLanguageManage.DalleRioLanguageManageInputRePwd(context));
			// In phone mode the same password field takes plain digits as the check code; the
			// repeat field's input type is never set in either branch.
			edtBindAccount.setInputType(InputType.TYPE_CLASS_TEXT);
			edtBindPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			tv_send_checkcode.setVisibility(View.GONE);
			tv_change_bind_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_bind_tv_change_bind_type_phone")));
		} else if (currentBindType == BINDTYPE_PHONENUM_CHECKCODE) {
			edtBindAccount.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistaccount_hint_phone")));
			edtBindPassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistpassword_hint_phone")));
			edtBindRePassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistrepassword_hint_phone")));
			edtBindAccount.setInputType(InputType.TYPE_CLASS_PHONE);
			edtBindPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv_send_checkcode.setVisibility(View.VISIBLE);
			tv_change_bind_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_bind_tv_change_bind_type_username")));
		}
	}

	/**
	 * The bind dialog is built and shown only after the user agreement dialog's confirm click.
	 */
	public static void dalleRioGaeaBind(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		DalleRioUserAgreementDialog.showAgreementDialog(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDalleRioGaeaBind(context);
				dallerioBindStart(context, gaealoginCenterListener);
			}
		});

	}

	/**
	 * Stores the identity values that the submit handler's fast registration uses, then opens the
	 * dialog without the agreement step.
	 */
	public static void dalleRioGaeaBindNoAgreement(final Context context,String nickName, String openId, String jointLogin,DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		DalleRioBindAccount.openId = openId;
		DalleRioBindAccount.nickName = nickName;
		DalleRioBindAccount.jointLogin = jointLogin;
		initDalleRioGaeaBind(context);
		dallerioBindStart(context, gaealoginCenterListener);
	}

	private static void dallerioBindStart(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		bindSubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context, "com_dallerio_login_selector_comm"));
		logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,"com_dallerio_dallerio_comm_logo"));

		// context must be an Activity or this cast throws; for a finishing Activity the dialog is
		// not shown, yet the listeners below are still attached.
		if (!((Activity) context).isFinishing()) {
			dialogBind.show();
		}
		tv_change_bind_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentBindType == BINDTYPE_PHONENUM_CHECKCODE) {
					currentBindType = BINDTYPE_USERNAME_PASSWORD;
				} else if (currentBindType == BINDTYPE_USERNAME_PASSWORD) {
					currentBindType = BINDTYPE_PHONENUM_CHECKCODE;
				}
				onBindTypeChanged(context);
			}
		});

		tv_send_checkcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mobile = edtBindAccount.getText().toString();
				// An empty number only shows a prompt; otherwise the button is disabled at once so
				// repeated taps cannot send a second request while the first is pending.
				if (!TextUtils.isEmpty(mobile)) {
					tv_send_checkcode.setClickable(false);
					tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
					
					DalleRioAccountManager.gaeaSendToken(context, mobile, "quick_bind", new DalleRio.IGaeaSendTokenListener() {
						@Override
						public void onComplete(int code, final String message) {
							// On success the countdown keeps the button disabled; on any other
							// code the button is re-enabled and the server message shown, posted
							// to the UI thread because the callback may arrive on another thread.
							if (code == 0) {
								startCountdown();
							} else {
								((Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tv_send_checkcode.setClickable(true);
										tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
										DalleRio.ShowToast(context, message);
									}
								});
							}
						}
					});
					
				} else {
					DalleRio.ShowToast(context, "请输入有效的手机号码");
				}
			}
		});
		
		// Reopening the dialog while a countdown is still running restores the disabled state and
		// the remaining count, e.g. a count of 40 shows 40 followed by the wait suffix.
		if (countdown_count > 0) {
			tv_send_checkcode.setClickable(false);
			tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
			// DalleRio.context supplies the suffix string here, matching the timer tasks, while
			// the else branch uses the passed context.
			tv_send_checkcode.setText(countdown_count + DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
		} else {
			tv_send_checkcode.setClickable(true);
			tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
			tv_send_checkcode.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_send_checkcode_send")));
		}
		
		gaeaBindback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the bind dialog with what 2, the same message used for the login-centre
				// dialog during setup, then reopens the second login-centre dialog if it exists,
				// else the main login centre.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogBind;
				DalleRioHandler.sendMessage(msg);
				if(WeldeZaCenterTwice.loginCenterTwicedialog != null){
					WeldeZaCenterTwice.loginCenterTwicedialog.show();
				}else{
					WeldeZaCenter.dialogLoginCenter.show();
				}
			}
		});
		bindSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String bindAccount = edtBindAccount.getText().toString();

				final String bindPwd = edtBindPassword.getText().toString();

				final String bindRepwd = edtBindRePassword.getText().toString();

				// All three fields must be filled in either mode; an empty password or repeat
				// field reports the same account-is-null text as an empty account.
				if (TextUtils.isEmpty(bindAccount)) {
					Message msg = new Message();
					msg.what = 5;
					// what 5 carries a map holding the context and the message text for
					// DalleRioHandler to display.
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRioHandler.sendMessage(msg);
				} else if (TextUtils.isEmpty(bindPwd)) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg",DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRioHandler.sendMessage(msg);
				} else if (TextUtils.isEmpty(bindRepwd)) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRioHandler.sendMessage(msg);
				} else {
					// The match check runs only in username mode; in phone mode the password field
					// holds the check code, so the two fields are not compared.
					if (currentBindType != BINDTYPE_PHONENUM_CHECKCODE && !bindPwd.equals(bindRepwd)) {
						Message msg = new Message();
						msg.what = 5;
						HashMap<String, Object> ToastMap = new HashMap<String, Object>();
						ToastMap.put("context", context);
						ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
						msg.obj = ToastMap;
						DalleRioHandler.sendMessage(msg);
					}else{
						Message pd_msg = new Message();
						pd_msg.what = 3;
						DalleRioHandler.sendMessage(pd_msg);
						// A fast registration using the stored nickName, openId and jointLogin
						// runs first; the bind request is sent only when it returns code 0, using
						// DalleRio.LOGIN_AUTH_TOKEN.
						DalleRioAccountManager.gaeaFastRegist(context, nickName, openId, jointLogin, null,new DalleRio.IGaeaLoginCenterListener() {
							@Override
							public void onComplete(String type, int code,
									String message, String data) {
								DalleRioLogUtil.i(TAG,"type="+type+";code="+code+";message="+message);
								if(code==0){
									// In phone mode the repeat field goes in the fourth argument
									// with type "1" and the check code from the password field
									// goes sixth; in username mode the password goes fourth with
									// type "3" and the sixth is null.
									if (currentBindType == BINDTYPE_PHONENUM_CHECKCODE) {
										DalleRioAccountManager.gaeaBindRequest(context, DalleRio.LOGIN_AUTH_TOKEN, bindAccount, bindRepwd, "1", bindPwd, dialogBind, gaealoginCenterListener);
									}else{
										DalleRioAccountManager.gaeaBindRequest(context, DalleRio.LOGIN_AUTH_TOKEN, bindAccount, bindPwd, "3", null, dialogBind, gaealoginCenterListener);
									}
								}else{
									Message msg = new Message();
									msg.what = 5;
									HashMap<String, Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("context", context);
									ToastMap.put("msg", message);
									msg.obj = ToastMap;
									DalleRioHandler.sendMessage(msg);
								}
							}
						});
					}
					
				}
			}
		});

	}
	/**
	 * Shared by startCountdown and RequestTimerTask; both cancel and null the timer at zero so the
	 * next send creates a fresh one, since a cancelled Timer cannot schedule again.
	 */
	static Timer timer = null;
	private static TimerTask mTimerTask = null;
	/**
	 * Seconds left before the check-code button is enabled again; dallerioBindStart also reads it
	 * to restore the button state on reopening.
	 */
	static int countdown_count; // 倒计时次数

	/**
	 * Runs the same per-second tick as the task built in startCountdown, and also cancels and
	 * clears mTimerTask when the count reaches zero.
	 */
	public static class RequestTimerTask extends TimerTask {
		@Override
		public void run() {
			// The count changes on the timer thread and is read on the UI thread, so the text
			// shows whatever value the posted Runnable sees when it runs.
			countdown_count--;
			DalleRioLogUtil.i(TAG, "倒计时：" + countdown_count);
			((Activity) DalleRio.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tv_send_checkcode.setText(countdown_count + DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
				}
			});
			if (countdown_count == 0) {
				((Activity) DalleRio.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_send_checkcode.setClickable(true);
						tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
						tv_send_checkcode.setText(DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_send")));
					}
				});
				mTimerTask.cancel();
				mTimerTask = null;
				timer.cancel();
				timer = null;
			}
		}

	}

	static void startCountdown() {
		DalleRioLogUtil.i(TAG, "倒计时开始");
		// A timer from a run still in progress is reused, and any pending task is cancelled and
		// purged so the old task stops ticking on the shared count.
		if (timer == null) {
			timer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		timer.purge();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				countdown_count--;
				DalleRioLogUtil.i(TAG, "倒计时：" + countdown_count);
				((Activity) DalleRio.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_send_checkcode.setText(countdown_count + DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
					}
				});
				if (countdown_count == 0) {
					((Activity) DalleRio.context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_send_checkcode.setClickable(true);
							tv_send_checkcode.setBackgroundColor(Color.parseColor("#86BBE9"));
							tv_send_checkcode.setText(DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_send")));
						}
					});
					// Cancelling the timer stops this task and its thread; mTimerTask keeps the
					// old reference, which the next startCountdown cancels again without effect.
					timer.cancel();
					timer = null;
				}
			}
		};
		// The count is reset after the task is built but before scheduling, so the first tick, 100
		// ms later, shows 59, and sixty ticks a second apart bring it to 0 about a minute after
		// the send.
		countdown_count = 60;
		timer.schedule(mTimerTask, 100, 1000);
	}

}
