/*
 * Static facade that exposes lifecycle, event, registration, purchase, order, user ID, level and
 * role calls as native static methods, backed by two private tracking SDK slots. Class
 * initialization calls initITouFangSDK() right after NativeUtil setup, so that call finishes
 * before any facade method can run. Two channel-name constants are kept alongside the slots.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.nmmedit.protect.NativeUtil;

import java.util.HashMap;

public class HJTouFangManager {

	private static final String toufang_channel_toutiao = "gaea_toutiao";
	private static final String toufang_channel_gdt = "gaea_trackingio_gdt";


	static {
		NativeUtil.classesInit0(507);
		initITouFangSDK();
	}
	
	/**
	 * Static initializers run top to bottom, so giving these fields an initializer would run after
	 * initITouFangSDK() and overwrite anything it stored in them.
	 */
	private static ITouFangSDK mITouFangSDK;
	private static ITouFangSDK mTrackingIOSDK;
	

	public static native void onResume(Activity activity);
	
	public static native void onPause(Activity activity);
	
	public static native void onDestroy(Activity activity);
	
	public static native void init(Context context, HJInitInfo hjInitInfo);
	
	public static native void initApplication(Context context, HJInitInfo hjInitInfo);
	
	public static native void setEvent(String eventName, HashMap<String, String> mapParam);
	
	public static native void setRegister(String type, boolean isOk);
	public static native void setPurchase(String uuid, String currencyType, String virtualCurrancy,String productType, 
			int quantity, String productName, String paymentType, boolean isOk,int currencyAmount);
	public static native void setOrder(String uuid, String currencyType, float currencyAmount);

	public static native void setUserUniqueID(String uid);

	public static native void levelUp(int level);

	public static native void createRole(String name);
	
	private static native void initITouFangSDK();


}
