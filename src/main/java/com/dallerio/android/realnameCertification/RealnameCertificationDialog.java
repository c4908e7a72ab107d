package com.dallerio.android.realnameCertification;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRio.IGaeaPassPortPostListener;
import com.dallerio.android.DalleRio.IGaeaSendTokenListener;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.dallerio.android.utils.DalleRioToastUtil;
import com.weldeza.DalleRioAccountManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RealnameCertificationDialog {

	private final static String TAG = "RealnameCertificationDialog";

	public interface IGaeaCertificationListener {
		/**
		 * 实名认证的回调
		 * @param code
		 *            状态码
		 * @param message
		 *            信息
		 */
		void onComplete(int code, String message, String key, String extra1);
	}

	public static boolean is_open = false;
	public static boolean is_cancelable = true;
	public static boolean is_open_beforepay = false;
	public static boolean is_cancelable_beforepay = true;
	
	static Dialog dialogCertifi;
	static EditText et_name;
	static EditText et_id;
	static EditText et_tel;
	static EditText et_yzm;
	private static Button btn_submit;
	
	static Button btn_yzm;
	
static int retCode = 1;
static String retMsg;
static String retCn;
static String data;

	private static ImageView iv_close;

	public RealnameCertificationDialog() {
		
	}

	static IGaeaCertificationListener mIGaeaCertificationListener;// 回调监听对象

	// 初始化对话框
	static private void initRealnameCertificationDialog() {

		try {
			if (dialogCertifi == null) {
				// The theme is looked up by name at runtime from the host package's resources.
				dialogCertifi = new Dialog(DalleRio.context, DalleRio.context.getResources().getIdentifier("Translucent_NoTitle", "style", DalleRio.context.getPackageName()));
				dialogCertifi.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialogCertifi.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(mIGaeaCertificationListener != null){
							// Reports whatever result fields were last set (by a server reply, the
							// close icon or a cancel), then drops the dialog so the next show
							// builds a fresh one.
							mIGaeaCertificationListener.onComplete(retCode, retMsg,retCn,data);
						}
						// Because this is cleared here, initRealnameCertificationDialog creates a
						// new Dialog and listeners on every show after a dismiss.
						dialogCertifi = null;
					}
				});
			}

			// Cancelable is reset to true on each build, so is_cancelable alone decides forced
			// mode.
			dialogCertifi.setCancelable(true);
			dialogCertifi.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(DalleRio.context, "com_dallerio_realname_certification"));

			et_name = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "et_name"));
			et_id = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "et_id"));
			et_tel = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "et_tel"));
			et_yzm = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "et_yzm"));
			btn_submit = (Button) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "btn_submit"));
			btn_yzm = (Button) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "btn_yzm"));

			iv_close = (ImageView) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.context, "iv_close"));

			
			// In forced mode the back key cannot cancel and the close icon is hidden. Only a
			// successful certification dismisses the dialog.
			if(!is_cancelable){
				//强制实名验证
				dialogCertifi.setCancelable(false);
				iv_close.setVisibility(View.GONE);
			}
			// countdown_count is static and outlives the dialog. If it is still running, the
			// rebuilt verification-code button starts disabled and shows the remaining seconds.
			if(countdown_count > 0){
				btn_yzm.setClickable(false);
				btn_yzm.setTextColor(DalleRio.context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.context, "com_dallerio_certification_yzm_txtcolor_effect")));
				btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.context,
						"com_dallerio_certification_yzmbtn_bg_effect"));
				btn_yzm.setText(countdown_count+DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
			}
			et_name.setText(null);
			et_id.setText(null);
			
			btn_submit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String identityCard = et_id.getText().toString().trim();
					String realName = et_name.getText().toString().trim();
					String phoneNum = et_tel.getText().toString().trim();
					String yzm = et_yzm.getText().toString().trim();
					//验证姓名
					if (TextUtils.isEmpty(realName)) {
						DalleRio.ShowToast(DalleRio.context,"真实姓名不能为空");
					}else if(TextUtils.isEmpty(identityCard)){
						//证件号码不可为空
						DalleRio.ShowToast(DalleRio.context,"身份证号不能为空");
					} else if(!isIDCard(identityCard)){
						//证件号码格式有误
						DalleRio.ShowToast(DalleRio.context,"您输入的身份证号格式有误");
					} else if(TextUtils.isEmpty(phoneNum)){
						//手机号码不可为空
						DalleRio.ShowToast(DalleRio.context,"手机号不能为空");
					}else if(TextUtils.isEmpty(yzm)){
						//验证码不可为空
						DalleRio.ShowToast(DalleRio.context,"验证码不能为空");
					}else {
						DalleRioAccountManager.gaeaRealnameCertification(DalleRio.context, realName, identityCard, phoneNum, yzm,new IGaeaPassPortPostListener() {
							
							@Override
							public void onComplete(int ret_code, String ret_msg, String ret_cn,String accessToken) {
								DalleRioLogUtil.i(TAG, "retCode=" + ret_code);
								DalleRioLogUtil.i(TAG, "retMsg=" + ret_msg);
								DalleRioLogUtil.i(TAG, "retCn=" + ret_cn);
								DalleRioLogUtil.i(TAG, "data=" + accessToken);
								if (mIGaeaCertificationListener != null) {
									// The server result is stored only when a listener is
									// registered; otherwise the fields keep their earlier values.
									retCode = ret_code;
									retMsg = ret_msg;
									retCn = ret_cn;
									data = accessToken;
								}
								// Only code 0 closes the dialog. Any other code leaves it open so
								// the user can retry.
								if(ret_code == 0){
									//实名认证成功
									if(dialogCertifi.isShowing()){
										dialogCertifi.dismiss();
									}
								}else{
									//实名认证失败
									Message msg = new Message();
									// Failure text is passed to the shared DalleRio handler as
									// message 5, with the text under the "msg" key.
									msg.what = 5;
									HashMap<String,Object> ToastMap = new HashMap<String, Object>();
									ToastMap.put("msg", ret_cn);
									msg.obj = ToastMap;
									DalleRio.DalleRioHandler.sendMessage(msg);
								}
							}
						});
					}
					
				}
			});
			
			
			btn_yzm.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks during a running countdown send nothing.
					if(countdown_count > 0){
						btn_yzm.setClickable(false);
					}else{
						String mobile = et_tel.getText().toString().trim();
						DalleRioLogUtil.i(TAG, "mobile====>" +mobile);
						DalleRioLogUtil.i(TAG, "isPhoneNum(mobile)====>" +isPhoneNum(mobile));
						// A code is requested only for a mobile number that passes isPhoneNum;
						// otherwise a toast asks for a valid number.
						if(isPhoneNum(mobile)){
							DalleRioAccountManager.gaeaSendToken(DalleRio.context, mobile,"auth_bind" ,new IGaeaSendTokenListener() {
								@Override
								public void onComplete(int code, final String message) {
									DalleRioLogUtil.i(TAG, "code====>" +code);
									DalleRioLogUtil.i(TAG, "message====>" +message);
									if(code == 0){
										DalleRioToastUtil.ShowShortInfo("发送验证码成功！");
										startCountdown();

									}else{
										((Activity) DalleRio.context).runOnUiThread(new Runnable() {

											@Override
											public void run() {
												DalleRioToastUtil.ShowShortInfo(message);
											}
										});
									}
								}
							});
						}else{
							DalleRioToastUtil.ShowShortInfo("请输入有效的手机号码");
						}
					}
				}
			});
			
			
			iv_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The fields are set before dismiss() because onDismiss reads them to build
					// the callback.
					retCode = 6;
					retMsg = "取消认证";
					retCn = "取消认证";
					data = null;
					dialogCertifi.dismiss();
				}
			});
			
			// Back key or outside-touch cancels run before onDismiss, so the listener receives
			// code 6 "取消认证" with null data.
			dialogCertifi.setOnCancelListener(new OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					retCode = 6;
					retMsg = "取消认证";
					retCn = "取消认证";
					data = null;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * The listener is stored before the dialog is built, so one listener serves all later
	 * callbacks until it is replaced.
	 */
	public static void showRealnameCertificationDialog(IGaeaCertificationListener listener){
		RealnameCertificationDialog.mIGaeaCertificationListener = listener;
		((Activity) (DalleRio.context)).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initRealnameCertificationDialog();
				// The dialog is not shown while the activity is finishing, since a dialog cannot
				// attach to a window that is going away.
				if (!((Activity) (DalleRio.context)).isFinishing()) {
					dialogCertifi.show();
				}
			}
		});
	}
	/**
	 * 判断字符串是否为身份证号码
	 * @param idCard 字符串
	 * @return是返回true,否返回false
	 */    
	public static boolean isIDCard(String idCard){    
		//验证身份证的可用性  
		//----------------------- 验证证件号码 -----------------------    
		//18位带x    
		boolean b18 = Pattern.matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idCard);    
		//15位    
		boolean b15 = Pattern.matches("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$", idCard);    
		DalleRioLogUtil.i(TAG, "b18 = " + b18);
		DalleRioLogUtil.i(TAG, "b15 = " + b15);
		// Only length and character class are checked here. 14 digits plus a digit or x makes 15
		// characters, and 17 digits plus a digit or x makes 18. For example, "11010519491231002X"
		// passes. The b18 and b15 results are only logged.
		return Pattern.matches("^(\\d{14}|\\d{17})(\\d|[xX])$", idCard);    
	}  	
	/**
	 * 判断字符串是否为手机号
	 * @param phone 字符串
	 * @return是返回true,否返回false
	 */    
	public static boolean isPhoneNum(String phone){
		if(!TextUtils.isEmpty(phone)){
			// Accepts exactly 11 digits, starting with 1 and then 3 to 8. For example, 13812345678
			// passes and 12812345678 does not. Empty or null input returns false before matching.
			return  Pattern.matches("^1[345678]\\d{9}$", phone);
		}
		return false;
	}
	//开启倒计时
	static int countdown_count ;
	static void startCountdown(){
		((Activity) DalleRio.context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_yzm.setClickable(false);
				btn_yzm.setTextColor(DalleRio.context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.context, "com_dallerio_certification_yzm_txtcolor_effect")));
				btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.context,
						"com_dallerio_certification_yzmbtn_bg_effect"));
			}
		});
		
		// Each successful send restarts the count at 60 with a new Timer.
		countdown_count = 60;
		final  Timer timer = new Timer();
		
		
		 
		 TimerTask tt = new TimerTask(){
				@Override
				public void run() {
					// This runs on the Timer thread; view changes are posted to the UI thread.
					countdown_count--;
					DalleRioLogUtil.i(TAG, "倒计时："+countdown_count);
					((Activity) DalleRio.context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							btn_yzm.setText(countdown_count+DalleRio.context.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.context, "zh_cn_regist_tv_send_checkcode_wite")));
						}
					});
					
					// At zero the button becomes clickable again with its normal look and text,
					// and the timer is cancelled so the count does not go negative.
					if(countdown_count == 0){
						((Activity) DalleRio.context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								btn_yzm.setClickable(true);
								btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.context,
										"com_dallerio_certification_yzmbtn_bg"));
								btn_yzm.setText("获取验证码");
								btn_yzm.setTextColor(DalleRio.context.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.context, "com_dallerio_certification_txtcolor")));
							}
						});
						
						timer.cancel();
					}
				}
			};
		// The first tick comes after 100 ms, then one every 1000 ms. That gives 60 ticks, so the
		// count reaches 0 about 59.1 s after the send.
		timer.schedule(tt,100,1000);
	}
}
