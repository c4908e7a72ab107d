/*
 * Stores an update URL, a force-update int and a Handler for a native run(). Native stop() and
 * sendErrorMsg() sit beside it.
 */
package com.soltaza.thread;

import android.os.Handler;

import com.nmmedit.protect.NativeUtil;

public class HJDownloadApkThread implements Runnable {

	private String updateURL;
	private int isForceUpdate;
	private Handler mHandler;
	/**
	 * Starts false and no Java code changes it; any change must come from the native methods.
	 */
	private boolean cancelUpdate = false;

	static {
		NativeUtil.classesInit0(631);
	}

	public HJDownloadApkThread(Handler mHandler, String updateURL, int isForceUpdate) {
		this.mHandler = mHandler;
		this.updateURL = updateURL;
		this.isForceUpdate = isForceUpdate;
	}

	@Override
	public native void run();

	private native void sendErrorMsg();

	public native void stop();
}
