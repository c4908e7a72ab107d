/*
 * Stores app id, channel, public key and Handler for a native run().
 */
package com.soltaza.thread;

import android.os.Handler;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.nmmedit.protect.NativeUtil;

public class GAEAConfigExtendSwitchThread implements Runnable {

	private String channel;
	private String appId;
	private String hjPublicKey;
	/**
	 * The constructor never assigns this, so it stays null unless native code sets it.
	 */
	private HJUserInfo user = null;
	private Handler handler;

	static {
		// Runs once, when the class is initialized, before any instance exists.
		NativeUtil.classesInit0(239);
	}

	private static String TAG = GAEAConfigExtendSwitchThread.class.getName();

	public GAEAConfigExtendSwitchThread(String appId, String channel, String hjPublicKey, Handler handler) {

		this.appId 			= appId;
		this.channel 		= channel;
		this.hjPublicKey 	= hjPublicKey;
		this.handler 		= handler;
	}

	@Override
	public native void run();
}
