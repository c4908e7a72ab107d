/*
 * Singleton implementation of the tracking interface: the constructor is private, the instance
 * lives in a volatile static field, and the native getInstance() is the only way to obtain it.
 * Every lifecycle, event, registration, purchase, order, login, level and role call runs natively.
 * Each instance also carries an isInitSuccess flag that starts false.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

public class GDTSDK implements ITouFangSDK {

	private boolean isInitSuccess = false;

	static {
		NativeUtil.classesInit0(66);
	}

	public static native GDTSDK getInstance();

	/**
	 * Static initializers run in textual order, so this null assignment executes after the
	 * NativeUtil call in the block above.
	 */
	private static volatile GDTSDK instance = null;

	private GDTSDK() {
	}

	@Override
	public native void initApplication(Context context, HJInitInfo hjInitInfo);

	@Override
	public native void init(Context context, HJInitInfo hjInitInfo);

	@Override
	public native void onResume(Activity activity);

	@Override
	public native void onPause(Activity activity);

	@Override
	public native void onDestroy(Activity activity);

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
