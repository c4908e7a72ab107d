/*
 * Singleton implementation of the tracking interface: the constructor is private, the single
 * instance sits in a volatile static field, and the native getInstance() is the entry point. Every
 * interface method is native, from application setup and the activity lifecycle callbacks to the
 * event, purchase, order, login, level and role reports, so callers depend only on the shared
 * interface.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

//前侧埋点SDK集合
public class HJTouFangSDK implements ITouFangSDK{
	
	/**
	 * Volatile, so a write to this field is visible to all threads without locking.
	 */
	private static volatile HJTouFangSDK instance = null;

	static {
		NativeUtil.classesInit0(294);
	}

	public static native HJTouFangSDK getInstance();
	
	private HJTouFangSDK() {};

	@Override
	public native void initApplication(Context context, HJInitInfo hjInitInfo);

	@Override
	public native void init(Context context, HJInitInfo hjInitInfo);

	@Override
	public native void onResume(Activity activity);

	@Override
	public native void onPause(Activity activity);

	@Override
	public native void onDestroy(Activity mActivity);

	@Override
	public native void setEvent(String eventName, HashMap<String, String> mapParam);

	@Override
	public native void setRegister(String type, boolean isOk);

	@Override
	public native void setPurchase(String uuid, String currencyType, String virtualCurrancy, String productType,
			int quantity, String productName, String paymentType, boolean isOk, int currencyAmount);

	@Override
	public native void setOrder(String uuid, String currencyType, float currencyAmount);

	@Override
	public native void login(String uid);

	@Override
	public native void levelUp(int level);

	@Override
	public native void createRole(String name);

}
