/*
 * Stores init info, user info and Handler for a native run(). The constructor takes init info
 * first, unlike HJLoginAuthThread.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.nmmedit.protect.NativeUtil;

public class HJLoginThread implements Runnable {

	private Handler handler;
	private HJUserInfo hjUserInfo;
	private HJInitInfo hjInitInfo;

	static {
		NativeUtil.classesInit0(554);
	}

	public HJLoginThread(HJInitInfo hjInitInfo, HJUserInfo hjUserInfo, Handler handler) {
		this.hjInitInfo = hjInitInfo;
		this.hjUserInfo = hjUserInfo;
		this.handler = handler;
	}

	@Override
	public native void run();
}
