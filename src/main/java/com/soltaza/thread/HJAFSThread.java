/*
 * Stores uid, app id, channel, public key and Handler for a native run(). It takes the same values
 * as HJAFSInitThread, minus the server id and extension string.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

public class HJAFSThread implements Runnable {

	private String HJUid;
	private String HJAppId;
	private String HJChannel;
	private Handler handler;
	private String HJPublicKey;

	static {
		NativeUtil.classesInit0(666);
	}

	public HJAFSThread(String HJUid, String HJAppId, String HJChannel, String HJPublicKey, Handler handler) {
		this.HJUid = HJUid;
		this.HJAppId = HJAppId;
		this.HJChannel = HJChannel;
		this.HJPublicKey = HJPublicKey;
		this.handler = handler;
	}

	@Override
	public native void run();
}
