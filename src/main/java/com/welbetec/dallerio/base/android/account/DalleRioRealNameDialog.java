package com.welbetec.dallerio.base.android.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRio.IGaeaPassPortPostListener;
import com.welbetec.dallerio.base.android.DalleRioAccountManager;
import com.welbetec.dallerio.base.android.IGaeaCallbackListener;
import com.welbetec.dallerio.base.android.constant.DalleRioBindRealConstant;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioToastUtil;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class DalleRioRealNameDialog extends Dialog {

	private final static String TAG = "RealnameCertificationDialog";

	Dialog dialogCertifi = this;
	static EditText et_name;
	static EditText et_id;
	static EditText et_tel;
	static EditText et_yzm;
	private static Button btn_submit;
	
	static Button btn_yzm;
	
	private static ImageView iv_close;

	/**
	 * Results go to the listener: 0 certified, 1 refused by the server, 2 closed by the user.
	 * The caller dismisses the dialog.
	 */
	public DalleRioRealNameDialog(Context context, OnResultListener listener) {
		// The theme is looked up by name at runtime from the host package's resources.
		super(context, context.getResources().getIdentifier("Translucent_NoTitle", "style", context.getPackageName()));
		mOnResultListener = listener;
		initRealnameCertificationDialog();
	}

	OnResultListener mOnResultListener;// 回调监听对象

	// 初始化对话框
	private void initRealnameCertificationDialog() {

		try {
			dialogCertifi.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialogCertifi.setContentView(DalleRioRhelperUtil.getLayoutResIDByName(DalleRio.CONTEXT, "com_dallerio_realname_certification"));

			et_name = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "et_name"));
			et_id = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "et_id"));
			et_tel = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "et_tel"));
			et_yzm = (EditText) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "et_yzm"));
			btn_submit = (Button) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "btn_submit"));
			btn_yzm = (Button) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "btn_yzm"));

			iv_close = (ImageView) dialogCertifi.findViewById(DalleRioRhelperUtil.getIdResIDByName(DalleRio.CONTEXT, "iv_close"));

			
			// In forced mode the close icon is hidden. Only a successful certification ends the
			// dialog.
			if(DalleRioBindRealConstant.mIsForceRealName){
				//强制实名验证
				iv_close.setVisibility(View.GONE);
			}
			// countdown_count is static and outlives the dialog. If it is still running, the
			// rebuilt verification-code button starts disabled and shows the remaining seconds.
			if(countdown_count > 0){
				btn_yzm.setClickable(false);
				btn_yzm.setTextColor(DalleRio.CONTEXT.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.CONTEXT, "com_dallerio_certification_yzm_txtcolor_effect")));
				btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,
						"com_dallerio_certification_yzmbtn_bg_effect"));
				btn_yzm.setText(countdown_count+DalleRio.CONTEXT.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_wite")));
			}
			et_name.setText(null);
			et_id.setText(null);
			
			btn_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String identityCard = et_id.getText().toString().trim();
					String realName = et_name.getText().toString().trim();
					String phoneNum = et_tel.getText().toString().trim();
					String yzm = et_yzm.getText().toString().trim();
					//验证姓名
					if (TextUtils.isEmpty(realName)) {
						DalleRio.ShowToast(DalleRio.CONTEXT,"真实姓名不能为空");
					}else if(TextUtils.isEmpty(identityCard)){
						//证件号码不可为空
						DalleRio.ShowToast(DalleRio.CONTEXT,"身份证号不能为空");
					} else if(!isIDCard(identityCard)){
						//证件号码格式有误
						DalleRio.ShowToast(DalleRio.CONTEXT,"您输入的身份证号格式有误");
					} else if(TextUtils.isEmpty(phoneNum)){
						//手机号码不可为空
						DalleRio.ShowToast(DalleRio.CONTEXT,"手机号不能为空");
					}else if(TextUtils.isEmpty(yzm)){
						//验证码不可为空
						DalleRio.ShowToast(DalleRio.CONTEXT,"验证码不能为空");
					}else {
						DalleRioAccountManager.gaeaRealnameCertification(DalleRio.CONTEXT, realName, identityCard, phoneNum, yzm,new IGaeaPassPortPostListener() {
							
							@Override
							public void onComplete(int ret_code, String ret_msg, String ret_cn,String accessToken) {
								GaeaLog.i(TAG, "retCode=" + ret_code);
								GaeaLog.i(TAG, "retMsg=" + ret_msg);
								GaeaLog.i(TAG, "retCn=" + ret_cn);
								GaeaLog.i(TAG, "data=" + accessToken);
								// Only code 0 reports success. Any other code reports 1 and the
								// dialog stays open so the user can retry.
								if(ret_code == 0){
									//实名认证成功
									mOnResultListener.onResult(0);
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
									mOnResultListener.onResult(1);
								}
							}
						});
					}
					
				}
			});
			
			
			btn_yzm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicks during a running countdown send nothing.
					if(countdown_count > 0){
						btn_yzm.setClickable(false);
					}else{
						String mobile = et_tel.getText().toString().trim();
						GaeaLog.i(TAG, "mobile====>" +mobile);
						GaeaLog.i(TAG, "isPhoneNum(mobile)====>" +isPhoneNum(mobile));
						// A code is requested only for a mobile number that passes isPhoneNum;
						// otherwise a toast asks for a valid number.
						if(isPhoneNum(mobile)){
							DalleRioAccountManager.gaeaSendToken(DalleRio.CONTEXT, mobile,"auth_bind" ,new IGaeaCallbackListener() {
								@Override
								public void onSuccess(String message) {
									DalleRioToastUtil.ShowShortInfo("发送验证码成功！");
									startCountdown();
								}

								@Override
								public void onCancel(String message) {
								}

								@Override
								public void onError(int code, final String message) {
									GaeaLog.i(TAG, "code====>" +code);
									GaeaLog.i(TAG, "message====>" +message);
									((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											DalleRioToastUtil.ShowShortInfo(message);
										}
									});
								}
							});
						}else{
							DalleRioToastUtil.ShowShortInfo("请输入有效的手机号码");
						}
					}
				}
			});
			
			
			iv_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mOnResultListener.onResult(2);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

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
		GaeaLog.i(TAG, "b18 = " + b18);
		GaeaLog.i(TAG, "b15 = " + b15);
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
			// Accepts exactly 11 digits, starting with 1 and then 3 to 9. For example, 13812345678
			// passes and 12812345678 does not. Empty or null input returns false before matching.
			return  Pattern.matches("^1[3456789]\\d{9}$", phone);
		}
		return false;
	}
	//开启倒计时
	static int countdown_count ;
	private static Timer countdown_timer;
	static void startCountdown(){
		((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_yzm.setClickable(false);
				btn_yzm.setTextColor(DalleRio.CONTEXT.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.CONTEXT, "com_dallerio_certification_yzm_txtcolor_effect")));
				btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,
						"com_dallerio_certification_yzmbtn_bg_effect"));
			}
		});
		
		// Each successful send restarts the count at 60 with a new Timer.
		countdown_count = 60;
		final  Timer timer = new Timer();
		if(countdown_timer != null){
			countdown_timer.cancel();
		}
		countdown_timer = timer;
		
		
		 
		 TimerTask tt = new TimerTask(){
				@Override
				public void run() {
					// This runs on the Timer thread; view changes are posted to the UI thread.
					countdown_count--;
					GaeaLog.i(TAG, "倒计时："+countdown_count);
					((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							btn_yzm.setText(countdown_count+DalleRio.CONTEXT.getString(DalleRioRhelperUtil.getStringResIDByName(DalleRio.CONTEXT, "zh_cn_regist_tv_send_checkcode_wite")));
						}
					});
					
					// At zero the button becomes clickable again with its normal look and text,
					// and the timer is cancelled so the count does not go negative.
					if(countdown_count == 0){
						((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								btn_yzm.setClickable(true);
								btn_yzm.setBackgroundResource(DalleRioRhelperUtil.getDrawableResIDByName(DalleRio.CONTEXT,
										"com_dallerio_certification_yzmbtn_bg"));
								btn_yzm.setText("获取验证码");
								btn_yzm.setTextColor(DalleRio.CONTEXT.getResources().getColor(DalleRioRhelperUtil.getColorResIDByName(DalleRio.CONTEXT, "com_dallerio_certification_txtcolor")));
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
