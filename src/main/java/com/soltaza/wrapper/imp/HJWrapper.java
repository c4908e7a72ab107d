/*
 * Channel-specific wrapper that extends the base wrapper and sends login, account switching,
 * logout, payment, user-center access, extended-data submission, tracking reports and activity
 * lifecycle events to native code. Helper classes in this package each hold a reference back to
 * it: a login runnable with its callback, a login-center listener, a switch-account runnable with
 * its callback, and a pay handler with its own callback. The constructor is private, and the
 * static HJWrapperInstance field, set to null during class initialization, is reached through
 * getInstance().
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Intent;

import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.listener.HJResultDispatchListener;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HJWrapper extends HJBaseWrapper {

	private static HJWrapper HJWrapperInstance;
	/**
	 * Per-instance flag that starts false; no Java code in this class changes it.
	 */
	private boolean isLogging = false;

	static {
		NativeUtil.classesInit0(268);
		HJWrapperInstance = null;
	}

	public static native HJWrapper getInstance();
	public native String getChannel();
    private HJWrapper(){
    }
	@Override
	protected native void initChannelSDK();

	@Override
	public native void login();

	public native void launchResume(Activity context);

    @Override
    public native void switchAccount();

    @Override
    protected native void handleLoginSuccess();
    @Override
    public native void onResume(Activity activity);

    @Override
    public native void onPause(Activity activity);

    @Override
	public native void onDestroy(Activity activity);
	
	@Override
	public native void setTouFangEvent(String eventName, HashMap<String, String> mapParam);

	@Override
	public native void setTouFangRegister(String type, boolean isOk);

	@Override
	public native void setTouFangPurchase(String uuid, String currencyType, String virtualCurrancy,String productType, 
			int quantity, String productName, String paymentType, boolean isOk,int currencyAmount);

	@Override
	public native void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	
	/**
	 * The callback is typed to HJOrderInfo, the same order type the pay callback listener holds.
	 */
	@Override
	public native void pay(Activity context, final HJPayInfo hjPayInfo, HJResultDispatchListener<HJOrderInfo> callback);

	public native void logout();

	@Override
	public native void gaeaSubmitExtendData(Activity act, String type, JSONObject data);

	@Override
	public native boolean isShowUserCenter();

	@Override
	public native void enterUserCenter(Activity act, HJResultDispatchListener<String> callback);

}
