/*
 * Builds and shows a modal registration dialog with two modes, phone number plus verification code
 * or username plus password, and passes the entered values to
 * DalleRioAccountManager.gaeaRegistRequest. Both public entry points run initDalleRioGaeaRegist to
 * load the layout and bind its views into static fields, then dallerioRegistStart to show the
 * dialog and attach listeners; only one of them shows the user agreement first. The dialog, its
 * views, the current mode and the send-code countdown are all static, so each opening reuses or
 * overwrites them. Dismissing dialogs, showing toasts and the progress step are done by posting
 * Message objects to DalleRio.DalleRioHandler.
 */
package com.weldeza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.privacy.DalleRioPrivacyDialog;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.DalleRioToastUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册类
 */

public class DalleRioRegist {
	static Dialog dialogRegist;
	static EditText edtRegistAccount;
	static EditText edtRegistPassword;
	static EditText edtRegistRePassword;
	static TextView tv_change_regist_type;
	static Button btnForgetPwd;
	static Button btnTwitterLogin;
	static Button btnsinaweibofacebookLogin;
	static Button btnqqweibogoogleLogin;
	static Button registsubmit;
	static Button gaearegistback;
	static ImageView logo;
	private static final String TAG = "DalleRioRegist";
    private static final int REGISTTYPE_USERNAME_PASSWORD = 1001;
    private static final int REGISTTYPE_PHONENUM_CHECKCODE = 1002;
	/**
	 * Static, so the mode chosen last time is kept when the dialog is opened again; typed input is
	 * still cleared by onRegistTypeChanged.
	 */
	static int currentRegistType = REGISTTYPE_PHONENUM_CHECKCODE;
	static TextView tv_gaeaUserAgreement_1;
	static TextView tv_gaeaUserAgreement_2;
	static TextView tv_send_checkcode;

	/**
	 * Seconds left before another code may be requested; 0 means no countdown is running. It is
	 * static, so the locked state survives closing and reopening the dialog.
	 */
	static int countdown_count = 0;

	/**
	 * Timer of the running countdown, if any.
	 */
	private static Timer countdownTimer;

	/**
	 * gaea注册公共部分
	 * @param context
	 */
	private static void initDalleRioGaeaRegist(Context context) {
		// Hands the second login-center dialog to the handler with what 2, the same code the back
		// button uses with this dialog.
		if ( WeldeZaCenterTwice.loginCenterTwicedialog != null) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = WeldeZaCenterTwice.loginCenterTwicedialog;
			DalleRioLogUtil.i("Dialog", "dismiss:" + WeldeZaCenterTwice.loginCenterTwicedialog);
			DalleRio.DalleRioHandler.sendMessage(msg);
		}

		if (DalleRioUserAgreementDialog.userAgreementDialog!=null){
			DalleRioUserAgreementDialog.userAgreementDialog.dismiss();
			DalleRioUserAgreementDialog.userAgreementDialog=null;
		}

