/*
 * Common contract implemented by GDTSDK, HJTouFangSDK, ToutiaoSDK and TrackingIOSDK, so callers
 * can hold any of them behind one type. Its calls cover setup (initApplication, init), the
 * activity lifecycle, and reports for events, registration, purchase, order, login, level-up and
 * role creation.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;
import android.content.Context;

import com.soltaza.wrapper.bean.HJInitInfo;

import java.util.HashMap;

//前侧埋点SDK集合
public interface ITouFangSDK {

	void initApplication(Context context, HJInitInfo hjInitInfo);
	
	void init(Context context, HJInitInfo hjInitInfo);
	
	void onResume(Activity activity);
	
	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void setEvent(String eventName, HashMap<String, String> mapParam);
	
	void setRegister(String type, boolean isOk);
	
	void setPurchase(String uuid, String currencyType, String virtualCurrancy,String productType, 
			int quantity, String productName, String paymentType, boolean isOk,int currencyAmount);
	void setOrder(String uuid, String currencyType, float currencyAmount);

	void login(String uid);

	void levelUp(int level);

	void createRole(String name);
	
	
}
