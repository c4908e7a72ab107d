/*
 * Singleton implementation of the tracking interface with a private constructor, a volatile static
 * instance field, and a native getInstance() as its entry point. Every interface method is native,
 * covering setup, activity lifecycle, and event, registration, purchase, order, login, level and
 * role reports. Each instance also holds an isInitSuccess flag that starts false and two timing
 * fields.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

public class TrackingIOSDK implements ITouFangSDK {

	private static volatile TrackingIOSDK instance = null;
	private boolean isInitSuccess = false;

	static {
		NativeUtil.classesInit0(606);
	}

	public static native TrackingIOSDK getInstance();

	private TrackingIOSDK() {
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


    /**
     * Two timestamps stored per instance as longs; no Java method in this class assigns them, so
     * they start at 0.
     */
    private long startUpTime;
    private long resumeTime;

}