		// The dialog is reused only when its owner is this context. A non-Activity context never
		// becomes the owner, so getOwnerActivity stays null and a new dialog is built on every
		// call.
		if (dialogRegist==null || dialogRegist.getOwnerActivity()!=context){
			dialogRegist = new Dialog(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));			
			if (context instanceof Activity) {
				dialogRegist.setOwnerActivity((Activity) context);
			}
		}
		
		dialogRegist.setCancelable(false);
		// The content view is set again even on a reused dialog, which is why every view field
		// below is looked up afresh.
		dialogRegist.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(context,
						"com_dallerio_skinlayout_regist_comm"));
		edtRegistAccount = (EditText) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "gaearegistaccount"));
		edtRegistPassword = (EditText) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "gaearegistpassword"));
		edtRegistRePassword = (EditText) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "gaearegistrepassword"));
		tv_change_regist_type = (TextView) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "tv_change_regist_type"));
		tv_send_checkcode = (TextView) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "tv_send_checkcode"));

		// Restores the greyed, unclickable look with the remaining seconds when a countdown
		// started earlier is still running.
		if(countdown_count > 0){//倒计时还没完成重展示
			tv_send_checkcode.setClickable(false);
			tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
			tv_send_checkcode.setText(countdown_count + DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
		}else{
			tv_send_checkcode.setClickable(true);
			tv_send_checkcode.setBackgroundColor(context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(context,"com_dallerio_logincenter_color_2")));
			tv_send_checkcode.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_send_checkcode_send")));
		}
		
		registsubmit = (Button) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "gaearegistsubmit"));
		gaearegistback = (Button) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "gaearegistback"));
		
		logo = (ImageView) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "root2_logo"));
		logo.setVisibility(View.VISIBLE);

		tv_gaeaUserAgreement_1 = (TextView) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "tv_gaeaUserAgreement_1"));
		tv_gaeaUserAgreement_2 = (TextView) dialogRegist.findViewById(DalleRioRhelperUtil
				.getIdResIDByName(context , "tv_gaeaUserAgreement_2"));
		// The two agreement links are hidden when DalleRioPrivacyDialog.havePrivacy is false.
		if (!DalleRioPrivacyDialog.havePrivacy){
			tv_gaeaUserAgreement_1.setVisibility(View.GONE);
			tv_gaeaUserAgreement_2.setVisibility(View.GONE);
		}


		// Opens the notice dialog from the second agreement link; the confirm handler passed to it
		// does nothing.
		tv_gaeaUserAgreement_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DalleRioPrivacyDialog.showNoticeDialog(DalleRio.context, new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
			}
		});

		DalleRioGaeaLanguageManage.DalleRioLanguageManageSubmit(context, registsubmit);

		// Runs last because it needs every view above to be bound; it also empties all three input
		// fields.
		onRegistTypeChanged(context);
	}

	/**
	 * Applies currentRegistType to hints, input types, the send-code button and the switch label.
	 * Any mode value other than the two constants leaves these unchanged, but the fields are still
	 * cleared.
	 */
	private static void onRegistTypeChanged(Context context) {
		//切换注册类型时清空输入
		edtRegistAccount.setText("");
		edtRegistPassword.setText("");
		edtRegistRePassword.setText("");
		if (currentRegistType==REGISTTYPE_USERNAME_PASSWORD){
			edtRegistAccount.setHint(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageInputName(context));
			edtRegistPassword.setHint(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageInputPwd(context));
			edtRegistRePassword.setHint(DalleRioGaeaLanguageManage
					.DalleRioLanguageManageInputRePwd(context));

			edtRegistAccount.setInputType(InputType.TYPE_CLASS_TEXT);
			// Username mode masks the password field and hides the send-code button.
			edtRegistPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			tv_send_checkcode.setVisibility(View.GONE);
			tv_change_regist_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_change_regist_type_phone")));
		}else if (currentRegistType==REGISTTYPE_PHONENUM_CHECKCODE) {
			edtRegistAccount.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistaccount_hint_phone")));
			edtRegistPassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistpassword_hint_phone")));
			edtRegistRePassword.setHint(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_gaearegistrepassword_hint_phone")));

			// TYPE_CLASS_NUMBER (2) OR TYPE_CLASS_PHONE (3) gives 3, the same value as
			// TYPE_CLASS_PHONE.
			edtRegistAccount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
			// In phone mode the second field takes digits only. At submit its text goes as the
			// last argument of gaeaRegistRequest, while the third field's text fills the password
			// position.
			edtRegistPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv_send_checkcode.setVisibility(View.VISIBLE);
			tv_change_regist_type.setText(context.getString(DalleRioRhelperUtil.getStringResIDByName(context, "zh_cn_regist_tv_change_regist_type_username")));
		}
	}

	/**
	 * 先展示用户协议，确认后打开注册界面
	 * 
	 * @param context
	 */
	public static void dalleRioGaeaRegist(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		// Building and showing the dialog happen only inside the agreement's confirm callback, so
		// nothing is shown if the agreement is never confirmed.
		DalleRioUserAgreementDialog.showAgreementDialog(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initDalleRioGaeaRegist(context);
				dallerioRegistStart(context,gaealoginCenterListener);
			}
		});
	}

	/**
	 * 不展示用户协议，直接打开注册界面
	 *
	 * @param context
	 */
	public static void dalleRioGaeaRegistNoAgreement(final Context context,final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		initDalleRioGaeaRegist(context);
		dallerioRegistStart(context,gaealoginCenterListener);
	}

	/**
	 * 注册操作
	 * @param context
	 * @param gaealoginCenterListener
	 */
	private static void dallerioRegistStart(final Context context, final DalleRio.IGaeaLoginCenterListener gaealoginCenterListener) {
		registsubmit.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
				"com_dallerio_login_selector_comm"));
		logo.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(context,
				"com_dallerio_dallerio_comm_logo"));
		// Requires an Activity context, since the cast throws otherwise. The dialog is not shown
		// on a finishing activity, but the listeners are still attached.
		if (!((Activity) context).isFinishing()) {
			dialogRegist.show();
		}
		// Listeners are set again on every opening, replacing earlier ones so that they capture
		// the current context and login listener.
		tv_change_regist_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the two modes; any other value is left as it is.
				if (currentRegistType== REGISTTYPE_PHONENUM_CHECKCODE) {
					currentRegistType= REGISTTYPE_USERNAME_PASSWORD;
				} else if (currentRegistType== REGISTTYPE_USERNAME_PASSWORD) {
					currentRegistType= REGISTTYPE_PHONENUM_CHECKCODE;
				}
				onRegistTypeChanged(context);
			}
		});

		tv_send_checkcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a countdown runs, a click only keeps the button unclickable and sends
				// nothing.
				if(countdown_count > 0){//倒计时状态下屏蔽点击事件
					tv_send_checkcode.setClickable(false);
				}else{
					String mobile = edtRegistAccount.getText().toString();
					// Only emptiness is checked here; the number's format is left to
					// gaeaSendToken.
					if(!TextUtils.isEmpty(mobile)){
						DalleRioAccountManager.gaeaSendToken(context, mobile, "register", new DalleRio.IGaeaSendTokenListener() {
							@Override
							public void onComplete(int status, String msg) {
								// Status 0 is handled as success: it shows a toast and starts the
								// countdown. Any other status shows the returned message on the UI
								// thread.
								if(status == 0){
									DalleRioToastUtil.ShowShortInfo("发送验证码成功！");
									startCountdown();
								}else{
									((Activity)context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											DalleRio.ShowToast(context, msg);
										}
									});
								}
							}
						});
					}else{
						DalleRio.ShowToast(context, "请输入有效的手机号码");
					}
				}
			}
		});

		gaearegistback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closes this dialog through the handler, then reopens the second login-center
				// dialog if it exists, or otherwise the main login center.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = dialogRegist;
				DalleRio.DalleRioHandler.sendMessage(msg);
				if (null != WeldeZaCenterTwice.loginCenterTwicedialog) {
					WeldeZaCenterTwice.loginCenterTwicedialog.show();
				} else {
					WeldeZaCenter.dialogLoginCenter.show();
				}
			}
		});
		registsubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String RegistAccount = edtRegistAccount.getText().toString();
				String Registpwd = edtRegistPassword.getText().toString();
				String RegistRepwd = edtRegistRePassword.getText().toString();
				// Empty fields are checked before the match check. The match check runs only in
				// username mode, because in phone mode the two fields hold different values; for
				// example "123456" and "abc" pass on to the request.
				if(TextUtils.isEmpty(RegistAccount) || TextUtils.isEmpty(Registpwd) || TextUtils.isEmpty(RegistRepwd)) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountIsNull(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);
				} else if(!Registpwd.equals(RegistRepwd) && currentRegistType!= REGISTTYPE_PHONENUM_CHECKCODE) {
					Message msg = new Message();
					msg.what = 5;
					HashMap<String, Object> ToastMap = new HashMap<String, Object>();
					ToastMap.put("context", context);
					ToastMap.put("msg", DalleRioGaeaLanguageManage.DalleRioLanguageManageAccountPwdIsNotSame(context));
					msg.obj = ToastMap;
					DalleRio.DalleRioHandler.sendMessage(msg);
				} else {
					// Posts what 3 to the handler before the request is made.
					Message pd_msg = new Message();
					pd_msg.what = 3;
					DalleRio.DalleRioHandler.sendMessage(pd_msg);
					if (currentRegistType== REGISTTYPE_PHONENUM_CHECKCODE) {
						// Phone mode sends type "1" with the third field's text as the password
						// and the second field's text as the extra argument. Username mode sends
						// "3" with null as the extra argument.
						DalleRioAccountManager.gaeaRegistRequest(context,
								gaealoginCenterListener, RegistAccount, RegistRepwd,
								"1", Registpwd,dialogRegist);
					} else {
						DalleRioAccountManager.gaeaRegistRequest(context,
								gaealoginCenterListener, RegistAccount, Registpwd,
								"3", null,dialogRegist);
					}
				}
			}
		});
	}

	/**
	 * Locks the send button and starts a 60-second per-second countdown; all UI work goes through
	 * DalleRio.context, which must be an Activity.
	 */
	static void startCountdown(){
		((Activity) DalleRio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_send_checkcode.setClickable(false);
				tv_send_checkcode.setBackgroundColor(Color.parseColor("#ADABAC"));
			}
		});
		// Cancels any earlier timer so that two tasks never decrement countdown_count at the same
		// time.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdown_count = 60;
		// A local reference is kept so the task cancels its own timer, even if a later call has
		// replaced countdownTimer.
		Timer timer = new Timer();
		countdownTimer = timer;
		TimerTask tt = new TimerTask() {
			public void run() {
				// Runs on the timer thread, so every view update below is posted to the UI thread.
				countdown_count--;
				DalleRioLogUtil.i(TAG, "倒计时：" + countdown_count);
				//更新控件时，需要调用runOnUiThread方法，在UI线程中处理。
				((Activity) DalleRio.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_send_checkcode.setText(countdown_count + DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
					}
				});
				// When 0 is reached, the button's colour, text and clickability are restored and
				// the timer is cancelled. The remaining seconds were already shown as 0 on this
				// tick.
				if (countdown_count == 0) {
					((Activity) DalleRio.context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_send_checkcode.setClickable(true);
							tv_send_checkcode.setBackgroundColor(DalleRio.context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.context,"com_dallerio_logincenter_color_2")));
							tv_send_checkcode.setText(DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_send")));
						}
					});
					timer.cancel();
				}
			}
		};
		// The first tick comes after 100 ms and later ticks every 1000 ms, so 60 ticks take count
		// from 60 down to 0 in about 59.1 s.
		timer.schedule(tt, 100,1000);
	}
}
