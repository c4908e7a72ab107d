/*
 * Stores a uid, server id, extension string, app id, channel and public key, plus a Handler, for a
 * native run().
 */
package com.soltaza.thread;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

public class HJAFSInitThread implements Runnable {

	private String HJUid;
	private String HJServerId;
	private String HJAfsExt;
	private String HJAppId;
	private String HJChannel;
	private Handler handler;
	private String HJPublicKey;

	static {
		NativeUtil.classesInit0(681);
	}

	/**
	 * The public key is the sixth parameter, just before the Handler, so callers must follow this
	 * order and not the field order.
	 */
	public HJAFSInitThread(String HJUid, String HJServerId, String HJAfsExt, String HJAppId, String HJChannel, String HJPublicKey, Handler handler) {
		this.HJUid = HJUid;
		this.HJServerId = HJServerId;
		this.HJAfsExt = HJAfsExt;
		this.HJAppId = HJAppId;
		this.HJChannel = HJChannel;
		this.HJPublicKey = HJPublicKey;
		this.handler = handler;
	}

	@Override
	public native void run();
}
