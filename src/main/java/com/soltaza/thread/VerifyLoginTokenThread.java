/*
 * Stores user info, app id, channel and public key for a native run(). It takes no Handler, so
 * unlike the other Runnables it has no Handler field to report through.
 */
package com.soltaza.thread;

import com.soltaza.wrapper.bean.HJUserInfo;
import com.nmmedit.protect.NativeUtil;

public class VerifyLoginTokenThread implements Runnable {

	private String channel;
	private String appId;
	private String hjPublicKey;
	private HJUserInfo user = null;

	static {
		NativeUtil.classesInit0(663);
	}

	private static String TAG = VerifyLoginTokenThread.class.getName();

	public VerifyLoginTokenThread(HJUserInfo user, String appId, String channel, String hjPublicKey) {

		this.user 			= user;
		this.appId 			= appId;
		this.channel 		= channel;
		this.hjPublicKey 	= hjPublicKey;
	}

	@Override
	public native void run();
}
