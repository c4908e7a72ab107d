/*
 * Stores user info, init info, a uuid string and a Handler for a native run().
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.nmmedit.protect.NativeUtil;

public class HJLoginAuthThread implements Runnable {

	private Handler handler;
	private HJUserInfo hjUserInfo;
	private HJInitInfo hjInitInfo;
	private String uuid;

	static {
		NativeUtil.classesInit0(450);
	}

	/**
	 * User info comes before init info here, the reverse of HJLoginThread's constructor, so
	 * swapping the two arguments would compile only if the types matched.
	 */
	public HJLoginAuthThread(HJUserInfo hjUserInfo, HJInitInfo hjInitInfo, String uuid, Handler handler) {
		this.hjUserInfo = hjUserInfo;
		this.hjInitInfo = hjInitInfo;
		this.handler = handler;
		this.uuid = uuid;
	}

	@Override
	public native void run();
}
