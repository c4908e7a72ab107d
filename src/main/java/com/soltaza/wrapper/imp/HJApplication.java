/*
 * Application subclass whose onCreate and attachBaseContext both run natively; Android calls
 * attachBaseContext before onCreate.
 */
package com.soltaza.wrapper.imp;

import android.content.Context;

import com.welbetec.dallerio.GaeaSDKApplication;
import com.nmmedit.protect.NativeUtil;

public class HJApplication extends GaeaSDKApplication {

	static {
		NativeUtil.classesInit0(486);
	}

	@Override
	public native void onCreate();

	@Override
	protected native void attachBaseContext(Context base);

}
